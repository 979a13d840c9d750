/*
 * Handles the reply to an account registration from UserRegisterActivity. On failure it toasts the
 * server message and dismisses the progress dialog but leaves the form open. On success the new
 * User is logged in and persisted before any avatar work starts, so the account stays in place
 * even if the avatar upload later fails.
 */
package com.belnovia.cube.activity;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

class RegisterCallback extends MessageCallback {
    final UserRegisterActivity activity;

    RegisterCallback(UserRegisterActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(int errorNo, String message) {
        CubeApplication.showToast(message);
        activity.progressDialog.dismiss();
    }


    @Override
    public void onSuccess(String responseString) {
        User user = JSONObject.parseObject(responseString, User.class);
        CubeApplication.login(user);
        CubeUtils.saveCurrentUser(activity, user, true);
        // If an avatar was picked, the progress dialog stays open and the upload chain closes the
        // screen. Otherwise registration ends here with result 200.
        if (activity.avatarPath != null && !"".equals(activity.avatarPath)) {
            activity.uploadAvatar();

        } else {
            CubeApplication.showToast(activity.getString(R.string.registe_success));
            activity.progressDialog.dismiss();
            activity.setResult(200);
            activity.finish();
        }
    }
}
