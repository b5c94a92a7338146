/*
 * Gson-mapped bill entry; time is a Long, while price and type stay as raw strings.
 */
package com.st.shengtuo.net.bean

import com.google.gson.annotations.SerializedName

data class BillContentBean(
    @SerializedName("title") var title: String,
    @SerializedName("id") var id: String,
    @SerializedName("time") var time: Long,
    @SerializedName("price") var price: String,
    @SerializedName("type") var type: String,
)
