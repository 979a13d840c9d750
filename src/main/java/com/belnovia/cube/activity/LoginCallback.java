/*
 * Handles the reply to an account login started from UserLoginActivity, and dismisses the progress
 * dialog on both outcomes. On success it parses the User, registers it through
 * CubeApplication.login, persists it, and finishes the login screen with result code 200. On
 * failure it shows a wrong-credentials toast and then hands the error code and message to
 * CubeUtils.showBannedDialog.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

class LoginCallback extends MessageCallback {
    final UserLoginActivity activity;
    final Dialog dialog;

    LoginCallback(UserLoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int errorNo, String message) {
        dialog.dismiss();
        CubeApplication.showToast(activity.getString(R.string.email_or_password_error));
        // The credentials toast has already appeared for every error code, including any that
        // showBannedDialog goes on to handle.
        CubeUtils.showBannedDialog(activity, errorNo, message);
    }

    @Override
    public void onSuccess(String responseString) {
        dialog.dismiss();
        User user = JSONObject.parseObject(responseString, User.class);
        CubeApplication.login(user);
        CubeUtils.saveCurrentUser(activity, user, true);
        activity.setResult(200);
        activity.finish();
    }
}
