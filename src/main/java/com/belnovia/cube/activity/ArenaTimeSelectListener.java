package com.belnovia.cube.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ArenaTimeSelectListener implements MaterialDialog.ListCallback {
    final ArenaCreateActivity activity;

    ArenaTimeSelectListener(final ArenaCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelection(final MaterialDialog dialog, final View view, final int index, final CharSequence text) {
        // The shown label and timeIndex are both set from the same selection.
        activity.timeText.setText(text);
        activity.timeIndex = index;
    }
}
