/*
 * Handles the server reply when a password is first set on an account. On failure it shows the
 * server message and closes the dialog, and the screen stays open. On success it marks the account
 * as having a password, takes the new access token, saves the user, shows a toast and broadcasts
 * the reset. Then it closes the dialog and finishes.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

class PasswordInsertCallback extends MessageCallback {
    final ChangePasswordActivity activity;
    final Dialog dialog;

    PasswordInsertCallback(final ChangePasswordActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int code, String result) {
        activity.showMessage(result);
        dialog.dismiss();
    }

    @Override
    public void onSuccess(String result) {
        final User user = JSONObject.parseObject(result, User.class);
        // has_password is set locally rather than read from the reply; only access_token comes
        // from the server. The user is saved before sendResetPasswordBroadcast is called.
        activity.getCurrentUser().has_password = true;
        activity.getCurrentUser().access_token = user.access_token;
        CubeUtils.saveCurrentUser(activity, activity.getCurrentUser(), false);
        CubeApplication.showToast(activity.getString(R.string.password_insert_success));
        activity.sendResetPasswordBroadcast();
        // The dialog is dismissed before finish, in the same order every change callback here
        // uses.
        dialog.dismiss();
        activity.finish();
    }
}
