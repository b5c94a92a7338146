/*
 * Holds device debug records under data.list; each record links a deviceId and userId to a problem
 * text and a state. The request, finish, send and creation times are all strings, so sorting or
 * comparing them needs parsing first.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceDebugRecordBean extends BaseResponse{

    public DataBean data;

    public static class DataBean implements Serializable{
        public List<ListBean> list;

        public static class ListBean implements Serializable{

            public String id;
            public String deviceId;
            public String userId;
            public String reqTime;
            public String finishTime;
            public String problem;
            public String sendTime;
            public String state;
            public String createTime;
        }
    }
}
