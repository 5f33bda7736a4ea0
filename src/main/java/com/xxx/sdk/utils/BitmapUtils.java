/*
 * Each instance owns its own xUtils loader, created in the private constructor, so newInstance is
 * the only way to get one and never reuses an earlier instance.
 */
package com.xxx.sdk.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows pictures from the web in ImageViews, through xUtils' BitmapUtils.
 */
public class BitmapUtils {
    private final com.lidroid.xutils.BitmapUtils bitmapUtils;

    private BitmapUtils(Context context) {
        bitmapUtils = new com.lidroid.xutils.BitmapUtils(context);
    }

    public static BitmapUtils newInstance(Context context) {
        return new BitmapUtils(context);
    }

    public void display(ImageView imageView, String url) {
        bitmapUtils.display(imageView, url);
    }
}
