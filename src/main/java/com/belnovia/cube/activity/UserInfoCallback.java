/*
 * Handles the reply to a user-profile request for UserInfoActivity. On success the body is parsed
 * into UserRecords and passed to the activity's static showUserRecords. On failure the server
 * message is shown through the activity after the base-class handling.
 */
package com.belnovia.cube.activity;

import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.content.UserRecords;
import com.alibaba.fastjson.JSONObject;

class UserInfoCallback extends MessageCallback {
    final UserInfoActivity activity;

    UserInfoCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, String message) {
        super.onFailure(errorNo, message);
        activity.showMessage(message);
    }

    @Override
    public void onSuccess(String responseString) {
        super.onSuccess(responseString);
        UserRecords userRecords = JSONObject.parseObject(responseString, UserRecords.class);
        UserInfoActivity.showUserRecords(activity, userRecords);
    }
}
