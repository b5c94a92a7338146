/*
 * Carries count and a list of ListBean entries, each linking a source (Src, SrcType) to a target
 * (Tgt, TgtType) with a status, a message and an embedded EUBean. Every nested class is
 * Serializable, so an entry can be serialized together with its EU.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class ListAppliesBean extends BaseResponse {

    public int count;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        /**
         * This field has no initializer and stays null until assigned, so check it before reading
         * EUBean fields.
         */
        public EUBean EU;
        public String Msg;
        public String Src;
        public String SrcType;
        /**
         * Status is an int here but a string inside EUBean, so the two can't be compared directly.
         */
        public int Status;
        public String Tgt;
        public String TgtType;
        public long createdat;
        public String id;
        public String sort;

        public static class EUBean implements Serializable {

            public String Caption;
            public String HeadImage;
            public boolean Online;
            public String UplineDirect;
            public String UplineRoot;
            public String Username;
            public String VerifyCreditable;
            public String VerifyEndUser;
            public String VerifyMerchant;
            public long createdat;
            public String id;
            public String sort;
            public String OtcBonus;
            public String Tagline;
            public String Country;
            public String SignupType;
            public String BizOperator;
            public String Status;
            public String BindTel;
            public String BindMail;
            public String BindBiz;
            public String BindIdentifier;
            public String Introducer;
            public String Icon;
            public String BasicAcct;
        }
    }
}
