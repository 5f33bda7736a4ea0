/*
 * Common base of the app's screens: a subclass calls init() after setting its content view, so
 * initView() finds its views before initData() starts loading data into them.
 */
package com.melratec.star001.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: init() runs initView() then initData().
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** The app's theme colour; the category pages paint their tabs and the toolbar with it. */
    public static String ThemeColor = "#4876FF";

    protected void init() {
        initView();
        initData();
    }

    public abstract void initView();

    public abstract void initData();

    /** Colours this screen's status bar, where the system allows it (API 21 on). */
    public void setThemeColor(String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Color.parseColor accepts strings such as "#4876FF" and throws
            // IllegalArgumentException on an unknown format.
            getWindow().setStatusBarColor(Color.parseColor(color));
        }
    }
}
