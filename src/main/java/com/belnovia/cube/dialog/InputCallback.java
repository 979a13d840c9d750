/*
 * Maps AddFormulaDialog's three buttons. Neutral renders the current formula text and the owner's
 * name into a share image through CubeUtils. Positive hands off to the owner's saveFormula, and
 * negative just closes the dialog.
 */
package com.belnovia.cube.dialog;

import com.belnovia.cube.auth.CubeUtils;
import com.afollestad.materialdialogs.MaterialDialog;

class InputCallback extends MaterialDialog.ButtonCallback {
    final AddFormulaDialog owner;

    InputCallback(AddFormulaDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onNeutral(MaterialDialog dialog) {
        CubeUtils.createShareImage(owner.activity, owner.formulaText.getText().toString(), owner.name);
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        owner.saveFormula();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
    }
}
