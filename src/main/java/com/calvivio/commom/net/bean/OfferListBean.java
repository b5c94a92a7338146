/*
 * Carries listcount and a list of ListBean entries, each pairing offer fields with ShortInfo and
 * LongInfo objects and a channels list, and every channel has its own payments list. Every nested
 * class implements Serializable, so a whole entry, lists included, can go through Java
 * serialization; a new field of a non-serializable type would make that throw
 * NotSerializableException. FixedPrice, OfferAmt and Dec arrive as strings and must be parsed
 * before arithmetic.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class OfferListBean extends BaseResponse {

    public int listcount;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String Desc;
        /**
         * Dec has no default here, while OwnOfferListBean.ListBean starts it at "2", so a null Dec
         * needs a fallback before parsing.
         */
        public String Dec;
        public String EndUser;
        public String Ins;
        /**
         * Within ListBean the field names Long and Short take precedence over java.lang.Long and
         * java.lang.Short in expressions, so code added here must qualify those types fully.
         */
        public String Long;
        public String LongCode;
        public String Short;
        public String ShortCode;
        public long createdat;
        public String id;
        public String sort;
        public String FixedPrice;
        public String UserName;
        public String OfferAmt;
        /**
         * MonthCount and MonthPaidCount are strings, so order them by parsed value; compared as
         * text, "10" sorts before "9".
         */
        public String MonthCount;
        public String MonthPaidCount;
        public String Status;
        public String OffererAs;
        public String OrderSup;
        public String OrderInf;
        public String OfferSubacct;
        public String PremiumPctg;
        public String AmtLocked;
        public String Msg;
        public String Caption;
        public String Icon;
        public boolean Online;
        public String OfferOpenType;
        public ShortInfoBean ShortInfo;
        public List<ChannelsBean> channels;
        public LongInfoBean LongInfo;

        /**
         * LongInfoBean and ShortInfoBean declare the same fields but are distinct types, so one
         * can't stand in for the other.
         */
        public static class LongInfoBean implements Serializable {

            public String id;
            public String sort;
            public long createdat;
            public String Code;
            public String Caption;
            public String Dec;
            public String Icon;
            public String CurType;
            public String FeeCms;
            public String WithdrawInf;
            public String WithdrawSup;
            public String AnchorRate;
            public String AnchorRateTicker;
            public String AnchorRateFlushMode;
            /**
             * The long timestamp and its text form are independent fields, and nothing here keeps
             * them in step.
             */
            public long AnchorRateUpdatedat;
            public String AnchorRateUpdatedatText;
            public boolean Hidden;
        }


        public static class ShortInfoBean implements Serializable{

            public String id;
            public String sort;
            public long createdat;
            public String Code;
            public String Caption;
            public String Dec;
            public String Icon;
            public String CurType;
            public String FeeCms;
            public String WithdrawInf;
            public String WithdrawSup;
            public String AnchorRate;
            public String AnchorRateTicker;
            public String AnchorRateFlushMode;
            public long AnchorRateUpdatedat;
            public String AnchorRateUpdatedatText;
            public boolean Hidden;
        }

        /**
         * Matches LoadResponsesBean.ListBean.ChannelsBean field for field but is a separate
         * Serializable class, so objects from one bean can't be assigned to the other.
         */
        public static class ChannelsBean implements Serializable {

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

            public static class PaymentsBean implements Serializable {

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
    }
}
