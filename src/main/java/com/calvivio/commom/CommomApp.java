/*
 * Keeps one process-wide Application reference that stays null until initApp is called, since
 * onCreate does not set it.
 */
package com.calvivio.commom;

import android.app.Application;

public class CommomApp extends Application {

    public static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public static void initApp(Application app) {
        instance = app;
    }

    public static Application getCommomApp() {
        return instance;
    }

}
