/*
 * Deferred task that RecordShareDialog.showTitleEditor posts 100 ms after showing its editor; it
 * asks CubeUtils.showSoftInput to open the keyboard for the title field.
 */
package com.belnovia.cube.dialog;

import android.widget.EditText;

import com.belnovia.cube.auth.CubeUtils;

class ShowKeyboardRunnable implements Runnable {

    final RecordShareDialog recordDialog;
    final EditText editText;

    ShowKeyboardRunnable(RecordShareDialog recordDialog, EditText editText) {
        this.recordDialog = recordDialog;
        this.editText = editText;
    }

    @Override
    public void run() {
        CubeUtils.showSoftInput(recordDialog.activity, editText);
    }
}
