/*
 * Response for the user's profile, where data holds the user fields plus three nested groups:
 * balances, order counts and the default address. Each nested class implements Serializable, which
 * DataBean needs because it holds them as fields.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;

public class ProfileBean extends BaseResponse {

    public DataBean data;

    public static class DataBean implements Serializable {
        //====================userInfo start====================//
        public String username;
        public String bizid;
        public String headimage;
        public String caption;
        public String id;
        public String tel;
        public String ismodifypwd;
        /**
         * An int, unlike most fields here, so it defaults to 0 rather than null.
         */
        public int IsPartner;//是否合作商 1：是，0：否
        public int verifyenduser;//salesUser 是否经销商(1不是，2是，3审核中，4审核失败)
        public String goods;//salesUser 售出商品
        public String basicAcct;//加币/审核id/渠道(身份证)
        public String IdCardNo;
        public String IdCardImg;
        public String CardType;
        /**
         * Kept as a string, so convert it before using it as a ratio.
         */
        public String FishBubbleProportion;//逗币与人民币比例
        //人民币多币包+积分+逗币、赠券
        public SacsBean Sacs;
        //订单：待付款、待发货、待收货、售后
        public OrderMineBean order;
        public DefaultAddressBean defaultAddress;
        public String BlindBox;//0盲盒  1充值  2充值 +盲盒0，1，2


        //======人民币多币包+积分+逗币、赠券======//
        public static class SacsBean implements Serializable {
            /**
             * Each balance, including its frozen and available parts, is a string, so sums need
             * parsing first.
             */
            public String fishBubble;
            public String fishBubbleFrozen;
            public String fishBubbleAvailable;
            public String giftCoupon;
            public String integral;
            public String point;
            public String pointFrozen;
            public String pointAvailable;
        }

        //======订单：待付款、待发货、待收货、售后======//
        public static class OrderMineBean implements Serializable {
            /**
             * Counts for each order state, held as strings.
             */
            public String WaitPay;
            public String WaitDelivery;
            public String WaitTake;
            public String After;
        }

        /**
         * Same address fields as ShippingAddressListBean.DataBean, without the default and
         * selection flags.
         */
        public static class DefaultAddressBean implements Serializable {
            public String Id;
            public String ContactPerson;
            public String Tel;
            public String RegionName;
            public String DetailedAddress;
        }

    }

}
