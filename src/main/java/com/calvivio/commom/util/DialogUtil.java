/*
 * Builds TDialog instances: commomConfig sets shared defaults (centered, dimmed, cancelable by
 * touching outside), and loadingDialog builds on them for a fixed-size loading box that shows a
 * message.
 */
package com.calvivio.commom.util;

import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.calvivio.commom.R;
import com.calvivio.commom.util.tdialog.TDialog;

public class DialogUtil {


    public static TDialog.Builder commomConfig(FragmentActivity activity) {
        TDialog.Builder builder = new TDialog.Builder(activity.getSupportFragmentManager())
                .setGravity(Gravity.CENTER)
                //dialog以外的蒙层的黑暗度0-1, 0表示完全透明, 1代表完全黑暗
                .setDimAmount(0.6f)
                //设置是否禁止触摸Dialog外部来取消这个Dialog, 默认是可以触摸外面取消
                .setCancelableOutside(true);
        return builder;
    }

    public static TDialog loadingDialog(FragmentActivity activity, String msg){
       return commomConfig(activity)
               //设置整个Dialog布局文件
                .setLayoutRes(R.layout.dialog_loding)
                //设置对话框的宽和高
                .setWidth(SizeUtils.dp2px(140))
                .setHeight(SizeUtils.dp2px(120))

               .setDimAmount(0f)
                .setCancelableOutside(false)

                .setOnBindViewListener(viewHolder -> {
                    // msg is captured by the lambda and written into tv_loding when the layout is
                    // bound.
                    viewHolder.setText(R.id.tv_loding,msg);
                })
                .setOnDismissListener(dialog -> {

                })
                .create();
    }
}
