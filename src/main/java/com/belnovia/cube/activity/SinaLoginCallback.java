/*
 * Handles the app server's reply to the Weibo platform login that WeiboLoginRequestCallback posts,
 * and reaches the activity and progress dialog through that parent. On success it registers and
 * persists the User, then finishes with result 200. On failure it dismisses the dialog, shows a
 * retry toast, and passes the error to showBannedDialog without any SDK logout.
 */
package com.belnovia.cube.activity;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

class SinaLoginCallback extends MessageCallback {
    final WeiboLoginRequestCallback parent;

    SinaLoginCallback(WeiboLoginRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(int errorNo, String message) {
        parent.dialog.dismiss();
        CubeApplication.showToast(parent.activity.getString(R.string.login_again));
        CubeUtils.showBannedDialog(parent.activity, errorNo, message);
    }

    @Override
    public void onSuccess(String responseString) {
        parent.dialog.dismiss();
        User user = JSONObject.parseObject(responseString, User.class);
        CubeApplication.login(user);
        // Unlike the account and Tencent logins, this path persists the user with the false flag.
        CubeUtils.saveCurrentUser(parent.activity, user, false);
        parent.activity.setResult(200);
        parent.activity.finish();
    }
}
