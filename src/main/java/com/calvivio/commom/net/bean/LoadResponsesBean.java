/*
 * Carries listcount and a list of ListBean entries, each joining amount, price, party and status
 * fields with a channels list and an offerdetail object. Nesting runs from ListBean to
 * ChannelsBean to PaymentsBean, and from ListBean to OfferdetailBean to LongInfoBean. Unlike the
 * matching classes in OfferListBean, none of these classes implements Serializable, so entries
 * can't go through Java serialization as they stand.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class LoadResponsesBean extends BaseResponse {

    /**
     * listcount is a string here, unlike the int in JournalsBean and OfferListBean.
     */
    public String listcount;
    
    public List<ListBean> list;

    public static class ListBean {
        public String Amt;
        public String Caption;
        /**
         * Price is a double, while Amt and PayAmt are strings.
         */
        public double Price;

        public String id;
        public String sort;
        public long createdat;

        public String Desc;
        public String Short;
        public String Long;
        public String LongCode;
        public String ShortCode;
        public String bs;
        public String Ins;
        public String Offer;
        public String Offerer;
        public String Responder;
        public String OfferSubacct;
        public String ResponderSubacct;
        public String Payment;
        public String Status;
        public String OffererAs;
        /**
         * This field is spelled RespondorAs, not like Responder above, so code reading it must use
         * that exact name.
         */
        public String RespondorAs;

        public String PayAmt;
        public String PayRequest;
        /**
         * This list has no initializer and may be null, and each channel's payments list is the
         * same.
         */
        public List<ChannelsBean> channels;
        public OfferdetailBean offerdetail;


        /**
         * Has the same fields as OfferListBean.ListBean.ChannelsBean but is a separate,
         * non-Serializable type, so instances can't be shared between the two beans.
         */
        public static class ChannelsBean {
            public String id;
            public String sort;
            public long createdat;
            public String OpEu;
            public String UplineDirect;
            public String OpStaff;
            public String UplineRoot;
            public String PayTax;
            public String AuthOperators;
            public String Code;
            public String Caption;
            public String Address;
            public String Icon;
            public String BasicAcct;
            public boolean IsExchange;
            public boolean IsPay;
            public boolean IsAgent;
            public boolean IsSocial;
            public String PayCallback;
            public String CertLicenseNo;
            public String CertOrgNo;
            public String CertTaxRegNo;
            public String RemarksCentral;
            public String RemarksUpline;
            public String PayLimitTxAmt;
            public String PayLimitDailyAmt;
            public String AppKey;
            public String Md5Key;
            public String CertLicenseUrl;
            public String CertOrgUrl;
            public String CertTaxRegUrl;
            public boolean AuthConnect;
            public List<PaymentsBean> payments;


            /**
             * MarkDelete is the only boolean and createdat the only long; every other field is a
             * string.
             */
            public static class PaymentsBean {
                public String id;
                public String sort;
                public long createdat;
                public String Name;
                public String Bind;
                public String Bank;
                public String Biz;
                public String BankCardUrl;
                public String QrCode;
                public String Branch;
                public String AcctNo;
                public String Desc;
                public String OwnerType;
                public boolean MarkDelete;
            }
        }

        /**
         * Holds a subset of OfferListBean.ListBean's offer fields, with FixedPrice as a double
         * instead of a string.
         */
        public static class OfferdetailBean {
            public String Desc;
            public long createdat;
            public String EndUser;
            public String Ins;
            public String Short;
            public String Long;
            public String LongCode;
            public String Msg;
            public String OfferSubacct;
            public String AmtLocked;
            public String OfferAmt;
            public String OffererAs;
            public String PremiumPctg;
            public String OrderInf;
            public String OrderSup;
            public String Status;
            public String id;
            public String sort;
            public String Caption;
            public double FixedPrice;
            public LongInfoBean LongInfo;

            /**
             * Keeps only Dec, as an int, while OfferListBean's LongInfoBean keeps Dec as a string.
             */
            public static class LongInfoBean {
                public int Dec;
            }
        }
    }

}
