/*
 * Holds one image's Url, Width and Height; @SerializedName maps those capitalised keys onto
 * lowercase fields, and the two sizes stay strings.
 */
package com.calvivio.commom.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class  IntroImgDTO implements Serializable {
    @SerializedName("Url")
    public String url;
    @SerializedName("Width")
    public String width;
    @SerializedName("Height")
    public String height;

}
