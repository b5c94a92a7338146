/*
 * Response whose data is a list of items, unlike BoxDetailBean, where data is one object. Each
 * entry has the same fields as BoxDetailBean's SubItemsBean, all Strings, and implements
 * Serializable.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class BoxOpenResultBean extends BaseResponse {

    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String id;
        public String Parent;
        public String Caption;
        public String Desc;
        public String SkuType;
        public String Intro;
        public String Cost;
        public String Sale;
        public String Selling;
        public String Json;
        public String Original;
        public String Stock;
        public String PointChange;
        public String MainImage;
        public String Images;
        public String IsSale;
        public String Tags;
        public String Freight;
        public String sort;
        public String createdat;
        public String PropTypeImg;
    }
}
