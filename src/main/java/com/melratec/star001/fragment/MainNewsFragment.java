/*
 * Hosts a tab strip over a ViewPager whose pages are NewFragment instances built from the news
 * response for the given type. onViewCreated calls BaseFragment.init, which binds the strip and
 * pager and then runs initData. initData creates empty page and title lists, attaches the pager
 * adapter to them, styles the strip, sends the request and applies the theme. The callback turns
 * each type entry in the parsed payload into one page and one title. It notifies the adapter
 * before binding the strip, so the tabs match the filled lists. setTheme also recolors the host
 * toolbar and, on API 21 and later, the system bars.
 */
package com.melratec.star001.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.melratec.star001.R;
import com.melratec.star001.activity.BaseActivity;
import com.melratec.star001.activity.MainHomeActivity;
import com.melratec.star001.adapter.MyPagerAdapter;
import com.melratec.star001.entity.DataBean;
import com.melratec.star001.entity.DataInfoBean;
import com.melratec.star001.utils.DataUtils;
import com.melratec.star001.utils.ProgressUtils;
import com.melratec.star001.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MainNewsFragment extends BaseFragment {

    private ViewPager mViewPager;
    private String type;
    private PagerSlidingTabStrip tabStrip;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;
    private MyPagerAdapter pagerAdapter;


    /**
     * 获得MainNewsFragment的实例
     *
     * @param type 参数
     * @return 返回MainNewsFragment实例
     */
    public static MainNewsFragment newInstance(String type) {
        MainNewsFragment fragment = new MainNewsFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mainface, container, false);
        // Read here, before init, because addFragments sends type with the news request.
        type = getArguments().getString("type");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    protected void initView() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // The adapter shares the fragments and titles lists that the callback appends to. Pages
        // live in the child fragment manager.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        // Retains up to 100 pages on each side of the current one, so tab switches do not destroy
        // pages and rerun their loads.
        mViewPager.setOffscreenPageLimit(100);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Order matters: setTheme runs after initTabsValue and overrides the background, text and
        // indicator colors set there.
        initTabsValue();
        addFragments();
        setTheme();
    }

    private void addFragments() {

        // The progress dialog opens before the request and is dismissed first thing in the
        // callback.
        ProgressUtils progressUtils = new ProgressUtils(getActivity());
        progressUtils.show();
        DataUtils.getNewsData(getActivity(), type, new DataUtils.ICallData<DataBean>() {
            @Override
            public void getData(DataBean dataBean) {
                progressUtils.dismiss();
                String data = dataBean.getData();
                // The data field holds the payload as a JSON string, which fastjson parses again
                // into DataInfoBean.
                DataInfoBean dataInfoBean = JSON.parseObject(data, DataInfoBean.class);
                List<DataInfoBean.TypeBean> typeBeans = dataInfoBean.getTypes();
                // Each type entry becomes one NewFragment page plus its title, in response order,
                // so both lists grow together. If types is empty, the pager has no pages.
                for (DataInfoBean.TypeBean typeBean : typeBeans) {
                    List<String> parameter = typeBean.getParameter();

                    fragments.add(NewFragment.newInstance(typeBean.getFileUrl(), parameter));
                    titles.add(typeBean.getTitle());

                }
                pagerAdapter.notifyDataSetChanged();
                // The strip is bound only after the notify, so it reads the final page count and
                // titles.
                tabStrip.setViewPager(mViewPager);
            }
        });
    }

    private void initTabsValue() {
        tabStrip.setIndicatorColor(Color.BLUE);//下划线？
        tabStrip.setDividerColor(Color.TRANSPARENT);//分割线？
        tabStrip.setBackgroundColor(Color.parseColor("#4876FF"));
        // 1 dp converted to pixels and truncated. At density 3.0 this gives 3 px, and the 5 dp
        // indicator gives 15 px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        tabStrip.setSelectedTextColor(Color.parseColor("#282828"));//设置标签点击后的颜色
        tabStrip.setTextColor(Color.parseColor("#93989F"));
    }

    @Override
    protected void initSetOnClick() {

    }

    private void setTheme() {
       /* 设置主题色和状态栏*/

        tabStrip.setBackgroundColor(Color.parseColor(BaseActivity.ThemeColor));
        tabStrip.setTextColor(Color.parseColor("#93989F"));
        tabStrip.setIndicatorColor(Color.parseColor("#168EFF"));
        // Assumes the host is MainHomeActivity; under any other activity this cast throws
        // ClassCastException.
        MainHomeActivity fragmentActivity = (MainHomeActivity) getActivity();
        fragmentActivity.getToolbar().setBackgroundColor(Color.parseColor(BaseActivity.ThemeColor));

        // System bar colors can only be set from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getActivity().getWindow();
            window.setStatusBarColor(colorBurn(Color.parseColor(BaseActivity.ThemeColor)));
            window.setNavigationBarColor(colorBurn(Color.parseColor(BaseActivity.ThemeColor)));
        }

    }

    /**
     * Scales each channel to 90%, rounded down. For example, #168EFF gives red 22×0.9=19.8→19,
     * green 142×0.9=127.8→127 and blue 255×0.9=229.5→229. Color.rgb returns the result fully
     * opaque.
     */
    private int colorBurn(int RGBValues) {
        int alpha = RGBValues >> 24;
        int red = RGBValues >> 16 & 0xFF;
        int green = RGBValues >> 8 & 0xFF;
        int blue = RGBValues & 0xFF;
        red = (int) Math.floor(red * (1 - 0.1));
        green = (int) Math.floor(green * (1 - 0.1));
        blue = (int) Math.floor(blue * (1 - 0.1));
        return Color.rgb(red, green, blue);
    }


}
