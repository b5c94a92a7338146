/*
 * Response with a count and a list of notices, each with a long createdat, int NoticeType and
 * Language codes, a cover image url and a caption.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class SysMsgOrNoticeBean extends BaseResponse {

    /**
     * list : [{"createdat":0,"NoticeType":0,"CoverImgUrl":"string","Language":0,"Caption":"string"}]
     * listcount : 0
     * error : string
     */


    public int listcount;
    /**
     * listcount is held apart from list and is not checked against its size.
     */
    public List<ListBean> list;

    public static class ListBean {
        /**
         * createdat : 0
         * NoticeType : 0
         * CoverImgUrl : string
         * Language : 0
         * Caption : string
         */

        public long createdat;
        public int NoticeType;
        public String CoverImgUrl;
        public int Language;
        public String Caption;
    }
}
