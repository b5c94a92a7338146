/*
 * Carries listcount and a list of Serializable offer entries, each with ShortInfo and LongInfo
 * objects and, unlike OfferListBean, no channels list. Field types differ from OfferListBean's in
 * places, so values can't be copied across without conversion.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class OwnOfferListBean extends BaseResponse {

    public int listcount;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String Desc;
        /**
         * Starts as "2", so an entry whose Dec is never assigned still parses to 2 instead of
         * failing on null.
         */
        public String Dec = "2";
        public String EndUser;
        public String FixedPrice;
        public String Ins;
        public String Long;
        public String LongCode;
        public LongInfoBean LongInfo;
        public String Msg;
        public String OfferAmt;
        public String OfferSubacct;
        public String OffererAs;
        public String OrderInf;
        public String OrderSup;
        public String PremiumPctg;
        public String Short;
        public ShortInfoBean ShortInfo;
        public String Status;
        public long createdat;
        public String id;
        public String sort;
        public String AmtLocked;

        public static class ShortInfoBean implements Serializable {

            /**
             * AnchorRate is a double here but a string in OfferListBean's info beans.
             */
            public double AnchorRate;
            public String AnchorRateFlushMode;
            public String AnchorRateTicker;
            public long AnchorRateUpdatedat;
            public String AnchorRateUpdatedatText;
            public String Caption;
            public String Code;
            public String CurType;
            public String Dec;
            /**
             * FeeCms is a string in ShortInfoBean but a double in LongInfoBean, so the two sides
             * need different handling.
             */
            public String FeeCms;
            public String Icon;
            public boolean Hidden;
            public String WithdrawInf;
            public String WithdrawSup;
            public long createdat;
            public String id;
            public String sort;
        }

        public static class LongInfoBean implements Serializable {

            public double AnchorRate;
            public String AnchorRateFlushMode;
            public String AnchorRateTicker;
            public long AnchorRateUpdatedat;
            public String AnchorRateUpdatedatText;
            public String Caption;
            public String Code;
            public String CurType;
            public String Dec;
            public double FeeCms;
            public String Icon;
            public boolean Hidden;
            public String WithdrawInf;
            public String WithdrawSup;
            public long createdat;
            public String id;
            public String sort;
        }
    }
}
