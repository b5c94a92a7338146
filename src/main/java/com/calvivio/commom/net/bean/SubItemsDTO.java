/*
 * Serializable sku record whose @SerializedName keys map the server's capitalized names to
 * camelCase fields, for example Caption to caption.
 */
package com.calvivio.commom.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubItemsDTO implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("sort")
    public String sort;
    /**
     * Key createdat lands in createDate, the only field whose name differs from its key beyond
     * letter case.
     */
    @SerializedName("createdat")
    public String createDate;//order create time
    @SerializedName("Parent")
    public String parent;
    @SerializedName("Caption")
    public String caption;
    @SerializedName("IsSale")
    public boolean isSale;
    @SerializedName("MainImage")
    public String mainImage;
    @SerializedName("SkuType")
    public String skuType;
    @SerializedName("Images")
    public String images;
    @SerializedName("Intro")
    public String intro;
    @SerializedName("Desc")
    public String desc;
    /**
     * Prices, stock and freight are strings, so parse them before arithmetic.
     */
    @SerializedName("Original")
    public String original;
    @SerializedName("Cost")
    public String cost;
    @SerializedName("Freight")
    public String freight;
    @SerializedName("Sale")
    public String sale;
    @SerializedName("Selling")
    public String selling;
    @SerializedName("Stock")
    public String stock;
    @SerializedName("Json")
    public String json;
    @SerializedName("Tags")
    public String tags;
    @SerializedName("PointChange")
    public String pointChange;

}
