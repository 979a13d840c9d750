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
    public void onError(int code, String result) {
        // On error the dialog stays open and only a toast shows.
        CubeApplication.showToast(result);
    }

    @Override
    public void onSuccess(String result) {
        // Only username is copied from the parsed reply into the current user; other reply fields
        // are ignored.
        final User newUser = JSONObject.parseObject(result, User.class);
        activity.getUser().username = newUser.username;
        CubeUtils.saveCurrentUser(activity, activity.getUser(), false);
        activity.notifyUserChanged();
        dialog.dismiss();
        activity.finish();
    }
}
