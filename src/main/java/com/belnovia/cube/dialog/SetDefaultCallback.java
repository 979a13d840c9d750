/*
 * Handles the server's reply to a set-default request. Failure hides the progress dialog and shows
 * an error toast. Success hides it, closes the chooser if asked, and reports the selected index to
 * the listener.
 */
package com.belnovia.cube.dialog;

import android.widget.Toast;

import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;

class SetDefaultCallback extends MessageCallback {

    final FormulaChooserDialog owner;
    final boolean dismissAfter;

    SetDefaultCallback(FormulaChooserDialog owner, boolean dismissAfter) {
        this.owner = owner;
        this.dismissAfter = dismissAfter;
    }

    @Override
    public void onFailure(int statusCode, String responseString) {
        super.onFailure(statusCode, responseString);
        owner.progressDialog.dismiss();
        Toast.makeText(owner.activity, owner.activity.getString(R.string.set_failed),
                Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        owner.progressDialog.dismiss();
        // dismissAfter is false after a delete, so the chooser stays open with the shortened list.
        if (dismissAfter) {
            owner.dialog.dismiss();
        }
        if (owner.listener != null) {
            // Reports selectedIndex as it is when the reply arrives, not as it was when the
            // request was sent.
            owner.listener.onDefaultChanged(owner.selectedIndex);
        }
    }
}
