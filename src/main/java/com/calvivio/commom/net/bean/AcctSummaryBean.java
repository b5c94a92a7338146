/*
 * Response shape for an account summary: base currency code, the basic account's sub-accounts,
 * payment providers and trading accounts. Unlike AccountUserBean, none of the nested classes
 * implements Serializable, and total is a double rather than a String, so values from the two
 * beans are not interchangeable. tradeacct is a List<?>, so its elements carry no declared type
 * and callers must cast or inspect them.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class AcctSummaryBean extends BaseResponse {

    public String BaseCurCode;
    public BasicacctBean basicacct;
    public String eu;
    public double total;
    public List<PaymentsBeanX> payments;
    public List<?> tradeacct;

    public static class BasicacctBean {
        public List<SacsBean> sacs;

        /**
         * Each sub-account holds Balance, ChainBalance and balance_basecur as separate Strings.
         * CurHidden defaults to false when the key is missing.
         */
        public static class SacsBean {

            public String id;
            public String Owner;
            public String Acct;
            public String Bind;
            public String Desc;
            public String CurCode;
            public String Cur;
            public String Status;
            public String Caption;
            public String Address;
            public String WithdrawAddress;
            public String Frozen;
            public String ChainBalance;
            public String Balance;
            public String QrCode;
            public String balance_basecur;
            public boolean CurHidden;
            public String OwnerType;
            public long createdat;
            public String sort;
        }
    }

    /**
     * Has the same provider fields as AccountUserBean.PaymentsBeanX, with Md5Key placed near the
     * end. It also adds a payments list typed by the nested PaymentsBean, so each provider carries
     * its own payment entries.
     */
    public static class PaymentsBeanX {

        public String id;
        public String Address;
        public String AppKey;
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
        public String Md5Key;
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
}
