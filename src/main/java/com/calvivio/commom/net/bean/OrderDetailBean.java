/*
 * Wraps one Serializable DataBean for an order, holding its times and amounts as strings, State as
 * an int, a structured AddressJson and a single OrderItem. OrderListBean also uses
 * AddressJsonBean, so changing that class changes both beans.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;

public class OrderDetailBean extends BaseResponse {

    public DataBean data;


    public static class DataBean implements Serializable {

        public String Id;
        /**
         * This boxed Boolean can be null, and unboxing it in a condition while it is null throws
         * NullPointerException; Boolean.TRUE.equals avoids that.
         */
        public Boolean MarkDelete;
        public String Bind;
        public String BindName;
        public String Desc;
        public String CreateTime;
        public String PaymentTime;
        public String SendtTime;
        public String DeliverytTime;
        public String CloseTime;
        public String RefEndTime;
        public String ApplyRefTime;
        public String RefundEndTime;
        public String ApplyRefundTime;
        /**
         * An unassigned State reads 0 and can't be told apart from a real state of 0.
         */
        public int State;
        public String PayCurType;
        public String PayChannel;
        public String OwnerType;
        public String MixedPayAmount;
        public String FishBubbleAmount;
        /**
         * Freight is an int, while the other amounts are strings.
         */
        public int Freight;
        public String OrderType;
        public String Address;
        public String AmountFinal;
        public String LogisticsNo;
        public String LogisticsCompanyName;
        public String AmountDiscount;
        public AddressJsonBean AddressJson;
        /**
         * OrderItem holds one item, not a list.
         */
        public OrderItemBean OrderItem;
        public String Aliurl;
        public String WxUrl;
        public String ReturnGoodsCompanyName;
        public String ReturnGoodsLogisticsNo;
        public static class AddressJsonBean implements Serializable {

            public String Id;
            public String ContactPerson;
            public String Tel;
            public String DetailedAddress;
            public String RegionName;
        }

        public static class OrderItemBean implements Serializable {

            public String Id;
            public String OrderID;
            public String Sku;
            public String SKUCaption;
            public String Specifications;
            public String PriceDiscount;
            public String Price;
            public String Qty;
            public String Discount;
            public String Images;
            public String MainImage;
            public String Intro;
        }
    }
}
