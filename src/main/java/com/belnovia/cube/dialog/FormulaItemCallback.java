/*
 * Handles the long-press menu for one formula row. Index 1 asks for confirmation before deleting;
 * any other index builds a share image of that formula.
 */
package com.belnovia.cube.dialog;

import android.view.View;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.afollestad.materialdialogs.MaterialDialog;

class FormulaItemCallback implements MaterialDialog.ListCallback {

    final FormulaChooserDialog owner;
    final int position;

    FormulaItemCallback(FormulaChooserDialog owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onSelection(MaterialDialog dlg, View view, int which, CharSequence charSequence) {
        if (which == 1) {
            // Position 0 can never be deleted this way. The first formula therefore stays, and
            // DeleteFormulaCallback's index shift cannot take selectedIndex below zero from this
            // path.
            if (position > 0) {
                new MaterialDialog.Builder(owner.activity)
                        .title(R.string.delete)
                        .content(R.string.sure_to_delete_formula)
                        .positiveText(R.string.delete)
                        .negativeText(R.string.cancel)
                        .callback(new DeleteConfirmCallback(this)).show();
            } else {
                // 弹出原始的公式不能删除
                CubeApplication.showToast(R.string.dont_delete_formula);
            }
        } else {
            // Passes both the text and the formula id of the long-pressed row.
            CubeUtils.createShareImage(owner.activity,
                    owner.formulas.get(position).getFormula(),
                    owner.formulas.get(position).getFormulaId());
        }
    }
}
