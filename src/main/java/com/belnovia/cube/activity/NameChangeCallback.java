/*
 * Handles the server reply to a username change. On failure it shows the server text as a toast
 * and closes the dialog. On success it copies only the username from the parsed user onto the
 * current user, saves it, broadcasts the change, closes the dialog and finishes.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

class NameChangeCallback extends MessageCallback {
    final ChangeNameActivity activity;
    final Dialog dialog;

    NameChangeCallback(final ChangeNameActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int code, String result) {
        CubeApplication.showToast(result);
        dialog.dismiss();
    }

    @Override
    public void onSuccess(String result) {
        final User newUser = JSONObject.parseObject(result, User.class);
        // All other fields of the parsed reply are ignored, so only the username needs to be
        // present.
        activity.getCurrentUser().username = newUser.username;
        CubeUtils.saveCurrentUser(activity, activity.getCurrentUser(), false);
        activity.broadcastChange();
        dialog.dismiss();
        activity.finish();
    }
}
