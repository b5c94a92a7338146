/*
 * Holds a feed of posts with listcount; each post has author, content, location and media fields,
 * like counters and a list of Sku entries. Location is kept three ways, Longitude, Latitude and
 * GPS, all as strings. SkuBean repeats the commodity fields of CommodityListBean without name
 * annotations, so its field names themselves are the keys a name-based parser would match.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicListBean extends BaseResponse {

    public int listcount;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public int Status;
        public String MediaType;
        public String AssignToType;
        public int Gender;
        public String ViewType;
        public String Content;
        public String Address;
        public String NickName;
        public String Longitude;
        public String Latitude;
        public String HeadImage;
        public String GPS;
        public String id;
        public String AllUrl;
        public String Tag;
        public long createdat;
        public String Operator;
        /**
         * GiveLike and IsGiveLike are ints and read 0 when no value is set.
         */
        public int GiveLike;
        public int IsGiveLike;
        public String sort;
        public List<SkuBean> Sku;

        public static class SkuBean implements Serializable {

            public String id;
            public String sort;
            public String Caption;
            public String Intro;
            public String Desc;
            public String Images;
            public boolean IsSale;
            public String MainImage;
            public String Tags;
            public String Cost;
            public String Original;
            public String Stock;
            public String Parent;
            public String SkuType;
            public String Sale;
            public String Json;
            public String Selling;
            public String Freight;
            public String PointChange;
            public long createdat;
        }
    }
}
