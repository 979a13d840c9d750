/*
 * Handles a pick in a list dialog on the arena creation screen. It passes the chosen index to the
 * activity's updateSelection with a fixed first argument of 0 and ignores the item's label.
 */
package com.belnovia.cube.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ArenaTypeSelectListener implements MaterialDialog.ListCallback {
    final ArenaCreateActivity activity;

    ArenaTypeSelectListener(final ArenaCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelection(final MaterialDialog dialog, final View view, final int index, final CharSequence text) {
        activity.updateSelection(0, index);
    }
}
