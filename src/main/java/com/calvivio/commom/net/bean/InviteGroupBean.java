/*
 * Carries count, a top-level Role and a list of entries, each pairing a target (Tgt, caption,
 * icon, type) with its own Role and an int id.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class InviteGroupBean extends BaseResponse {

    public int count;
    public int Role;
    public List<ListBean> list;

    public static class ListBean {

        public int Role;
        public int Tgt;
        public String TgtCaption;
        public String TgtIcon;
        public int TgtType;
        public int id;
    }
}
