package com.belnovia.cube.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * On b, reports the selection only when it differs from the list the dialog started with.
 */
class CubeConfirmCallback extends MaterialDialog.ButtonCallback {

    final CubeChooserDialog2 owner;
    /**
     * The caller's original selection, used as the comparison baseline.
     */
    final ArrayList list;
    final CubeChooserDialog2.SelectionListener callback;

    CubeConfirmCallback(CubeChooserDialog2 owner, ArrayList list, CubeChooserDialog2.SelectionListener callback) {
        this.owner = owner;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        owner.notifyIfChanged(list, callback);
    }
}
