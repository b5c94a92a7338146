package com.calvivio.commom.util.tdialog.listener;

import android.view.View;

import com.calvivio.commom.util.tdialog.TDialog;
import com.calvivio.commom.util.tdialog.base.BindViewHolder;

/**
 * 当前类注释:控件点击回调
 */
public interface OnViewClickListener {
    /**
     * 控件点击回调
     * @param viewHolder 绑定布局的ViewHolder，作用是方便得到View
     * @param view 当前点击的View
     * @param tDialog 当前弹窗
     */
    void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog);
}
