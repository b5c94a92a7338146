/*
 * Defines the extra key MarketFragment uses to pass categories.
 */
@file:JvmName("MarketFragmentKt")

package com.st.shengtuo.ui.fragment

internal const val CATEGORIES = "categories"
