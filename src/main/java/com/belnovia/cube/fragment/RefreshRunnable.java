/*
 * Starts ArenaFragment's first load: it requests page zero and shows the swipe-refresh spinner
 * while the request is pending.
 */
package com.belnovia.cube.fragment;

class RefreshRunnable implements Runnable{

    final ArenaFragment fragment;

    RefreshRunnable(ArenaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadArenas(true);
        fragment.refreshLayout.setRefreshing(true);
    }
}
