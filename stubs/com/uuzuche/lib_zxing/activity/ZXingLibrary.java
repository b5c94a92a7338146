// Stand-in for the zxing-library (not served by any registry here): its scanner screen is not used, so there is nothing to set up.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
