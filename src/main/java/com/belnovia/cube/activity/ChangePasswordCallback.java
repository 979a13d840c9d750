/*
 * Handles the server reply to a password change. On failure it shows the server message and closes
 * the progress dialog, and the screen stays open for another try. On success it shows a toast,
 * stores the new access token on the current user, saves the user, closes the dialog and finishes
 * the activity.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

class ChangePasswordCallback extends MessageCallback {
    final ChangePasswordActivity activity;
    final Dialog dialog;

    ChangePasswordCallback(final ChangePasswordActivity activity, final Dialog dialog) {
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
        CubeApplication.showToast(activity.getString(R.string.password_change_success));
        // Only access_token is taken from the reply and saved. Unlike the other change callbacks,
        // sendResetPasswordBroadcast is not called here.
        final User user = JSONObject.parseObject(result, User.class);
        activity.getCurrentUser().access_token = user.access_token;
        // The user is saved with false as the third argument. The name, signature and
        // password-insert callbacks pass false too, while the email callback passes true.
        CubeUtils.saveCurrentUser(activity, activity.getCurrentUser(), false);
        dialog.dismiss();
        activity.finish();
    }
}
