/*
 * Shows a vertical list of NewBean items loaded from the URL in its arguments, with a banner view
 * as the list header, and opens NewInfoActivity with the tapped item's link and title.
 * onViewCreated runs initView, then initData, which sets up the adapter, starts the load and adds
 * the header. The load callback clears and refills datas, the list handed to the adapter, and then
 * notifies it. Refresh and load-more only reset or close the adapter's paging state and footer,
 * and neither requests the data again.
 */
package com.melratec.star001.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xxx.sdk.XXSDK;
import com.melratec.star001.R;
import com.melratec.star001.activity.NewInfoActivity;
import com.melratec.star001.adapter.NewAdapter;
import com.melratec.star001.entity.NewBean;
import com.melratec.star001.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class NewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private View rootView;
    private NewAdapter adapter;
    private RecyclerView mRecyclerView;
    private ArrayList<NewBean> datas;
    private SwipeRefreshLayout swipeLayout;
    private String url;
    /**
     * Filled from the arguments and forwarded unchanged to NewInfoActivity on each click.
     */
    List<String> parameters;


    /**
     * The cast requires an ArrayList or null; any other List type throws ClassCastException.
     */
    public static NewFragment newInstance(String url, List<String> parameters) {
        NewFragment newFragment = new NewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putStringArrayList("parameters", (ArrayList<String>) parameters);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_new, container, false);
        // Keys must match the ones newInstance writes. Without those arguments getArguments is
        // null.
        url = getArguments().getString("url");
        parameters = getArguments().getStringArrayList("parameters");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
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
    protected void initView() {
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        datas = new ArrayList<>();
        adapter = new NewAdapter(datas);

        swipeLayout.setOnRefreshListener(this);

        // A single-column vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        mRecyclerView.setAdapter(adapter);
        loadNewData();
        //广告横幅作为头部
        View headView = XXSDK.newInstance(getActivity()).showBanner(mRecyclerView);
        adapter.addHeaderView(headView);

    }

    private void loadNewData() {
        DataUtils.loadData(NewBean.class, getActivity(), url, new DataUtils.ICallData() {
            @Override
            public void getData(Object object) {
                // Unchecked cast that relies on loadData returning a list of NewBean, the class
                // passed in.
                List<NewBean> newBeanList = (List<NewBean>) object;
                // Refilling the same list object lets the adapter and the click handler both see
                // the loaded rows.
                datas.clear();
                datas.addAll(newBeanList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initAdapter() {
        adapter = new NewAdapter(datas);//初始化适配器，添加适配器数据
        //设置动画加载方式
        adapter.openLoadAnimation(3);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);//为适配器添加上拉监听
        // Load-more opens here with 1, while onRefresh reopens it with 10.
        adapter.openLoadMore(1, true);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NewBean newBean = datas.get(position);//获取点击位置的接下来的Bean
                String url = newBean.getHref();//跳转到的url

                String titleName = newBean.getTitle();//标签的名字
                Intent intent = new Intent(getActivity(), NewInfoActivity.class);
                // NewInfoActivity must read the same keys "url_new", "title_new" and "parameters".
                intent.putExtra("url_new", url);
                intent.putExtra("title_new", titleName);
                intent.putStringArrayListExtra("parameters", (ArrayList<String>) parameters);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置点击事件
     */
    protected void initSetOnClick() {

    }


    /**
     * 刷新数据时该方法被执行
     */
    @Override
    public void onRefresh() {
        // Does not reload. After one second it re-hands the current list to the adapter, drops the
        // "no more" footer, reopens load-more with 10 and stops the refresh spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setNewData(datas);
                adapter.removeAllFooterView();
                adapter.openLoadMore(10, true);
                swipeLayout.setRefreshing(false);
                swipeLayout.setRefreshing(false);

            }
        }, 1000);


    }

    /**
     * 加载更多时执行：没有更多数据，底部显示提示
     */
    @Override
    public void onLoadMoreRequested() {
        // Posting defers the adapter changes to a later main-thread message instead of running
        // them inside the load-more callback.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // false marks that there is no next page, so the adapter stops requesting more.
                adapter.notifyDataChangedAfterLoadMore(false);
                // Inflated with the parent for layout params but not attached, because
                // addFooterView places it. Each request adds one footer, and onRefresh removes
                // them all.
                View view = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                adapter.addFooterView(view);
            }
        });
    }
}
