/*
 * Declares a file-private copy of that same "recharge_money" key string.
 */
@file:JvmName("RechargePointCouponActivityKt")

package com.st.shengtuo.ui.activity

private const val RECHARGE_MONEY = "recharge_money"
