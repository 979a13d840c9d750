package com.belnovia.cube.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class ArenaPositiveCallback extends MaterialDialog.ButtonCallback {
    final ArenaActivity activity;


    ArenaPositiveCallback(ArenaActivity activity) {
        this.activity = activity;
    }

    /**
     * a moves the pager to page index 2; b quits the arena.
     */
    @Override
    public void onNeutral(MaterialDialog dialog) {
        activity.viewPager.setCurrentItem(2);
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.onLeaveRequested();
    }
}
