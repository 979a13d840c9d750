/*
 * Handles the reply to an email-binding request from UserInfoChangeActivity. On failure it toasts
 * the server message and leaves the screen open. On success it saves the new email on the cached
 * user, persists that user, confirms with a toast and closes the screen.
 */
package com.belnovia.cube.activity;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

class EmailBindCallback extends MessageCallback {
    final UserInfoChangeActivity activity;

    EmailBindCallback(UserInfoChangeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(int errorNo, String message) {
        CubeApplication.showToast(message);
    }


    @Override
    public void onSuccess(String responseString) {
        User user = JSONObject.parseObject(responseString, User.class);
        // Only the email field is merged into the cached user; every other field of the parsed
        // User is discarded.
        activity.getCurrentUser().email = user.email;
        CubeApplication.showToast(activity.getString(R.string.bind_email_success));
        CubeUtils.saveCurrentUser(activity, activity.getCurrentUser(), false);
        activity.finish();
    }
}
