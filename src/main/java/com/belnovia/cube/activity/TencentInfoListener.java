/*
 * Turns a Tencent user-info response into a login request to the app's own server. The nickname
 * from the response and the open id captured at construction go into a UserLogin posted to
 * ApiUrls.LOGIN. PlatformLoginCallback then finishes the flow, using this listener's activity and
 * dialog fields. An empty response dismisses the dialog and logs out of the Tencent session, while
 * cancel or error shows a retry toast and dismisses the dialog.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.content.TencentLoginInfoR;
import com.belnovia.cube.content.UserLogin;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class TencentInfoListener implements IUiListener {
    final UserLoginActivity activity;
    final Dialog dialog;
    final String openId;

    TencentInfoListener(UserLoginActivity activity, Dialog dialog, String openId) {
        this.activity = activity;
        this.openId = openId;
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Object response) {
        // A null response, or one whose text is empty, is treated as a failure before any parsing
        // happens.
        if (response != null && response.toString().length() != 0) {
            TencentLoginInfoR info = JSONObject.parseObject(response.toString(), TencentLoginInfoR.class);

            UserLogin login = new UserLogin();
            // The Tencent flow sends platform 2 with grant_type "platform", and
            // WeiboLoginRequestCallback sends platform 1. The open id comes from the constructor,
            // not from the response.
            login.platform = 2;
            login.open_id = openId;
            login.username = info.nickname;
            login.grant_type = "platform";
            HttpApi.postContent(ApiUrls.LOGIN, login, new PlatformLoginCallback(this));
        } else {
            dialog.dismiss();
            activity.tencent.logout(activity);
        }
    }

    @Override
    public void onCancel() {
        CubeApplication.showToast(activity.getString(R.string.login_again));
        dialog.dismiss();
    }

    @Override
    public void onError(UiError uiError) {
        CubeApplication.showToast(activity.getString(R.string.login_again));
        dialog.dismiss();
    }

}
