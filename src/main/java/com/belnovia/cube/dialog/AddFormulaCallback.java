package com.belnovia.cube.dialog;

import android.app.Dialog;
import android.widget.Toast;

import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.DataManager;

class AddFormulaCallback extends MessageCallback {
    final AddFormulaDialog outter;
    final Dialog dialog;

    AddFormulaCallback(AddFormulaDialog outter, Dialog dialog) {
        this.outter = outter;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int errCode, String msg) {
        dialog.dismiss();
        Toast.makeText(outter.activity, R.string.add_formula_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String msg) {
        dialog.dismiss();
        DataManager.getInstance().addFormula(outter.name, outter.formula, outter.defaultCheck.isChecked());
        outter.listener.onFormulaAdded(outter.name, outter.formula, outter.defaultCheck.isChecked());
        outter.dialog.dismiss();
    }
}
