/*
 * Holds one end-user record under EuInfo, whose fields, IsSF included, are all strings; the field
 * shares its name with its type.
 */
package com.calvivio.commom.net.bean;

public class EnduserinfoBean extends BaseResponse{

    public EuInfo EuInfo;

    public static class EuInfo {
        public String IsSF;
        public String Tel;
        public String Caption;
        public String ID;
        public String Mail;
        public String BasicAcct;
        public String Icon;
    }
}
