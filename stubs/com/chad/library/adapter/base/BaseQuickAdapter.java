/*
 * Stand-in for BaseRecyclerViewAdapterHelper 1.x's BaseQuickAdapter (com.chad.library.adapter.base;
 * its 1.x API is not served): a RecyclerView adapter over a list, with header and footer rows,
 * load-more and item clicks.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int HEADER = 1 << 20;
    private static final int FOOTER = 1 << 21;

    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private RequestLoadMoreListener loadMoreListener;
    private OnRecyclerViewItemClickListener itemClickListener;
    private boolean loadMoreEnable;
    private boolean loadingMore;
    private int pageSize;
    private boolean animate;
    private int lastAnimated = -1;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        /** position is the row's index in the data list; header rows are not counted. */
        void onItemClick(View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    /** Rows fade in the first time they show. */
    public void openLoadAnimation(int animationType) {
        // animationType is ignored, so every type fades rows in. The library instead scales or
        // slides rows in according to the type.
        animate = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** While enabled, binding the last row of at least pageSize rows asks the listener for more. */
    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        loadMoreEnable = enable;
    }

    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        loadingMore = false;
        loadMoreEnable = isNextLoad;
        notifyDataSetChanged();
    }

    public void setNewData(List<T> data) {
        mData = data;
        loadingMore = false;
        lastAnimated = -1;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        footers.clear();
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + mData.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER + position;
        }
        int footer = position - headers.size() - mData.size();
        return footer >= 0 ? FOOTER + footer : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == 0) {
            final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getLayoutPosition() - headers.size());
                }
            });
            return holder;
        }
        View view = viewType >= FOOTER ? footers.get(viewType - FOOTER) : headers.get(viewType - HEADER);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != 0) {
            return;
        }
        int index = position - headers.size();
        convert(holder, mData.get(index));
        if (animate && position > lastAnimated) {
            lastAnimated = position;
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
        }
        // This stub adds no loading row and fires the request when the last data row binds. The
        // library appends its own loading footer row and fires when that row binds.
        if (loadMoreEnable && loadMoreListener != null && !loadingMore
                && mData.size() >= pageSize && index == mData.size() - 1) {
            loadingMore = true;
            loadMoreListener.onLoadMoreRequested();
        }
    }

    /** Header and footer rows span every column of a staggered grid. */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (holder.getItemViewType() != 0 && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
