/*
 * Pages a fixed list of ready-made views. When the pager asks for a page, the adapter adds that
 * view to the container and returns the view itself as the page's key.
 */
package com.melratec.star001.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * Pages of the picture viewer: one view each, added to the pager as it shows them.
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private final LinkedList<View> views;

    public MyViewPagerAdapter(LinkedList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the view as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached, so it can be added again when the pager comes back to that
        // position.
        container.removeView((View) object);
    }
}
