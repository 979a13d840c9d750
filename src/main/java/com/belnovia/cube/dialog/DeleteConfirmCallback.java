/*
 * On the delete confirmation's positive button, asks the chooser that owns the long-pressed row to
 * delete that row's formula.
 */
package com.belnovia.cube.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

class DeleteConfirmCallback extends MaterialDialog.ButtonCallback {

    final FormulaItemCallback owner;

    DeleteConfirmCallback(FormulaItemCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        owner.owner.deleteFormula(owner.position);
    }
}
