package com.st.shengtuo

/**
 * Process-wide flags.
 */
object AppVariate {
    /** The server offers a newer app version (set from the appver reply). */
    var isUpdate = false
}
