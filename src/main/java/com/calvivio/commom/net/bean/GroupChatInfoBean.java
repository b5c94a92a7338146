/*
 * Pairs a contacts list response with a group detail response so both travel as one value. The
 * component1 and component2 accessors follow Kotlin's componentN naming, letting Kotlin code
 * destructure it as a pair.
 */
package com.calvivio.commom.net.bean;

public class GroupChatInfoBean {
    public ListContactsBean listContactsBean;
    public GroupDetailBean groupDetailBean;

    public GroupChatInfoBean(ListContactsBean listContactsBean, GroupDetailBean groupDetailBean) {
        this.listContactsBean = listContactsBean;
        this.groupDetailBean = groupDetailBean;
    }

    public ListContactsBean component1() {
        return listContactsBean;
    }

    public GroupDetailBean component2() {
        return groupDetailBean;
    }
}
