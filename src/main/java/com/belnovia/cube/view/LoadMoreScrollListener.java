/*
 * Scroll listener that asks a LoadMoreRecyclerView's listener for more items once the last item
 * comes into view. It sets the view's loading flag before calling out, so no further request fires
 * until that flag is cleared.
 */
package com.belnovia.cube.view;

import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
	final LoadMoreRecyclerView loadMoreView;

	LoadMoreScrollListener(LoadMoreRecyclerView view) {
		loadMoreView = view;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// No paging happens while a pull refresh is running.
		if (loadMoreView.refreshHelper.isRefreshing()) {
			return;
		}
		int lastVisibleItem = loadMoreView.layoutManager.findLastVisibleItemPosition();
		int totalItemCount = loadMoreView.layoutManager.getItemCount();
		if (!loadMoreView.loading && totalItemCount == lastVisibleItem + 1
				&& loadMoreView.onLoadMoreListener != null && loadMoreView.canLoadMore()) {
			loadMoreView.loading = true;
			// With 20 items and position 19 the last one visible, the listener receives 18.
			loadMoreView.onLoadMoreListener.onLoadMore(lastVisibleItem - 1);
		}
	}
}
