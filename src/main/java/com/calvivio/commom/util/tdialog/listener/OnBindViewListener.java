/*
 * Callback that hands a dialog's BindViewHolder to callers so they can fill in its views.
 */
package com.calvivio.commom.util.tdialog.listener;

import com.calvivio.commom.util.tdialog.base.BindViewHolder;

public interface OnBindViewListener {
    /**
     * 绑定布局监听
     * @param viewHolder 布局ViewHolder
     */
    void bindView(BindViewHolder viewHolder);
}
