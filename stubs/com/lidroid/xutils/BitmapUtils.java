/*
 * Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils, not served by the registries): fetches a
 * picture over HTTP off the main thread, reports progress, and hands the bitmap (or the failure
 * image) back on the main thread.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
    /** The uri each view shows last, so that a late answer for an earlier uri is dropped. */
    private static final Map<View, String> SHOWING = new WeakHashMap<>();

    private final Context context;
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        config.setLoadingDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        config.setLoadFailedDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, new DefaultBitmapLoadCallBack<T>());
    }

    public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        SHOWING.put(container, uri);
        if (container instanceof ImageView && config.getLoadingDrawable() != null) {
            ((ImageView) container).setImageDrawable(config.getLoadingDrawable());
        }
        // Each call fetches the picture again and decodes it at full size. Unlike xUtils, no
        // memory or disk cache is kept and the bitmap is not scaled to the view.
        LOADER.execute(() -> {
            try {
                // Only what java.net.URL can open is loaded here. A bare file path or an assets/
                // uri, which xUtils accepts, ends in onLoadFailed.
                URLConnection connection = new URL(uri).openConnection();
                final long total = connection.getContentLength();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                        final long current = bytes.size();
                        if (total > 0) {
                            main.post(() -> {
                                if (Objects.equals(uri, SHOWING.get(container))) {
                                    callBack.onLoading(container, uri, config, total, current);
                                }
                            });
                        }
                    }
                }
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
                if (bitmap == null) {
                    throw new IOException("not a picture: " + uri);
                }
                main.post(() -> {
                    if (Objects.equals(uri, SHOWING.get(container))) {
                        callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
                    }
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (Objects.equals(uri, SHOWING.get(container))) {
                        callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                    }
                });
            }
        });
    }
}
