/*
 * Runnable that hides the ranking fragment's refresh spinner, reached through the request callback
 * that posted it.
 */
package com.belnovia.cube.fragment;

class DelayedStopRefresh implements Runnable {
    private final RankingRequestCallback owner;

    DelayedStopRefresh(RankingRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.refreshLayout.setRefreshing(false);
    }
}
