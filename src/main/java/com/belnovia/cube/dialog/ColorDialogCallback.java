/*
 * Hands the under, front and arrow colors held on FormulaColorDialog to its listener when the
 * positive button is pressed. The color listeners update those fields while the dialog is open.
 */
package com.belnovia.cube.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

class ColorDialogCallback extends MaterialDialog.ButtonCallback {
    final FormulaColorDialog owner;
    final FormulaColorDialog.ColorSelectListener listener;

    ColorDialogCallback(FormulaColorDialog owner, FormulaColorDialog.ColorSelectListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        listener.onColorsSelected(owner.underColor, owner.frontColor, owner.arrowColor);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }
}
