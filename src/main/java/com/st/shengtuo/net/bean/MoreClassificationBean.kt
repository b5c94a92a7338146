/*
 * Gson-mapped classification entry; the JSON key logoimage is mapped to the field logoImage.
 */
package com.st.shengtuo.net.bean

import com.google.gson.annotations.SerializedName

data class MoreClassificationBean(
    @SerializedName("id") val id: String,
    @SerializedName("code") val code: String,
    @SerializedName("caption") val caption: String,
    @SerializedName("logoimage") val logoImage: String,
)
