/*
 * Handles the reply to a username change from UserInfoChangeActivity. On failure it toasts the
 * server message and keeps the screen open. On success it copies the returned username onto the
 * cached user, persists that user, confirms with a toast and closes the screen.
 */
package com.belnovia.cube.activity;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

class UsernameChangeCallback extends MessageCallback {
    final UserInfoChangeActivity activity;

    UsernameChangeCallback(UserInfoChangeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(int errorNo, String message) {
        CubeApplication.showToast(message);
    }


    @Override
    public void onSuccess(String responseString) {
        User user = JSONObject.parseObject(responseString, User.class);
        // Only username is merged into the cached user; the other fields of the parsed User are
        // ignored.
        activity.getCurrentUser().username = user.username;
        CubeUtils.saveCurrentUser(activity, activity.getCurrentUser(), false);
        CubeApplication.showToast(activity.getString(R.string.username_change_sucess));
        activity.finish();
    }
}
