/*
 * Handles the server reply to a signature change by copying the reply's introduction field onto
 * the current user. On failure it shows the server text as a toast and closes the dialog. On
 * success it saves the user, sends the signature broadcast, closes the dialog and finishes.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

class SignatureChangeCallback extends MessageCallback {
    final ChangeSignatureActivity activity;
    final Dialog dialog;

    SignatureChangeCallback(final ChangeSignatureActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(final int code, final String result) {
        CubeApplication.showToast(result);
        dialog.dismiss();
    }

    @Override
    public void onSuccess(final String result) {
        final User newUser = JSONObject.parseObject(result, User.class);
        activity.getCurrentUser().introduction = newUser.introduction;
        // The save comes before sendChangeSignatureBroadcast, the same order the name and
        // password-insert callbacks follow.
        CubeUtils.saveCurrentUser(activity, activity.getCurrentUser(), false);
        activity.sendChangeSignatureBroadcast();
        dialog.dismiss();
        activity.finish();
    }
}
