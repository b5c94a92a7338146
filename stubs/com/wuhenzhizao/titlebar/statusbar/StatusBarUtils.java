// Stand-in for the CommonTitleBar library (not served by any registry here): status bar helpers.
package com.wuhenzhizao.titlebar.statusbar;

import android.content.Context;
import android.os.Build;
import android.view.View;

public class StatusBarUtils {
    public static boolean supportTransparentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
