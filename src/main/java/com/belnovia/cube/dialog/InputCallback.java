package com.belnovia.cube.dialog;

import com.belnovia.cube.auth.CubeUtils;
import com.afollestad.materialdialogs.MaterialDialog;

class InputCallback extends MaterialDialog.b {
    final AddFormulaDialog outter;

    InputCallback(AddFormulaDialog outter) {
        this.outter = outter;
    }

    @Override
    public void a(MaterialDialog dialog) {
        CubeUtils.createShareImage(outter.activity, outter.formulaText.getText().toString(), outter.name);
    }

    @Override
    public void b(MaterialDialog dialog) {
        outter.saveFormula();
    }

    @Override
    public void c(MaterialDialog dialog) {
        dialog.dismiss();
    }
}
