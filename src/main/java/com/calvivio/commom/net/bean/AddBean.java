/*
 * Response wrapper whose data object describes one user record, with puserId and puserName,
 * profile fields, location, phone number and device details. Every field is a String, including
 * userAge and status, so any numeric use needs parsing.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;

public class AddBean extends BaseResponse {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String id;
        public String puserId;
        public String puserName;
        public String rsv1;
        public String rsv2;
        public String rsv3;
        public String userName;
        public String userAge;
        public String userHeader;
        public String userGender;
        public String userType;
        public String country;
        public String area;
        public String phonenumber;
        public String status;
        public String deviceId;
        public String deviceName;
        public String userId;
    }
}
