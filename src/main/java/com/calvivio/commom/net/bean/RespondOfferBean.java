/*
 * Flat response describing one offer and the response to it: parties and their accounts,
 * instrument codes, price and status. It also holds the channels offered for payment and the
 * offer's detail record. Each channel holds its own list of payment accounts, so lookups go from
 * offer to channel to payment. None of the nested classes is Serializable.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

/**
 * @Description: 应价详情（去交易）
 */
public class RespondOfferBean extends BaseResponse {

    /**
     * createdat is a long here and in each nested class.
     */
    public long createdat;
    public String id;
    public String sort;
    public String Status;
    public String Amt;//资金金额
    public String Offer;//申请者id
    public String Offerer;//申请者id
    public String OffererAs;//买入卖出
    public String OfferSubacct;//申请者资金账户id
    public String Ins;
    public String Long;
    public String Short;
    public String LongCode;
    public String ShortCode;
    /**
     * The only numeric amount at this level; Amt and the rest stay strings.
     */
    public double Price;//下单实时价
    public String Caption;
    public String Desc;
    public String Responder;//接单者id
    public String ResponderSubacct;//接单者资金账户id
    public String RespondorAs;
    public String PayRequest;
    public String Payment;
    /**
     * Each channel carries flags such as IsPay and IsSocial next to its own payments list.
     */
    public List<ChannelsBean> channels;
    public OfferdetailBean offerdetail;

    public static class ChannelsBean {

        public String id;
        public String sort;
        public long createdat;
        public boolean IsPay;//支付
        public boolean IsSocial;//是否社交
        public boolean IsExchange;//是否交换
        public boolean AuthConnect;//是否授权连接（授权支付，公众号登录，银行直连）
        public boolean IsAgent;
        public String Code;
        public String Caption;
        public String Icon;
        public String Md5Key;//密码
        public String AppKey;//用户名
        public String UplineRoot;//最上游
        public String UplineDirect;//直接上游
        public String BasicAcct;
        public String CertTaxRegUrl;
        public String CertTaxRegNo;
        public String CertOrgUrl;
        public String CertLicenseNo;
        public String CertLicenseUrl;
        public String CertOrgNo;
        public String Address;
        public String AuthOperators;
        public String RemarksUpline;
        public String RemarksCentral;
        public String PayTax;
        public String PayCallback;
        /**
         * These limits are strings, so parse them before comparing amounts against them.
         */
        public String PayLimitDailyAmt;
        public String PayLimitTxAmt;
        public String OpStaff;
        public String OpEu;

        public List<PaymentsBean> payments;

        public static class PaymentsBean {

            public String id;
            public String sort;
            public long createdat;
            public String Name;//金额名称 101
            public String AcctNo;//金额编号  102
            public String Bind;
            public String Biz;
            public String BankCardUrl;//银行卡照片
            public String OwnerType;
            public String Bank;//开户银行 103
            public String Branch;//开户支行 104
            public String QrCode;//二维码 0
            public String Desc;
            public boolean MarkDelete;

        }
    }

    /**
     * Repeats several top-level fields for the underlying offer, such as LongCode, Ins and
     * OffererAs, and adds locked and offer amounts as strings.
     */
    public static class OfferdetailBean {

        public String id;
        public String sort;
        public long createdat;
        public String EndUser;
        public String LongCode;
        public String Long;
        public String Ins;
        public String Short;
        public String OffererAs;//4买入 5卖出
        public String Status;
        public String AmtLocked;//锁定资金
        public String Desc;
        public String FixedPrice;//固定价格
        public String Caption;//单据抬头
        public String Msg;//描述
        public String OfferAmt;//订单金额
        public String OrderSup;//用户账单 id
        public String OrderInf;//订单据id
        public String PremiumPctg;
        public String OfferSubacct;//用户自身账户 id

    }
}
