/*
 * Wraps one ProgressDialog made at construction with a fixed loading message; the context must be
 * an activity for show() to work.
 */
package com.melratec.star001.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog shown while a page's data loads.
 */
public class ProgressUtils {
    private final ProgressDialog dialog;

    public ProgressUtils(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
