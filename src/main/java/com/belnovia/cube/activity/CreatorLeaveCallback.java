package com.belnovia.cube.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class CreatorLeaveCallback extends MaterialDialog.ButtonCallback {
    final ArenaActivity activity;


    CreatorLeaveCallback(ArenaActivity activity) {
        this.activity = activity;
    }

    /**
     * onNeutral moves the pager to page index 2; onPositive quits the arena.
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
