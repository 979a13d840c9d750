/*
 * Reports the outcome of saving a formula. Both outcomes close the Dialog passed in. Only success
 * records the formula through DataManager, tells the owner's listener, and closes the
 * AddFormulaDialog's own dialog.
 */
package com.belnovia.cube.dialog;

import android.app.Dialog;
import android.widget.Toast;

import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.DataManager;

class AddFormulaCallback extends MessageCallback {
    final AddFormulaDialog owner;
    final Dialog dialog;

    AddFormulaCallback(AddFormulaDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int errCode, String msg) {
        // On failure the owner's input dialog is left open, so the user stays in it after the
        // toast.
        dialog.dismiss();
        Toast.makeText(owner.activity, R.string.add_formula_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String msg) {
        dialog.dismiss();
        // The formula is stored before the listener is notified, and the owner's dialog is closed
        // last.
        DataManager.getInstance().addFormula(owner.name, owner.formula, owner.defaultCheck.isChecked());
        owner.listener.onFormulaAdded(owner.name, owner.formula, owner.defaultCheck.isChecked());
        owner.dialog.dismiss();
    }
}
