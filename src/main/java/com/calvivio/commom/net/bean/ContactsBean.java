/*
 * Holds a contacts response split into three lists, recents, groups and contacts, plus two integer
 * counters. The three nested types share the id, target and account fields; RecentsBean adds an
 * update time, search text and the At fields, and ContactBean adds two boolean flags with their
 * own defaults.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class ContactsBean extends BaseResponse {

    public List<RecentsBean> recents;
    public List<GroupsBean> groups;
    public List<ContactBean> contacts;
    public int UnreadCount;
    public int newapplycount;
    public static class RecentsBean implements Serializable {

        public String id;
        public String TgtCaption;
        public String TgtIcon;
        /**
         * This unread count is a String, unlike the int UnreadCount on the outer class, so parse
         * it before doing arithmetic.
         */
        public String UnReadCount;
        public String Msg;
        public String TgtType;
        public String Tgt;
        public String updatedat;
        public String SrcBasicAcct;
        public String TgtBasicAcct;
        public String searchContent;
        public String AtSrc;
        public String AtMsgID;
        public String AtSrcType;
        public String AtSrcCaption;
    }

    public static class GroupsBean implements Serializable {

        public String id;
        public String TgtCaption;
        public String TgtIcon;
        public String UnReadCount;
        public String Msg;
        public String TgtType;
        public String Tgt;
        public String SrcBasicAcct;
        public String TgtBasicAcct;
    }

    public static class ContactBean implements Serializable {

        public String id;
        public String TgtCaption;
        public String TgtIcon;
        public String Msg;
        public String TgtType;
        public String Tgt;
        public String SrcBasicAcct;
        public String TgtBasicAcct;
        /**
         * Starts true, while isSelected starts false, for an instance built through the no-arg
         * constructor.
         */
        public boolean isCanCancel=true;
        public boolean isSelected;
    }
}
