/*
 * A plain ImageView subclass that only adds the constructor needed to inflate it from layout XML.
 */
package com.melratec.star001.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a viewer page.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
