/*
 * Carries the string fields coupon, deliver and amt plus an isSelected flag, mapped by Gson from
 * matching JSON keys.
 */
package com.st.shengtuo.net.bean

import com.google.gson.annotations.SerializedName

data class PointCouponBean(
    @SerializedName("coupon")
    var coupon: String,
    @SerializedName("deliver")
    var deliver: String,
    @SerializedName("amt")
    var amt: String,
    @SerializedName("isSelected")
    var isSelected: Boolean
)
