/*
 * Bridges Dialog's lifecycle to a no-argument hook: the framework calls onCreate(Bundle) before
 * the dialog is first shown, and that call forwards to the subclass's onCreate() after the base
 * setup.
 */
package com.xxx.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the SDK's dialogs: the subclass builds its content in onCreate().
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate();
    }

    protected abstract void onCreate();
}
