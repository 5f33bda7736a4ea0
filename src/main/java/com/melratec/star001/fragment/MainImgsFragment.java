/*
 * Hosts a tab strip over a ViewPager whose pages are ImgFragment instances built from a server
 * response for the given type. onViewCreated calls BaseFragment.init, which binds the strip and
 * pager and then runs initData. initData creates empty page and title lists, attaches the pager
 * adapter to them, styles the strip, starts the request and applies the theme. The callback parses
 * the response into type entries and appends one page and one title per entry. It then notifies
 * the adapter and only afterwards binds the strip to the pager. setTheme also colors the host
 * toolbar and, on API 21 and later, darkens the system bars.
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

public class MainImgsFragment extends BaseFragment {

    private ViewPager mViewPager;
    private String type;
    private PagerSlidingTabStrip tabStrip;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;
    private MyPagerAdapter pagerAdapter;


    /**
     * 获得MainImgsFragment的实例
     *
     * @param type 参数
     * @return 返回MainImgsFragment实例
     */
    public static MainImgsFragment newInstance(String type) {
        MainImgsFragment fragment = new MainImgsFragment();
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
        // Must be read before init runs, because addFragments passes type to the request.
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
        // The adapter receives the same lists that the callback fills later. The child fragment
        // manager ties the page fragments to this fragment.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to 100 pages on each side of the current one alive, so switching tabs does not
        // destroy pages and trigger their loads again.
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

        // initTabsValue sets the defaults first, and setTheme runs afterwards to override the
        // background, text and indicator colors.
        initTabsValue();
        addFragments();
        setTheme();
    }

    private void addFragments() {

        // The dialog is shown before the request and dismissed as the first step of the callback.
        ProgressUtils progressUtils = new ProgressUtils(getActivity());
        progressUtils.show();
        DataUtils.getImgsData(getActivity(), type, new DataUtils.ICallData<DataBean>() {
            @Override
            public void getData(DataBean dataBean) {
                progressUtils.dismiss();
                String data = dataBean.getData();
                // The response carries its payload as a JSON string in the data field, so fastjson
                // parses that string a second time into DataInfoBean.
                DataInfoBean dataInfoBean = JSON.parseObject(data, DataInfoBean.class);
                List<DataInfoBean.TypeBean> typeBeans = dataInfoBean.getTypes();
                // One tab for each type entry, in response order. The file URL and parameter list
                // go to the page and the title goes to the strip, which keeps fragments and titles
                // the same length. An empty types list leaves the pager with no pages.
                for (DataInfoBean.TypeBean typeBean : typeBeans) {
                    List<String> parameter = typeBean.getParameter();

                    fragments.add(ImgFragment.newInstance(typeBean.getFileUrl(), parameter));
                    titles.add(typeBean.getTitle());

                }
                pagerAdapter.notifyDataSetChanged();
                // Bound after the notify so the strip reads the final page count and titles.
                tabStrip.setViewPager(mViewPager);
            }
        });
    }

    private void initTabsValue() {
        tabStrip.setIndicatorColor(Color.BLUE);//下划线？
        tabStrip.setDividerColor(Color.TRANSPARENT);//分割线？
        tabStrip.setBackgroundColor(Color.parseColor("#4876FF"));
        // Converts 1 dp to pixels for this screen, truncated by the int cast. For example, at
        // density 2.0 this gives 2 px, and the 5 dp indicator below gives 10 px.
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
        // The cast assumes the host is MainHomeActivity, and any other host throws
        // ClassCastException.
        MainHomeActivity fragmentActivity = (MainHomeActivity) getActivity();
        fragmentActivity.getToolbar().setBackgroundColor(Color.parseColor(BaseActivity.ThemeColor));

        // setStatusBarColor and setNavigationBarColor exist only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getActivity().getWindow();
            window.setStatusBarColor(colorBurn(Color.parseColor(BaseActivity.ThemeColor)));
            window.setNavigationBarColor(colorBurn(Color.parseColor(BaseActivity.ThemeColor)));
        }

    }

    /**
     * Darkens a color by keeping 90% of each channel, rounded down. For example, #4876FF gives red
     * 72×0.9=64.8→64, green 118×0.9=106.2→106 and blue 255×0.9=229.5→229. Color.rgb sets alpha to
     * 255, so the result is always opaque.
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
