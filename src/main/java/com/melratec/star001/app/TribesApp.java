/*
 * Initializes the Bmob SDK with the APPID key once, when the process creates the application
 * object.
 */
package com.melratec.star001.app;

import android.app.Application;

import cn.bmob.v3.Bmob;

public class TribesApp extends Application {

    public static String APPID = "YOUR_BMOB_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        Bmob.initialize(this, APPID);
    }
}
