/*
 * Response model for the detail of one goods item, read from a JSON object under the "data" key.
 * @SerializedName maps each capitalised server key onto a lowercase Java field, so a field can be
 * renamed without touching the JSON, but the annotation string must still match the server key.
 * Unlike the list item in BoxListBean, Stock is an int and IsSale and IsFollow are booleans, while
 * prices and other values stay strings.
 */
package com.calvivio.commom.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CommodityDetailBean extends BaseResponse {
    @SerializedName("data")
    public CommodityDetailDTO data;

    public static class CommodityDetailDTO implements Serializable {
        @SerializedName("Cost")
        public String cost;
        @SerializedName("MainImage")
        public String mainImage;
        @SerializedName("Caption")
        public String caption;
        @SerializedName("Images")
        public String images;
        @SerializedName("id")
        public String id;
        @SerializedName("Selling")
        public String selling;
        @SerializedName("Stock")
        public int stock;//商品库存
        @SerializedName("Desc")
        public String desc;
        @SerializedName("Parent")
        public String parent;
        @SerializedName("SkuType")
        public String skuType;
        @SerializedName("Tags")
        public String tags;
        @SerializedName("Sale")
        public String sale;
        @SerializedName("createdat")
        public String createDate;
        @SerializedName("PointChange")
        public String pointChange;
        @SerializedName("Freight")
        public String freight;
        @SerializedName("IsSale")
        public boolean isSale;
        @SerializedName("IsFollow")
        public boolean isFollow;//是否已收藏
        @SerializedName("Intro")
        public String intro;
        @SerializedName("Original")
        public String original;
        @SerializedName("sort")
        public String sort;
        @SerializedName("Json")
        public String json;

        /**
         * Key IntroImgs fills introImg and key SubItems fills subItems. Both are declared as
         * ArrayList, which is itself Serializable.
         */
        @SerializedName("IntroImgs")
        public ArrayList<IntroImgDTO> introImg;
        @SerializedName("SubItems")
        public ArrayList<SubItemsDTO> subItems;

    }
}
