/*
 * Response whose data key holds the notice list directly, with each notice's int id, long
 * createdat, caption and image mapped by lowercase keys.
 */
package com.calvivio.commom.net.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SysNoticeBean extends BaseResponse {

    @SerializedName("data")
    public List<NoticeBean> data;

    public static class NoticeBean {
        @SerializedName("id")
        public int id;
        @SerializedName("createdat")
        public long createdat;
        @SerializedName("caption")
        public String caption;
        @SerializedName("image")
        public String image;

    }
}
