package com.belnovia.cube.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * On positive, reports the selection only when it differs from the list the dialog started with.
 */
class CubeConfirmCallback extends MaterialDialog.ButtonCallback {

    final GoodAtCubeDialog owner;
    /**
     * The caller's original selection, used as the comparison baseline.
     */
    final ArrayList list;
    final GoodAtCubeDialog.SelectionListener callback;

    CubeConfirmCallback(GoodAtCubeDialog owner, ArrayList list, GoodAtCubeDialog.SelectionListener callback) {
        this.owner = owner;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        owner.notifyIfChanged(list, callback);
    }
}
