/*
 * On confirm, removes the entry at the captured position from RecordDialog's shared times list. It
 * closes the record dialog if the list becomes empty, refreshes the adapter and hands the list
 * back through setTimes.
 */
package com.belnovia.cube.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

class RemoveRecordCallback extends MaterialDialog.ButtonCallback {

    final RecordDialog owner;
    final int position;

    RemoveRecordCallback(RecordDialog owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        owner.times.remove(position);
        if (owner.times.size() == 0) {
            owner.recordDialog.dismiss();
        }
        owner.adapter.notifyDataSetChanged();
        owner.setTimes(owner.times);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }
}
