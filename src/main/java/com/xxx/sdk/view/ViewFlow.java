/*
 * An AdapterView that holds at most one child: the adapter's view for currentPosition, sized to
 * fill the whole view. Every move goes through setSelection. That call can come from setAdapter,
 * from a horizontal swipe handled in onTouchEvent, or from the flowNext runnable, which the
 * main-thread handler reposts every timeSpan milliseconds once startAutoFlowTimer has run.
 * setSelection clamps the position, swaps the child only when the adapter returns a different
 * view, and reports each switch to the indicator. The timer is dropped on detach and started again
 * on attach while autoFlow is set.
 */
package com.xxx.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows one view of its adapter at a time. A horizontal swipe moves to the next or previous
 * position, and the auto-flow timer moves to the next one every time span; the flow indicator is
 * told of each switch.
 */
public class ViewFlow extends AdapterView<Adapter> {
    /**
     * Main-looper handler, so flowNext always runs on the UI thread and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Distance in pixels, scaled for the screen density, that a horizontal move must exceed before
     * it counts as a swipe.
     */
    private final int touchSlop;
    private Adapter adapter;
    private int currentPosition;
    /**
     * The only child, also handed back to the adapter as the view to reuse.
     */
    private View currentView;
    private int sideBuffer = 1;
    private FlowIndicator indicator;
    private ViewGroup parentViewpager;
    /**
     * Milliseconds between auto-flow steps, used both for the first delay and for each repost.
     */
    private long timeSpan = 3000;
    /**
     * Set by startAutoFlowTimer and never cleared here, so once the timer has been started,
     * attaching and swiping restart it.
     */
    private boolean autoFlow;
    /**
     * X of the last ACTION_DOWN, recorded in onInterceptTouchEvent; onTouchEvent measures the
     * swipe from it.
     */
    private float downX;

    private final Runnable flowNext = new Runnable() {
        @Override
        public void run() {
            // setSelection clamps the position, so with 3 items at position 2 this step selects 2
            // again.
            setSelection(currentPosition + 1);
            // Reposts itself, so the timer keeps running until its callbacks are removed.
            handler.postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    /** The parent stops taking the touches while this view is touched. */
    public void setParentViewpager(ViewGroup parentViewpager) {
        this.parentViewpager = parentViewpager;
    }

    /** How many real views there are: the indicator counts position modulo this. */
    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
    }

    public int getSideBuffer() {
        return sideBuffer;
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        this.indicator = indicator;
        // Gives the indicator a link back to this view.
        indicator.setViewFlow(this);
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        // Removing any pending step first keeps repeated calls from queuing two runnables and
        // doubling the pace.
        handler.removeCallbacks(flowNext);
        handler.postDelayed(flowNext, timeSpan);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Shows the view at the kept position right away, and does nothing while the adapter is
        // null or empty.
        setSelection(currentPosition);
    }

    @Override
    public View getSelectedView() {
        return currentView;
    }

    @Override
    public void setSelection(int position) {
        // Without items there is nothing to clamp to, so the position, the child and the indicator
        // stay as they were.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Clamps into 0..count-1: with 4 items, 6 becomes 3 and -1 becomes 0.
        currentPosition = Math.max(0, Math.min(position, adapter.getCount() - 1));
        // Passing the current child lets the adapter fill it in and return it instead of making a
        // new view.
        View view = adapter.getView(currentPosition, currentView, this);
        if (view != currentView) {
            // The old child is removed only when the adapter gave a new view, which keeps at most
            // one child.
            removeAllViewsInLayout();
            LayoutParams lp = view.getLayoutParams();
            // Falls back to MATCH_PARENT in both directions when the view has no layout params of
            // its own.
            addViewInLayout(view, 0, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
            currentView = view;
        }
        requestLayout();
        invalidate();
        // The indicator is told on every call, even when the position did not change.
        if (indicator != null) {
            indicator.onSwitched(view, currentPosition);
        }
    }

    /** Takes no room while it has nothing to show. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Zero size while nothing is shown; otherwise the child is forced to exactly this view's
        // measured size.
        if (currentView == null) {
            setMeasuredDimension(0, 0);
        } else {
            currentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (currentView != null) {
            // Coordinates are relative to this view, so the child covers it from its top-left
            // corner.
            currentView.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            if (parentViewpager != null) {
                // Keeps the parent from taking the gesture away while it runs here; the parent is
                // released again on up or cancel.
                parentViewpager.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Takes over the gesture once a move drifts more than touchSlop from the down point, for
        // example a 20 px move against a slop of 16.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (parentViewpager != null) {
                parentViewpager.requestDisallowInterceptTouchEvent(false);
            }
            float dx = ev.getX() - downX;
            // A cancel only releases the parent; only a finished move longer than touchSlop
            // switches views.
            if (action == MotionEvent.ACTION_UP && Math.abs(dx) > touchSlop) {
                // A left swipe (negative dx) moves to the next position, a right swipe to the
                // previous one.
                setSelection(currentPosition + (dx < 0 ? 1 : -1));
                if (autoFlow) {
                    // Restarts the delay so the next automatic step comes a full span after the
                    // swipe.
                    startAutoFlowTimer();
                }
            }
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoFlow) {
            startAutoFlowTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // autoFlow is kept, so onAttachedToWindow resumes the timer.
        handler.removeCallbacks(flowNext);
    }
}
