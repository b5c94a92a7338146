/*
 * Holds a list of Serializable banner children, each with an image string and an int id.
 */
package com.calvivio.commom.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketBannerBean extends BaseResponse{

    /**
     * The JSON key is fixed by the annotation, so renaming the Java field keeps the mapping.
     */
    @SerializedName("data") 
    public ArrayList<MarketBannerChildBean> data;

    public static class MarketBannerChildBean implements Serializable{

        @SerializedName("image") 
        public String image;

        @SerializedName("id")
        public int id;
    }
}
