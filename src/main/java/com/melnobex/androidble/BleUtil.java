/*
 * Loads the native SoundDesigner.Core library on first use of the class and exposes its BleManager
 * init and teardown calls.
 */
package com.melnobex.androidble;

import android.content.Context;

public class BleUtil {
    static {
        System.loadLibrary("SoundDesigner.Core");
    }

    /**
     * BleManager初始化
     */
    public static native void BleManager_Init(Context context);

    /**
     * BleManager销毁
     */
    public static native void BleManager_DeInit();

}
