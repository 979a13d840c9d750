/*
 * Handles the positive button of an arena dialog: it leaves the current room through the shared
 * ArenaManager and then finishes ArenaActivity.
 */
package com.belnovia.cube.activity;

import com.belnovia.cube.a.ArenaManager;
import com.afollestad.materialdialogs.MaterialDialog;

class ArenaConfirmCallback extends MaterialDialog.ButtonCallback {
    final ArenaActivity activity;


    ArenaConfirmCallback(ArenaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        ArenaManager.getInstance().leaveRoom();
        activity.finish();
    }

}
