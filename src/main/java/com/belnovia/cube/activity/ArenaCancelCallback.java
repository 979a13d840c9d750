package com.belnovia.cube.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class ArenaCancelCallback extends MaterialDialog.ButtonCallback {
    final ArenaActivity activity;


    ArenaCancelCallback(ArenaActivity activity) {
        this.activity = activity;
    }

    /**
     * Only b is overridden, and it quits the arena.
     */
    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.onLeaveRequested();
    }

}
