package com.belnovia.cube.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Button callbacks for the chooser: positive saves the current selection, negative only dismisses.
 */
class DefaultConfirmCallback extends MaterialDialog.ButtonCallback {

    final FormulaChooserDialog owner;

    DefaultConfirmCallback(FormulaChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // The chooser stays open until the reply arrives; SetDefaultCallback closes it on success.
        owner.setDefaultFormula(owner.selectedIndex, true);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
    }
}
