/*
 * Holds one address record that Gson fills from JSON keys matching each property name, including a
 * default flag.
 */
package com.st.shengtuo.net.bean

import com.google.gson.annotations.SerializedName

data class MyAddressBean(
    @SerializedName("default")
    var default: Boolean,
    @SerializedName("city")
    var city: String,
    @SerializedName("detail")
    var detail: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("phone")
    var phone: String
)
