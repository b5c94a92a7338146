package com.calvivio.commom.net.bean;

public class UnreadNewsBean extends BaseResponse {

    /**
     * Notice : {"id":"string","sort":"string","createdat":0,"EndUser":"string","Status":"string","SMS":"string","Email":"string","Content":"string","Caption":"string","Code":"string","NoticeType":"string"}
     * unread : 0
     * error : string
     */

    public NoticeBean Notice;
    /**
     * unread is an int, so a missing value reads as 0.
     */
    public int unread;

    /**
     * NoticeType is a String here, while SysMsgOrNoticeBean reads NoticeType as an int; createdat
     * is a long in both.
     */
    public static class NoticeBean {
        /**
         * id : string
         * sort : string
         * createdat : 0
         * EndUser : string
         * Status : string
         * SMS : string
         * Email : string
         * Content : string
         * Caption : string
         * Code : string
         * NoticeType : string
         */

        public String id;
        public String sort;
        public long createdat;
        public String EndUser;
        public String Status;
        public String SMS;
        public String Email;
        public String Content;
        public String Caption;
        public String Code;
        public String NoticeType;

    }
}
