/*
 * getIdentifier finds resources by name in the host app's package and returns 0 when nothing
 * matches, so callers must check for 0.
 */
package com.xxx.sdk.utils;

import android.content.Context;

/**
 * The SDK has no R of its own: it looks up the app's resources by name.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
