/*
 * Response describing one item with its ProbType entries and sub-items. DataBean and SubItemsBean
 * share the same product fields, and SubItemsBean adds PropTypeImg. All fields are Strings,
 * including numeric-looking ones such as Cost, Stock and Sale. Json is also a String, not a parsed
 * object.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class BoxDetailBean extends BaseResponse {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String id;
        public String Parent;
        public String Caption;
        public String Desc;
        public String SkuType;
        public String Json;
        public String Original;
        public String Cost;
        public String PointChange;
        public String Selling;
        public String Sale;
        public String Stock;
        public String Intro;
        public String IsSale;
        public String MainImage;
        public String Images;
        public String Freight;
        public String Tags;
        public String sort;
        public String createdat;
        /**
         * ProbType and SubItems are separate lists with no index link between them. Either is null
         * if the response omits it.
         */
        public List<ProbTypeBean> ProbType;
        public List<SubItemsBean> SubItems;

        public static class ProbTypeBean implements Serializable {

            public String Name;
            public String Cost;
            public String Image;
        }

        /**
         * SubItemsBean has the same fields as BoxOpenResultBean.DataBean, but they are separate
         * classes, so an object of one cannot be assigned to the other.
         */
        public static class SubItemsBean implements Serializable {

            public String id;
            public String Parent;
            public String Caption;
            public String Desc;
            public String SkuType;
            public String Json;
            public String Original;
            public String Cost;
            public String PointChange;
            public String Selling;
            public String Sale;
            public String Stock;
            public String Intro;
            public String IsSale;
            public String MainImage;
            public String Images;
            public String Freight;
            public String Tags;
            public String sort;
            public String createdat;
            public String PropTypeImg;
        }
    }
}
