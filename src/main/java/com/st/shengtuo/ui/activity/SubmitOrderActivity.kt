package com.st.shengtuo.ui.activity

/**
 * File-private string constants, visible only within this file.
 */
private const val ADDRESS = "address"
private const val SUBMIT_ORDER = "submit_order"
