package com.belnovia.cube.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class LeaveArenaCallback extends MaterialDialog.ButtonCallback {
    final ArenaActivity activity;


    LeaveArenaCallback(ArenaActivity activity) {
        this.activity = activity;
    }

    /**
     * Only onPositive is overridden, and it quits the arena.
     */
    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.onLeaveRequested();
    }

}
