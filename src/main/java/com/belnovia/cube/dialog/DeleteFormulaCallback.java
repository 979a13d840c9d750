/*
 * Handles the server's reply to a formula delete. On failure it hides the progress dialog and
 * shows a toast. On success it removes the formula from the DataManager store and from the shared
 * list, adjusts the selection, and refreshes the list view.
 */
package com.belnovia.cube.dialog;

import android.widget.BaseAdapter;
import android.widget.Toast;

import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.DataManager;

class DeleteFormulaCallback extends MessageCallback {

    final FormulaChooserDialog owner;
    final int position;

    DeleteFormulaCallback(FormulaChooserDialog owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, String responseString) {
        super.onFailure(statusCode, responseString);
        owner.progressDialog.dismiss();
        Toast.makeText(owner.activity, owner.activity.getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        // The id is read before the removal below, while position still indexes the deleted
        // formula.
        DataManager.getInstance().deleteFormula(owner.formulas.get(position).getId());
        owner.formulas.remove(position);
        // If the removed row was at or before the selected one, the index moves down by one and
        // the new default is posted; SetDefaultCallback then dismisses the progress dialog. For
        // example, deleting row 1 while row 3 is selected gives 2.
        if (owner.selectedIndex >= position) {
            owner.selectedIndex -= 1;
            owner.setDefaultFormula(owner.selectedIndex, false);
        } else {
            owner.progressDialog.dismiss();
        }
        ((BaseAdapter) owner.listView.getAdapter()).notifyDataSetChanged();
    }
}
