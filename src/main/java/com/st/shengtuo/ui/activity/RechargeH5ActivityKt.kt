/*
 * Declares a file-private constant equal to the extra key RechargeH5Activity reads.
 */
@file:JvmName("RechargeH5ActivityKt")

package com.st.shengtuo.ui.activity

private const val RECHARGE_MONEY = "recharge_money"
