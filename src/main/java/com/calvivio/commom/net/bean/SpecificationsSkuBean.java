/*
 * One specification: a title and its list of values, mapped to the keys title and value.
 */
package com.calvivio.commom.net.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SpecificationsSkuBean {
    @SerializedName("title")
    public String title;
    @SerializedName("value")
    public ArrayList<String> value;
}
