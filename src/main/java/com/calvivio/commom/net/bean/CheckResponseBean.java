/*
 * Result of check_response. Its top-level fields describe one record that names an Offer, Offerer
 * and Responder, along with a list of payment channels and an offerdetail object. None of the
 * nested classes implements Serializable. Amount-like fields mix types: Amt here, and FixedPrice
 * and OfferAmt in the offer detail, are Strings.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class CheckResponseBean extends BaseResponse {

    public String id;
    public String Caption;
    public String ShortCode;
    public String LongCode;
    public String Short;
    public String Long;
    public String Amt;
    /**
     * Price is the only floating-point field in this bean. It comes back as a binary double,
     * unlike the text of Amt, so the two need different handling in arithmetic and display.
     */
    public double Price;
    public String Payment;
    public String Offer;
    public String OfferSubacct;
    public String Desc;
    public String PayRequest;
    public String sort;
    public String OffererAs;
    public String Offerer;
    public String Responder;
    public String Ins;
    public String ResponderSubacct;
    public String RespondorAs;
    public String Status;
    public long createdat;
    public List<ChannelsBean> channels;
    public OfferdetailBean offerdetail;

    /**
     * ChannelsBean repeats the provider fields of AccountUserBean.PaymentsBeanX and adds a
     * payments list, matching AcctSummaryBean.PaymentsBeanX. The three are distinct classes.
     */
    public static class ChannelsBean {

        public String id;
        public String Address;
        public String AppKey;
        public String Md5Key;
        public String Icon;
        public String Caption;
        public String CertLicenseNo;
        public String CertLicenseUrl;
        public String CertOrgNo;
        public String CertOrgUrl;
        public String CertTaxRegNo;
        public String CertTaxRegUrl;
        public String PayLimitDailyAmt;
        public String PayLimitTxAmt;
        public String PayTax;
        public String sort;
        public String Code;
        public String PayCallback;
        public boolean IsAgent;
        public boolean IsPay;
        public boolean IsSocial;
        public boolean IsExchange;
        public String AuthOperators;
        public boolean AuthConnect;
        public String RemarksCentral;
        public String RemarksUpline;
        public String UplineDirect;
        public String UplineRoot;
        public String OpEu;
        public String OpStaff;
        public String BasicAcct;
        public long createdat;
        public List<PaymentsBean> payments;

        public static class PaymentsBean {

            public String id;
            public String OwnerType;
            public String Bind;
            public String Biz;
            public String Name;
            public String AcctNo;
            public String Bank;
            public String Branch;
            public String QrCode;
            public String BankCardUrl;
            public boolean MarkDelete;
            public String sort;
            public long createdat;
            public String Desc;
        }
    }

    /**
     * OfferdetailBean shares several names with the top-level fields (Caption, LongCode, Short,
     * Long, OffererAs, Ins, OfferSubacct) but keeps its own copies, so the two sets can differ
     * within one response. Unlike the top level, it has no ShortCode.
     */
    public static class OfferdetailBean {

        public long createdat;
        public String sort;
        public String id;
        public String Caption;
        public String LongCode;
        public String Short;
        public String Long;
        public String FixedPrice;
        public String OfferAmt;
        public String Desc;
        public String AmtLocked;
        public String OffererAs;
        public String Status;
        public String Msg;
        public String EndUser;
        public String OrderSup;
        public String OrderInf;
        public String Ins;
        public String OfferSubacct;
        public String PremiumPctg;
    }
}
