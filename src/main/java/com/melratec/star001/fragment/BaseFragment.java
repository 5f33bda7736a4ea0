/*
 * Base for the tab-host fragments: init runs initView, initData and initSetOnClick in that order.
 * Subclasses must assign rootView before calling init, because findViewById searches only under
 * rootView and returns null while it is unset.
 */
package com.melratec.star001.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {
    public View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // Hides the fragment's view whenever its menu is marked invisible. Before the view exists
        // there is nothing to hide, so the call is skipped.
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 初始化
     */
    protected void init() {
        initView();
        initData();
        initSetOnClick();
    }

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    /**
     * 设置点击事件
     */
    protected abstract void initSetOnClick();

    /**
     * 简化findViewById的操作
     */
    protected View findViewById(int id) {
        return (rootView != null ? rootView.findViewById(id) : null);
    }
}
