/*
 * Adds paging to a RecyclerView. A scroll listener asks the OnLoadMoreListener for more rows, and
 * the host reports back through setLoadSuccessful, which clears the loading flag and redraws the
 * footer row. canLoadMore blocks any further request after a failure, or when the adapter says it
 * has loaded everything.
 */
package com.belnovia.cube.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list inside a SwipeRefreshLayout that asks its listener for more when the last row shows and
 * its LoadMoreAdapter is not complete and the last load did not fail. The footer row reads
 * isLoadSuccessful.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore(int position);
    }

    public abstract static class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public abstract boolean isLoadComplete();
    }

    LinearLayoutManager layoutManager;
    /**
     * Set while a load-more is pending; only setLoadSuccessful clears it.
     */
    boolean loading;
    OnLoadMoreListener onLoadMoreListener;
    /**
     * Never null: a detached one until the parent refresh layout is known.
     */
    SwipeRefreshLayout refreshHelper;
    private boolean loadSuccessful = true;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A detached placeholder, so that code reading refreshHelper never needs a null check.
        refreshHelper = new SwipeRefreshLayout(context);
        addOnScrollListener(new LoadMoreScrollListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Takes over the real refresh layout only when this list is its direct child; otherwise
        // the placeholder stays.
        if (getParent() instanceof SwipeRefreshLayout) {
            refreshHelper = (SwipeRefreshLayout) getParent();
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Only a LinearLayoutManager is kept; with any other manager the field keeps its previous
        // value, which starts as null.
        if (layout instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) layout;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public boolean isLoadSuccessful() {
        return loadSuccessful;
    }

    /**
     * Result of a load-more: ends the load and redraws the footer row.
     */
    public void setLoadSuccessful(boolean loadSuccessful) {
        this.loadSuccessful = loadSuccessful;
        loading = false;
        Adapter adapter = getAdapter();
        // The footer is the last row; an empty adapter is skipped, because index -1 does not
        // exist.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
    }

    // after a failed load only the footer's retry asks again: each failure redraws the footer, and that
    // layout would otherwise fire the next load at once
    boolean canLoadMore() {
        return loadSuccessful && getAdapter() instanceof LoadMoreAdapter && !((LoadMoreAdapter) getAdapter()).isLoadComplete();
    }
}
