/*
 * Response model for a market page, with a navigation list and a category list under "data",
 * parsed by Gson through the @SerializedName keys. Navigation entries, categories and their
 * subitems share the same four strings: title, img, code and sort. Each category nests its own
 * subitems under the key subitem. Every nested class is Serializable, so the whole tree can go
 * through Java serialization.
 */
package com.calvivio.commom.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketBean extends BaseResponse{

    @SerializedName("data")
    public MarketDetailBean data;

    public static class MarketDetailBean implements Serializable{
        @SerializedName("navigation")
        public ArrayList<NavigationDTO> navigation;
        @SerializedName("category")
        public ArrayList<CategoryDTO> category;

        public static class NavigationDTO implements Serializable{
            @SerializedName("title")
            public String title;
            @SerializedName("img")
            public String img;
            @SerializedName("code")
            public String code;
            /**
             * sort stays a string, so when compared as text "10" comes before "9".
             */
            @SerializedName("sort")
            public String sort;
        }

        public static class CategoryDTO implements Serializable{
            @SerializedName("title")
            public String title;
            @SerializedName("img")
            public String img;
            @SerializedName("code")
            public String code;
            @SerializedName("sort")
            public String sort;


            @SerializedName("subitem")
            public ArrayList<SubItemDTO> subItem;

            public static class SubItemDTO implements Serializable{
                @SerializedName("title")
                public String title;
                @SerializedName("img")
                public String img;
                @SerializedName("code")
                public String code;
                @SerializedName("sort")
                public String sort;
            }
        }
    }
}
