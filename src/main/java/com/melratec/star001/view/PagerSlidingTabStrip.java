/*
 * Draws a tab row for a ViewPager. setViewPager builds one TextView per adapter page and registers
 * pageListener, which keeps scrollPosition and scrollOffset current while the user swipes. onDraw
 * reads those two fields to slide the indicator between tabs, and onPageSelected recolours the
 * text and scrolls the row. A listener set with setOnPageChangeListener gets every pager event
 * after the strip has handled it.
 */
package com.melratec.star001.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontally scrolling row of a ViewPager's page titles. Tapping a tab selects its page; the
 * selected tab's text takes the selected colour and an indicator line marks it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private final int tabPadding;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * The page position and the 0–1 fraction toward the next page from the last onPageScrolled;
     * together they place the indicator.
     */
    private int scrollPosition;
    private float scrollOffset;

    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private static final int UNDERLINE_COLOR = 0x1A000000;
    private int underlineHeight;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    /**
     * This is the same grey as textColor until setSelectedTextColor is called, so by default only
     * the indicator marks the selected tab.
     */
    private int selectedTextColor = 0xFF666666;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            // Redrawing on every scroll frame makes the indicator follow the finger.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
            View tab = tabsContainer.getChildAt(position);
            // Centres the tab: with a 400 px strip and a 100 px tab at left 300, the row scrolls
            // to 300 - (400 - 100) / 2 = 150.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and truncated to pixels: at density 1.5 the indicator is 4 px, the
        // underline 1 px and the tab padding 24 px.
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) density;
        tabPadding = (int) (16 * density);
        // Fill viewport stretches the container when the tabs are narrower than the strip; drawing
        // is turned on because a ViewGroup skips onDraw by default.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds one tab per page of the pager's adapter. */
    public void setViewPager(final ViewPager pager) {
        this.pager = pager;
        // Removing before adding keeps the listener registered only once if setViewPager runs
        // again on the same pager.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The pager must already have an adapter; the tab count is fixed here, so setViewPager
        // must run again after the adapter changes.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Places the indicator on the current page before any scroll event arrives.
        scrollPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    private void updateTabStyles() {
        // Before a pager is set, no index matches, so every tab gets textColor.
        int selected = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? selectedTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(UNDERLINE_COLOR);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        // Clamped so that a current item past the last tab still draws under the last one.
        View tab = tabsContainer.getChildAt(Math.min(scrollPosition, count - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        // Moves both edges toward the next tab: tab 0 at 0–100 and tab 1 at 100–260 with offset
        // 0.5 give an indicator from 50 to 180.
        if (scrollOffset > 0f && scrollPosition + 1 < count) {
            View next = tabsContainer.getChildAt(scrollPosition + 1);
            left += scrollOffset * (next.getLeft() - left);
            right += scrollOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);

        paint.setColor(dividerColor);
        // Draws a divider at the right edge of every tab except the last, covering the middle half
        // of the height.
        for (int i = 0; i < count - 1; i++) {
            int x = tabsContainer.getChildAt(i).getRight();
            canvas.drawLine(x, height / 4f, x, height * 3 / 4f, paint);
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * These setters take raw pixels, unlike the dp-based defaults set in the constructor.
     */
    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }
}
