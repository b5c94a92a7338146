/*
 * Wraps one Serializable DataBean of account, device and profile strings, including a token.
 * deviceDebugRecordState2Num is its only numeric field.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;

public class LoginTBean extends BaseResponse {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String area;
        public String areaCode;
        public String birthday;
        public String country;
        public String countryCode;
        public String deviceId;
        public String deviceName;
        /**
         * firstLogin is a string, not a boolean, so tests on it must compare text.
         */
        public String firstLogin;
        public String id;
        public String phonenumber;
        public String puserId;
        public String puserName;
        public String rsv1;
        public String rsv2;
        public String rsv3;
        public String status;
        public String token;
        public String userAge;
        public String userGender;
        public String userHeader;
        public String userId;
        public String userName;
        public String userType;
        public String wxOpenid;
        public String zfb;
        /**
         * This int reads 0 whenever nothing assigns it.
         */
        public int deviceDebugRecordState2Num;
    }
}
