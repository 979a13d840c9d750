/*
 * Applies the result of one arena-list request to the ArenaFragment that issued it; the refresh
 * flag chosen at request time decides whether the list is replaced or appended.
 */
package com.belnovia.cube.fragment;

import android.os.Handler;

import com.belnovia.cube.api.ContentCallback;
import com.belnovia.cube.content.Arena;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

class ArenaRequestCallback implements ContentCallback {

    final ArenaFragment fragment;
    final boolean refresh;

    ArenaRequestCallback(ArenaFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(int totalCount, String data) {
        // A refresh clears the old arenas only now, so the list stays visible until new data
        // arrives.
        if (refresh) {
            fragment.arenas.clear();
            fragment.refreshLayout.setRefreshing(false);
        } else {
            fragment.listView.setLoadSuccessful(true);
        }
        fragment.totalCount = totalCount;
        List<Arena> arenas = JSONArray.parseArray(data, Arena.class);
        fragment.arenas.addAll(arenas);
        fragment.adapter.notifyDataSetChanged();
        // Offset advances only while arenas remain: with totalCount 45 and pages of 20, it moves
        // to 1 and then 2.
        if (fragment.totalCount > fragment.arenas.size()) {
            fragment.offset++;
        }
    }

    @Override
    public void onFailure(int status, String errorMessage) {
        // The spinner is stopped 200 ms later for any request type, and only a page load marks the
        // failure that shows the footer's retry.
        new Handler().postDelayed(new StopRefreshRunnable(this), 200);
        if (!refresh) {
            fragment.listView.setLoadSuccessful(false);
        }
    }
}
