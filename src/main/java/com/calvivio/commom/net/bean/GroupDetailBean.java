/*
 * Holds a group's Caption, Role, Destroy and Icon strings and an embedded GroupNotice, with
 * createdat as a long; both classes are Serializable, so the notice serializes along with the
 * group.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;

public class GroupDetailBean extends BaseResponse implements Serializable {

    public String Caption;
    public String Role;
    public String Destroy;
    public String Icon;
    public GroupNoticeBean GroupNotice;
    public String id;
    public String sort;
    public long createdat;

    public static class GroupNoticeBean implements Serializable {

        public String GroupID;
        public String Content;
        public String Src;
        public String NotcieTitle;
        public String id;
        public long createdat;
        public String sort;
    }
}
