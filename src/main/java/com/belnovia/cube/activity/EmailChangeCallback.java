/*
 * Handles the server reply to an email change. It stores the address the user entered, not
 * anything from the reply body. On failure it shows the message and closes the dialog; on success
 * it stores the new email, saves and broadcasts it, then finishes.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;

import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;

class EmailChangeCallback extends MessageCallback {
    final ChangeEmailActivity activity;
    final Dialog dialog;
    final String email;

    EmailChangeCallback(final ChangeEmailActivity activity, final Dialog dialog, final String email) {
        this.activity = activity;
        this.dialog = dialog;
        this.email = email;
    }

    @Override
    public void onFailure(int code, String result) {
        super.onFailure(code, result);
        activity.showMessage(result);
        dialog.dismiss();
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        dialog.dismiss();
        activity.getCurrentUser().email = email;
        // This is the only change callback here that saves with true; the others pass false.
        CubeUtils.saveCurrentUser(activity, activity.getCurrentUser(), true);
        activity.broadcastChange();
        activity.finish();
    }
}
