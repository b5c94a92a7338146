/*
 * Holds a list of discovery messages, each with icon, target, content, content type, message id
 * and creation time strings.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

/**
 * 发现
 */
public class FindMsgBean extends BaseResponse {

    public List<ListBean> list;

    public static class ListBean{

        public String Icon;
        public String TgtCaption;
        public String Tgt;
        public String TgtType;
        public String Content;
        public String ContentType;
        public String MsgID;
        public String createdat;
    }
}
