/*
 * Holds a post's title, content, image and Long time, read by Gson from same-named JSON keys.
 */
package com.st.shengtuo.net.bean

import com.google.gson.annotations.SerializedName

data class MyPostBean(
    @SerializedName("title")
    var title: String,
    @SerializedName("content")
    var content: String,
    @SerializedName("time")
    var time: Long,
    @SerializedName("image")
    var image: String
)
