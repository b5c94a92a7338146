/*
 * Response shape for a user's account summary. It holds a basic and a bonus account, each with
 * totals and a list of sub-accounts, plus lists of payment providers and trading accounts. Every
 * nested type is a static class implementing Serializable, so a nested object can be serialized on
 * its own without the outer bean. The outer bean is Serializable only if BaseResponse is.
 * Amount-like fields such as total_balance, Balance and Frozen are Strings, while type and flag
 * fields are ints or booleans that read 0 or false when missing.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class AccountUserBean extends BaseResponse{

    public BasicacctBean basicacct;
    public BonusacctBean bonusacct;
    public String countrycurcode;
    public String truename;
    public String eu;
    public String total;
    public String BaseCurCode;
    public List<PaymentsBeanX> payments;
    public List<TradeacctBean> tradeacct;
    public String country_total;

    public static class BasicacctBean implements Serializable {

        public String total_balance;
        public String total_deposit;
        public String total_frozen;
        public List<SacsBean> sacs;

        /**
         * BasicacctBean.SacsBean and BonusacctBean.SacsBean are two distinct classes with the same
         * simple name. Code that uses both must qualify them, and neither can be assigned to the
         * other. This variant adds Address, Address2 and Address3, which the bonus variant lacks.
         */
        public static class SacsBean implements Serializable {

            public String id;
            public String Acct;
            public String Desc;
            public String Frozen;
            public String CurCode;
            public int CurType;
            public String CurIcon;
            public String Address;
            public String Balance;
            public int Dec;
            public String Address2;
            public String Address3;
        }
    }

    public static class BonusacctBean implements Serializable {

        public String total_balance;
        public String total_deposit;
        public String total_frozen;
        public List<SacsBean> sacs;

        public static class SacsBean implements Serializable {

            public String id;
            public String Acct;
            public String Desc;
            public String Balance;
            public int Dec;
            public String Frozen;
            public String CurCode;
            public int CurType;
            public String CurIcon;
        }
    }

    /**
     * TradeacctBean repeats the fields of AccountBean.AcctBean and adds Frozen and MakeType. The
     * two are unrelated types, so one cannot be passed where the other is expected.
     */
    public static class TradeacctBean implements Serializable {

        public String id;
        public int AcctType;
        public String Desc;
        public String Balance;
        public String Equity;
        public String Margin;
        public int RealDemo;
        public String createdat;
        public String Caption;
        public String PnL;
        public String Frozen;
        public String BaseCurCode;
        public int MakeType;
    }

    /**
     * Each provider entry has flag fields IsAgent, IsPay, IsSocial and IsExchange that default to
     * false when omitted. Its createdat is a long, while TradeacctBean keeps createdat as a
     * String.
     */
    public static class PaymentsBeanX implements Serializable {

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

        public static class PaymentsBean implements Serializable {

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
