/*
 * Handles the app server's reply to the Tencent platform login that TencentInfoListener posts, and
 * reaches the activity and progress dialog through that parent. On success it follows
 * LoginCallback: it registers the User, persists it with the true flag, and finishes with result
 * 200. On failure it dismisses the dialog, shows a retry toast and logs out of the activity's
 * Tencent session before showing the banned dialog.
 */
package com.belnovia.cube.activity;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

class PlatformLoginCallback extends MessageCallback {
    final TencentInfoListener parent;

    PlatformLoginCallback(TencentInfoListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(int errorNo, String message) {
        parent.dialog.dismiss();
        CubeApplication.showToast(parent.activity.getString(R.string.login_again));
        parent.activity.tencent.logout(parent.activity);
        CubeUtils.showBannedDialog(parent.activity, errorNo, message);
    }

    @Override
    public void onSuccess(String responseString) {
        parent.dialog.dismiss();
        User user = JSONObject.parseObject(responseString, User.class);
        CubeApplication.login(user);
        CubeUtils.saveCurrentUser(parent.activity, user, true);
        parent.activity.setResult(200);
        parent.activity.finish();
    }
}
