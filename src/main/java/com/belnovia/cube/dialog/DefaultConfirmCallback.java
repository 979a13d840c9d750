package com.belnovia.cube.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Button callbacks for the chooser: b saves the current selection, c only dismisses.
 */
class DefaultConfirmCallback extends MaterialDialog.ButtonCallback {

    final FormulaChooserDialog owner;

    DefaultConfirmCallback(FormulaChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        // The chooser stays open until the reply arrives; SetDefaultCallback closes it on success.
        owner.setDefaultFormula(owner.selectedIndex, true);
    }

    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
        dialog.dismiss();
    }
}
