/*
 * Order data that joins fields sent under their @SerializedName keys with unannotated fields for
 * title, image, receiver, phone and spec text.
 */
package com.calvivio.commom.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单数据
 */
public class SubmitOrderBean implements Serializable {
    @SerializedName("OrderType")
    public String orderType;//订单类型  盲盒传1  普通商品0
    @SerializedName("Freight")
    public String freight;//运费
    @SerializedName("AmountDiscount")
    public String amountDiscount;//优惠券抵扣金额
    @SerializedName("AmountFinal")
    public String amountFinal;//支付
    /**
     * Has no annotation, so under Gson's default naming this and the other unannotated fields go
     * by their Java names.
     */
    public String fishBubbleAmount;//逗币支付价格
    public String mixedPayAmount;//人民币优惠
    /**
     * Defaults to an empty string rather than null.
     */
    public String discount = "";//优惠介绍:默认占位
    @SerializedName("PayChannel")
    public String payChannel;//支付渠道，0不包含第三方支付，余额支付：cpl_balance_pay； 微信支付：cpl_wxpay_cc； 支付宝支付：cpl_alipay_cc； 银联支付：cpl_unionpay_applepay_cc；
    @SerializedName("CouponAmount")
    public String couponAmount;//优惠券抵价--接口测试做
    @SerializedName("Desc")
    public String desc;//订单备注
    @SerializedName("Address")
    public String address;//收货地址id
    @SerializedName("Sku")
    public String sku;
    /**
     * The only int among the order fields, so it defaults to 0.
     */
    @SerializedName("Qty")
    public int qty;
    @SerializedName("CouponId")
    public String couponId;//优惠券id


    /**
     * Starts false, so coin payment stays off until set.
     */
    public boolean fishBubbleUser = false;//逗币支付 是否使用：true,false
    public String addressId;//收货地址id
    public String title;//商品标题
    public String img;
    public String name;//收货人
    public String tel;//电话
    public String subItemsDes;//规格属性
    public String pointChange;//可赠积分点
    public String Selling;

    @Override
    public String toString() {
        // Lists most fields but leaves out discount, fishBubbleUser, addressId, img, pointChange
        // and Selling. couponId is printed without quotes, and subItemsDes appears under the label
        // subItemsDTO.
        return "SubmitOrderBean{" +
                "orderType='" + orderType + '\'' +
                ", freight='" + freight + '\'' +
                ", amountDiscount='" + amountDiscount + '\'' +
                ", amountFinal='" + amountFinal + '\'' +
                ", fishBubbleAmount='" + fishBubbleAmount + '\'' +
                ", mixedPayAmount='" + mixedPayAmount + '\'' +
                ", payChannel='" + payChannel + '\'' +
                ", couponAmount='" + couponAmount + '\'' +
                ", desc='" + desc + '\'' +
                ", address='" + address + '\'' +
                ", sku='" + sku + '\'' +
                ", qty=" + qty +
                ", couponId=" + couponId +
                ", title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", tel='" + tel + '\'' +
                ", subItemsDTO=" + subItemsDes +
                '}';
    }
}
