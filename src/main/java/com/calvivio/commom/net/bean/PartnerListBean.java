/*
 * Wraps one DataBean holding listcount, earnings and balance as strings, plus a list of partner
 * rows.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class PartnerListBean extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public String listcount;
        public String earnings;
        public String balance;
        public List<ListData> list;

        /**
         * Each row holds only strings and does not implement Serializable.
         */
        public static class ListData {

            public String HeadImage;
            public String Caption;
            public String Introducer;
            public String id;
            public String IntroducerCaption;
            public String Cumulative;
        }
    }
}
