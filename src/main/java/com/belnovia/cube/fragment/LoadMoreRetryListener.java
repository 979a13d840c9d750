/*
 * Click handler for a failed load-more row: requests the next page again and puts the row back
 * into its loading state.
 */
package com.belnovia.cube.fragment;

import android.view.View;

import com.belnovia.cube.R;

class LoadMoreRetryListener implements View.OnClickListener {

    final RankingFragment.RankingAdapter adapter;
    final RankingFragment.LoadMoreViewHolder holder;

    LoadMoreRetryListener(RankingFragment.RankingAdapter adapter, RankingFragment.LoadMoreViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.loadRankings(false);
        holder.loadProgress.setVisibility(View.VISIBLE);
        holder.loadText.setText(adapter.fragment.getString(R.string.loading));
        // Removing the listener means further taps cannot fire more page requests while this one
        // is pending; onBindViewHolder sets it again if the load fails.
        holder.itemView.setOnClickListener(null);
    }
}
