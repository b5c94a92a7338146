/*
 * Carries listcount and a list of Serializable order summaries, each with an OrderItem and an
 * AddressJson.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean extends BaseResponse {

    public int listcount;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String Address;
        /**
         * Uses OrderDetailBean.DataBean.AddressJsonBean directly, so edits to that class affect
         * this list too.
         */
        public OrderDetailBean.DataBean.AddressJsonBean AddressJson;
        public String AmountDiscount;
        public String AmountFinal;
        public String CreateTime;
        public int Freight;
        public String Id;
        public OrderItemBean OrderItem;
        public String PayChannel;
        /**
         * This field is spelled AliUrl, while OrderDetailBean.DataBean spells it Aliurl; they are
         * separate fields with different names.
         */
        public String AliUrl;
        public String WxUrl;
        public String OrderType;
        public int State;

        /**
         * This is a separate copy of the order-item fields, distinct from OrderDetailBean's
         * OrderItemBean.
         */
        public static class OrderItemBean implements Serializable {

            public String Sku;
            public String SKUCaption;
            public String Specifications;
            public String Id;
            public String OrderID;
            public String MainImage;
            public String Price;
            public String Discount;
            public String PriceDiscount;
            public String Qty;
            public String Images;
            public String Intro;
        }
    }
}
