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
    public void onError(int code, String result) {
        activity.showMessage(result);
        dialog.dismiss();
    }

    @Override
    public void onSuccess(String result) {
        final User user = JSONObject.parseObject(result, User.class);
        // has_password is set locally rather than read from the reply; only access_token comes
        // from the server. The user is saved before notifyUserChanged is called.
        activity.getUser().has_password = true;
        activity.getUser().access_token = user.access_token;
        CubeUtils.saveCurrentUser(activity, activity.getUser(), false);
        CubeApplication.showToast(activity.getString(R.string.password_insert_success));
        activity.notifyUserChanged();
        dialog.dismiss();
        activity.finish();
    }
}
