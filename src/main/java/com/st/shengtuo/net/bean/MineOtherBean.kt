/*
 * Gson-mapped "mine" entry with an id, a name and an integer icon.
 */
package com.st.shengtuo.net.bean

import com.google.gson.annotations.SerializedName

data class MineOtherBean(
    @SerializedName("id") var id: String,
    @SerializedName("icon") var icon: Int,
    @SerializedName("name") var name: String,
)
