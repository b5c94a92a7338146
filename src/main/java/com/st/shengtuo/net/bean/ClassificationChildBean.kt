/*
 * Gson-mapped child of a classification, holding an id, a display title and a cover.
 */
package com.st.shengtuo.net.bean

import com.google.gson.annotations.SerializedName

data class ClassificationChildBean(
    @SerializedName("id") val id: String,
    @SerializedName("show_title") val showTitle: String,
    @SerializedName("small_cover") val smallCover: String,
)
