/*
 * Gson-mapped classification entry with its selection state and a list of child items. position
 * defaults to -1 when built in Kotlin. childs has no SerializedName, so Gson maps it by its field
 * name.
 */
package com.st.shengtuo.net.bean

import com.google.gson.annotations.SerializedName

data class ClassificationBean(
    @SerializedName("id") var id: String,
    @SerializedName("name") val name: String,
    @SerializedName("viewType") var viewType: Int,
    @SerializedName("position") var position: Int = -1,
    @SerializedName("isSelected") var isSelected: Boolean,
    @SerializedName("small_cover") var smallCover: String,
    var childs: ArrayList<ClassificationChildBean>,
)
