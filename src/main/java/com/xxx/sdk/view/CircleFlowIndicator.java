/*
 * Draws dots for a ViewFlow. setViewFlow links the flow and triggers a re-measure, onSwitched
 * stores the shown position modulo the dot count, and onDraw paints the dots in a row with the
 * current one filled and the rest as rings.
 */
package com.xxx.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per real view of a ViewFlow; the current one is filled.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewFlow viewFlow;
    private int current;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(radius / 3);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        // The modulo maps any position onto a dot: position 7 with 3 dots fills dot 1.
        current = position % count();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldl, int oldt) {
        invalidate();
    }

    private int count() {
        // The dot count is the ViewFlow's getSideBuffer, at least 1, or 0 while no ViewFlow is
        // linked.
        return viewFlow == null ? 0 : Math.max(1, viewFlow.getSideBuffer());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (count() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Each dot gets a slot 3 radii wide: at density 2 the radius is 8 px, so 3 dots need 72 px
        // of width and 18 px of height, plus padding.
        int width = (int) (count() * 3 * radius) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + radius + 1;
        for (int i = 0; i < count(); i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            // Each centre sits 1.5 radii into its slot, so with radius 8 dot i is at left padding
            // + 12 + 24·i px.
            canvas.drawCircle(getPaddingLeft() + radius * (1.5f + 3 * i), y, radius, paint);
        }
    }
}
