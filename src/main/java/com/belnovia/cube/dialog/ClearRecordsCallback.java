/*
 * Confirming clears the owning RecordDialog's shared times list and dismisses its record dialog,
 * while cancel does nothing.
 */
package com.belnovia.cube.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

class ClearRecordsCallback extends MaterialDialog.ButtonCallback {

    final RecordDialog owner;

    ClearRecordsCallback(RecordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        owner.times.clear();
        owner.recordDialog.dismiss();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }
}
