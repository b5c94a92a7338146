/*
 * Response whose data wraps a list of user records linked to a puserId, each carrying profile,
 * device, contact, status and location fields.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class QueryUsersByPUserIdAddBean extends BaseResponse {
    public DataBean data;

    public static class DataBean implements Serializable {

        public List<ListBean> list;

        public static class ListBean implements Serializable {

            /**
             * Every field, age and gender included, is a String, so numeric or coded use needs
             * parsing first.
             */
            public String id;
            public String userId;
            public String userName;
            public String userAge;
            public String userGender;
            public String deviceId;
            public String deviceName;
            public String userHeader;
            public String phonenumber;
            public String createTime;
            public String status;
            public String puserId;
            public String puserName;
            public String userType;
            public String country;
            public String area;
            /**
             * rsv1 to rsv3 are plain strings with no handling here.
             */
            public String rsv1;
            public String rsv2;
            public String rsv3;


        }
    }
}
