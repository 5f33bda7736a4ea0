/*
 * Each call builds a new SDK loader, so callers that want a single loader should keep the returned
 * object.
 */
package com.melratec.star001.utils;

import android.content.Context;

/**
 * The app's picture loader, handed on to the SDK's: newInstance(context).display(imageView, url).
 */
public class BitmapUtils {

    public static com.xxx.sdk.utils.BitmapUtils newInstance(Context context) {
        return com.xxx.sdk.utils.BitmapUtils.newInstance(context);
    }
}
