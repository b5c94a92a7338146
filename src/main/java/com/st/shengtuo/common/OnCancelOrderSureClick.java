/*
 * Callback interface whose single method receives a reason string.
 */
package com.st.shengtuo.common;

public interface OnCancelOrderSureClick {
    void onItemClick(String reason);
}
