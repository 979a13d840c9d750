package com.belnovia.cube.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class ArenaConfirmCallback extends MaterialDialog.ButtonCallback {
    final ArenaActivity activity;


    ArenaConfirmCallback(ArenaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(MaterialDialog dialog) {
        // The arena client is disconnected before the activity finishes.
        activity.arenaClient.disconnect();
        activity.finish();
    }

}
