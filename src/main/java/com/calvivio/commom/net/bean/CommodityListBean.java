/*
 * Holds a paged list response of commodity entries, with listCount as the reported total and list
 * as the entries. Gson's SerializedName annotations bind each camel-case field to its server key,
 * so renaming a field is harmless but changing an annotation string breaks parsing of that key.
 */
package com.calvivio.commom.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CommodityListBean extends BaseResponse {

    /**
     * Boxed Integer, so a missing count stays null rather than 0, and unboxing it without a null
     * check throws.
     */
    @SerializedName("listcount")
    public Integer listCount;
    @SerializedName("list")
    public ArrayList<CommodityBean> list;

    public static class CommodityBean implements Serializable {

        @SerializedName("Images")
        public String images;
        @SerializedName("sort")
        public String sort;
        /**
         * Boxed Boolean that stays null when the key is absent, so test it against null before
         * unboxing; isBlindBox below behaves the same.
         */
        @SerializedName("IsSale")
        public Boolean isSale;
        @SerializedName("PointChange")
        public String pointChange;
        @SerializedName("Freight")
        public String freight;
        @SerializedName("Json")
        public String json;
        @SerializedName("id")
        public String id;
        @SerializedName("Stock")
        public String stock;
        @SerializedName("Caption")
        public String caption;
        @SerializedName("SkuType")
        public String skuType;
        @SerializedName("IsBlindBox")
        public Boolean isBlindBox;
        @SerializedName("Sale")
        public String sale;
        @SerializedName("createdat")
        public String createDate;
        @SerializedName("Selling")
        public String selling;
        @SerializedName("Original")
        public String original;
        @SerializedName("MainImage")
        public String mainImage;
        @SerializedName("Parent")
        public String parent;
        @SerializedName("Cost")
        public String cost;
        @SerializedName("Tags")
        public String tags;
        @SerializedName("Intro")
        public String intro;
        @SerializedName("Desc")
        public String desc;
    }
}
