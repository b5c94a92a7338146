/*
 * Response holding platform coupons as a count plus a list. Each list entry carries an id, a sort
 * key and timestamps, and wraps the coupon's own terms in the nested p object.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 平台优惠券
 */
public class PlatformCouponBean extends BaseResponse {

    public int count;
    public List<ListBean> list;

    public static class ListBean implements Serializable {
        public PBean p;
        public String ID;
        public String Sort;
        public String Createdat;
        public String Updatedat;

        /**
         * Coupon terms. Full and Reduction are kept as strings, while DiscountType and Have arrive
         * as ints.
         */
        public static class PBean implements Serializable {
            public String Caption;
            public String Code;
            public String Full;//满
            public String Reduction;//减
            public int DiscountType;//使用类型：用在购物车、专场
            public boolean IsEnable;
            public String ValidityTime;
            public int Have;//是否可领取：1是0否
            public String QuantityAvaiable;//可领取数量
            public String QuantityUsed;//已领取总数
            public String QuantityTotal;//优惠券总数
        }

    }
}
