package com.belnovia.cube.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Button actions for the record dialog: neutral opens sharing, positive closes, negative asks before clearing all
 * records.
 */
class RecordDialogCallback extends MaterialDialog.ButtonCallback {
    final RecordDialog owner;

    RecordDialogCallback(RecordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onNeutral(MaterialDialog dialog) {
        // Shares the same times list the dialog shows.
        new RecordShareDialog(owner.activity, owner.times).show();
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        owner.confirmClearAll();
    }
}
