/*
 * Shows a two-column staggered grid of ImgBean items loaded from the URL in its arguments, and
 * opens ImgsActivity for a tapped item. newInstance writes url and parameters into the Bundle and
 * onCreateView reads them back. onViewCreated then finds the views and runs initData, which builds
 * the adapter and starts the load, so datas and the adapter exist before the callback touches
 * them. The load callback clears and refills datas, the list handed to the adapter, and then
 * notifies it. Pull-to-refresh and load-more only reset or close the adapter's paging state and
 * footer, and neither one requests data again.
 */
package com.melratec.star001.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melratec.star001.R;
import com.melratec.star001.activity.ImgsActivity;
import com.melratec.star001.adapter.QuickAdapter;
import com.melratec.star001.entity.ImgBean;
import com.melratec.star001.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片
 */
public class ImgFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public View rootView;
    private String url;
    private SwipeRefreshLayout swipeLayout;
    private List<ImgBean> datas;
    private List<String> parameters;

    private QuickAdapter mQuickAdapter;

    private RecyclerView mRecyclerView;
    private int mCurrentCounter = 0;

    private static final int TOTAL_COUNTER = 18;

    /**
     * Page size handed to openLoadMore both during setup and after each refresh.
     */
    private static final int PAGE_SIZE = 6;


    /**
     * The cast requires the caller to pass an ArrayList or null. Any other List type throws
     * ClassCastException here.
     */
    public static ImgFragment newInstance(String url, List<String> parameters) {
        ImgFragment fragment = new ImgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putStringArrayList("parameters", (ArrayList<String>) parameters);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_face, container, false);
        // getArguments is non-null only for instances made through newInstance, and the keys "url"
        // and "parameters" must match the ones written there.
        url = getArguments().getString("url");
        parameters = getArguments().getStringArrayList("parameters");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up first because initData attaches the listener, layout manager and
        // adapter to them.
        initView();
        initData();
    }

    private void initView() {
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
    }


    private void initData() {
        swipeLayout.setOnRefreshListener(this);
        datas = new ArrayList<>();//初始化Bean数据集合
        // Two vertical columns, with item heights allowed to differ from column to column.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        initAdapter();
        addHeadView();//添加头部
        mRecyclerView.setAdapter(mQuickAdapter);
        // The request starts only after the adapter is attached, so the notify in the callback
        // updates a bound list.
        loadImgData();
    }

    /**
     * 加载数据
     */
    private void loadImgData() {
        DataUtils.loadData(ImgBean.class, getActivity(), url, new DataUtils.ICallData() {
            @Override
            public void getData(Object object) {
                // Unchecked cast: loadData is given ImgBean.class, and the callback assumes the
                // result is a list of that type.
                List<ImgBean> beanList = (List<ImgBean>) object;
                // Clearing and refilling keeps the same list object, so both the adapter and the
                // click handler's datas.get see the new rows.
                datas.clear();
                datas.addAll(beanList);
                mQuickAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载适配器
     */
    private void initAdapter() {
        mQuickAdapter = new QuickAdapter(getActivity(), datas);//初始化适配器，添加适配器数据
        //设置动画加载方式
        mQuickAdapter.openLoadAnimation(3);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnLoadMoreListener(this);//为适配器添加上拉监听
        //设置上拉加载每次加载的数量为6，为true。
        mQuickAdapter.openLoadMore(PAGE_SIZE, true);
        //设置监听点击的时间，跳转到另一个界面使用
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes datas directly. addHeadView adds nothing, so no header offset
                // has to be subtracted.
                ImgBean imgBean = datas.get(position);//获取点击位置的接下来的Bean
                String indexUrl = imgBean.getHref();//跳转到的url
                Intent intent = new Intent(getActivity(), ImgsActivity.class);
                intent.putExtra(ImgsActivity.INDEXURL, indexUrl);
                // parameters is forwarded to ImgsActivity exactly as it arrived in the arguments.
                intent.putStringArrayListExtra("parameters", (ArrayList<String>) parameters);
                startActivity(intent);
            }
        });
    }

    /**
     * 为适配器添加头部View（暂无头部）
     */
    private void addHeadView() {
    }

    /**
     * 处理刷新操作
     */
    @Override
    public void onRefresh() {
        // Does not fetch again. After one second it hands the current list back to the adapter,
        // drops the "no more" footer and reopens load-more with pages of 6.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mQuickAdapter.setNewData(datas);
                mQuickAdapter.removeAllFooterView();
                mQuickAdapter.openLoadMore(PAGE_SIZE, true);
                mCurrentCounter = PAGE_SIZE;
                // The spinner stops only after the adapter has been reset.
                swipeLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * 处理加载操作：没有更多数据，底部显示提示
     */
    @Override
    public void onLoadMoreRequested() {
        // Posting runs the adapter changes on a later main-thread message instead of inside the
        // callback that asked for more.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // false tells the adapter there is no next page, so it stops requesting more.
                mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                // The footer is inflated with the RecyclerView's parent for layout params but is
                // not attached, because addFooterView places it. Each request adds one footer, and
                // onRefresh's removeAllFooterView clears them.
                View view = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                mQuickAdapter.addFooterView(view);
            }
        });
    }
}
