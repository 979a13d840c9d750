/*
 * Handles the reply to a password change from UserInfoChangeActivity. On failure it toasts the
 * server message. On success it stores the returned access token on the cached user, persists that
 * user and closes the screen.
 */
package com.belnovia.cube.activity;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

class PasswordChangeCallback extends MessageCallback {
    final UserInfoChangeActivity activity;

    PasswordChangeCallback(UserInfoChangeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(int errorNo, String message) {
        CubeApplication.showToast(message);
    }


    @Override
    public void onSuccess(String responseString) {
        // The success toast is shown before parsing, so it appears even if the body then fails to
        // parse.
        CubeApplication.showToast(activity.getString(R.string.password_change_success));
        User user = JSONObject.parseObject(responseString, User.class);
        // Only access_token is copied from the reply into the cached user.
        activity.getCurrentUser().access_token = user.access_token;
        CubeUtils.saveCurrentUser(activity, activity.getCurrentUser(), false);
        activity.finish();
    }
}
