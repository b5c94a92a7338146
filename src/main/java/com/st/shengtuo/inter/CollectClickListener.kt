/*
 * Callback with a single onUpData notification, used by collect click handlers.
 */
package com.st.shengtuo.inter

interface CollectClickListener {
    fun onUpData()
}
