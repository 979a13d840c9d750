package com.belnovia.cube.dialog;

import com.belnovia.cube.auth.CubeUtils;
import com.afollestad.materialdialogs.MaterialDialog;

class InputCallback extends MaterialDialog.ButtonCallback {
    final AddFormulaDialog outter;

    InputCallback(AddFormulaDialog outter) {
        this.outter = outter;
    }

    @Override
    public void onNeutral(MaterialDialog dialog) {
        CubeUtils.createShareImage(outter.activity, outter.formulaText.getText().toString(), outter.name);
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        outter.saveFormula();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
    }
}
