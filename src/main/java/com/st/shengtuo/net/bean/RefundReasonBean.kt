/*
 * Pairs a refund reason name with a mutable selected flag, mapped by Gson.
 */
package com.st.shengtuo.net.bean

import com.google.gson.annotations.SerializedName

data class RefundReasonBean(
    @SerializedName("name")
    var name: String,
    @SerializedName("selected")
    var selected: Boolean
)
