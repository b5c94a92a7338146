/*
 * Home notice title and content, read from JSON keys of those names.
 */
package com.st.shengtuo.bean

import com.google.gson.annotations.SerializedName

data class HomeNoticeBean(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("content")
    val content: String = ""
)
