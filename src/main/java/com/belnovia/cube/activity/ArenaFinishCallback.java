/*
 * Handles the positive button of an arena dialog by finishing ArenaActivity, without asking
 * ArenaManager to leave the room first.
 */
package com.belnovia.cube.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class ArenaFinishCallback extends MaterialDialog.ButtonCallback {
    final ArenaActivity activity;


    ArenaFinishCallback(ArenaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.finish();
    }

}
