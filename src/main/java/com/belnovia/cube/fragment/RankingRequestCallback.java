/*
 * Applies one ranking response to its fragment. A reload clears the list, stops the spinner and
 * prepends the user's own entry. A load-more appends and marks the footer successful. Failures
 * stop the spinner after 200 ms and, for load-more, mark the footer failed.
 */
package com.belnovia.cube.fragment;

import android.os.Handler;

import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.content.RankingDay;
import com.alibaba.fastjson.JSONObject;

class RankingRequestCallback extends MessageCallback {
    final RankingFragment owner;
    private final boolean refreshing;

    RankingRequestCallback(RankingFragment owner, boolean refreshing) {
        this.owner = owner;
        this.refreshing = refreshing;
    }

    @Override
    public void onFailure(int code, String message) {
        new Handler().postDelayed(new DelayedStopRefresh(this), 200);
        if (!refreshing) {
            owner.recyclerView.setLoadSuccessful(false);
        }
    }

    @Override
    public void onSuccess(String body) {
        if (refreshing) {
            owner.rankings.clear();
            owner.refreshLayout.setRefreshing(false);
        }else {
            owner.recyclerView.setLoadSuccessful(true);
        }
        RankingDay rankingDay = JSONObject.parseObject(body, RankingDay.class);
        owner.myRanking = rankingDay.me;
        // on a fresh load the user's own entry goes first in the list
        if (refreshing && owner.myRanking != null) {
            owner.rankings.add(rankingDay.me);
        }
        owner.rankings.addAll(rankingDay.data);
        owner.totalCount = rankingDay.count;
        owner.adapter.notifyDataSetChanged();
        if (owner.myRanking != null) {
            // Counts the prepended own entry, so count 45 with an own entry gives 46 and matches
            // rankings.size() once every page has arrived.
            owner.totalCount += 1;
        }
        // With 21 of 46 rows, page moves from 0 to 1; on the final page it stays put.
        if (owner.totalCount > owner.rankings.size()) {
            owner.page = owner.page + 1;
        }
    }
}
