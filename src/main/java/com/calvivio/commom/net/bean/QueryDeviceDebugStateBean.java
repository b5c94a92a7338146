/*
 * Response for one device debug record: ids, an int state, a problem text, and request, send,
 * finish and creation times kept as strings.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;

public class QueryDeviceDebugStateBean extends BaseResponse{
    public DataBean data;
    public static class DataBean implements Serializable{


        public String id;
        public String userId;
        public String deviceId;
        public int state;
        public String problem;
        public String reqTime;
        public String sendTime;
        public String finishTime;
        public String createTime;


    }
}
