/*
 * Response model for a goods list, with a listcount beside the list of ListBean items. Each item
 * keeps its values as strings, except the IsBlindBox flag and the Discounts list of DiscountsBean
 * entries, each of which carries a key, disc and image. Both nested classes are Serializable, so
 * items can pass through Java serialization.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class BoxListBean extends BaseResponse {
    public int listcount;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String Cost;
        public String MainImage;
        public String Caption;
        public String Images;
        public String id;
        public String Selling;
        public String Stock;
        public String Desc;
        public String Parent;
        public String SkuType;
        public String Tags;
        public String Sale;
        public String createdat;
        public String PointChange;
        public String Freight;
        public String IsSale;
        public String Intro;
        public String Original;
        public String sort;
        public String Json;

        public boolean IsBlindBox;
        public List<DiscountsBean> Discounts;


        public static class DiscountsBean implements Serializable {

            public String key;
            public String disc;
            public String image;
        }
    }
}
