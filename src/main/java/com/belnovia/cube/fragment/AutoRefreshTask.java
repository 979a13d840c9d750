/*
 * Runnable that starts the first ranking load only while the fragment holds no rows, showing the
 * refresh spinner meanwhile.
 */
package com.belnovia.cube.fragment;

class AutoRefreshTask implements Runnable {
    private final RankingFragment owner;

    AutoRefreshTask(RankingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.rankings.size() == 0) {
            owner.refreshLayout.setRefreshing(true);
            owner.loadRankings(true);
        }
    }
}
