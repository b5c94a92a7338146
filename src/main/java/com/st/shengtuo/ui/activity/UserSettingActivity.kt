package com.st.shengtuo.ui.activity

/**
 * Private top-level, so this key is visible only within this file.
 */
private const val SET_TYPE = "set_type"
