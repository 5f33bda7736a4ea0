/* Stand-in for xUtils 2's BitmapLoadFrom (see com.lidroid.xutils.BitmapUtils): where a bitmap came from. */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    /**
     * xUtils also defines MEMORY_CACHE and DISK_CACHE; this stub has only URI.
     */
    URI
}
