package com.st.shengtuo.ext

import com.alibaba.fastjson.JSONObject
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * A JSON request body built by block, for example postBody { put("page", 1) } sends {"page":1}.
 * Null values are left out.
 */
fun postBody(block: JSONObject.() -> Unit): RequestBody =
    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObject().apply(block).toJSONString())
