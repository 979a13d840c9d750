/*
 * Hides the swipe-refresh spinner of the fragment behind an ArenaRequestCallback; it is posted
 * after a failed request.
 */
package com.belnovia.cube.fragment;

class StopRefreshRunnable implements Runnable{

    final ArenaRequestCallback callback;

    StopRefreshRunnable(ArenaRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.refreshLayout.setRefreshing(false);
    }
}
