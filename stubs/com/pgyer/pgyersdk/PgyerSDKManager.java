// Stand-in for the Pgyer SDK (not served by any registry here): its crash and update service is not available, so it only logs.
package com.pgyer.pgyersdk;

import android.app.Application;
import android.util.Log;

public class PgyerSDKManager {
    private static final String TAG = "PgyerSDK";

    public static class Init {
        public Init setContext(Application application) {
            return this;
        }

        public void start() {
            Log.i(TAG, "started (stand-in, no service)");
        }
    }

    public static void reportException(Exception e) {
        Log.w(TAG, "reportException", e);
    }
}
