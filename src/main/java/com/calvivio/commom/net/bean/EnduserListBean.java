/*
 * Holds a list of end-user profiles; each entry carries identity, verification, upline, binding
 * and image strings, a long createdat and an Online flag. ListBean is not Serializable, unlike
 * most nested beans here, so it cannot go through Java serialization as is.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class EnduserListBean extends BaseResponse {

    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String VerifyMerchant;
        public String Status;
        public String Icon;
        public String VerifyCreditable;
        public String VerifyEndUser;
        public String BizOperator;
        public String Caption;
        public String Username;
        public String Tagline;
        public String Country;
        public String UplineDirect;
        public String UplineRoot;
        public String BasicAcct;
        public String OtcBonus;
        public String SignupType;
        public String Introducer;
        public String BindTel;
        public String BindMail;
        public String BindBiz;
        public String BindIdentifier;
        public String HeadImage;
        public long createdat;
        public String verifyenduserstatus;
        public String sort;
        /**
         * False unless a value is set.
         */
        public boolean Online;
    }
}
