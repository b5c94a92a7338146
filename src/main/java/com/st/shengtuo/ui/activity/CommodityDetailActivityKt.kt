/*
 * Holds four file-private string constants in a facade class named CommodityDetailActivityKt.
 */
@file:JvmName("CommodityDetailActivityKt")

package com.st.shengtuo.ui.activity

private const val COMMODITY_ID = "commodity_id"

private const val BLIND_BOX = "blind_box"

private const val ADDRESS = "address"

private const val SUBMIT_ORDER = "submit_order"
