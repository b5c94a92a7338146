/*
 * Holds a coupon list with its count; each ListBean wraps the coupon details in p and adds sort
 * and timestamp strings plus a select flag that is false unless set.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class CouponBean extends BaseResponse{


    public int count;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public boolean select;

        public String Sort;
        public PBean p;
        public String Createdat;
        public String Updatedat;
        public String ID;

        public static class PBean implements Serializable{

            public String Promotion;
            public String Caption;
            public String DiscountType;
            public String ValidityTime;
            public String CouponsType;
            public String Reduction;
            public String Full;
            public String Bind;
            /**
             * The only boolean in PBean, so a missing value leaves it false; Reduction and Full
             * are strings and need parsing before arithmetic.
             */
            public boolean IsUse;
        }
    }
}
