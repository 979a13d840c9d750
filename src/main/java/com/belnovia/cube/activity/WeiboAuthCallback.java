/*
 * Handles the Weibo SDK's authorization result for UserLoginActivity. On completion it parses the
 * returned bundle into an OAuth2 access token and passes it, with the still-open progress dialog,
 * to activity.requestWeiboUserInfo. On cancel or an SDK exception it dismisses the dialog and
 * shows a fixed toast literal.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;
import android.os.Bundle;

import com.belnovia.cube.CubeApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {
    final UserLoginActivity activity;
    final Dialog dialog;


    WeiboAuthCallback(UserLoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Bundle bundle) {
        // The parsed token is passed on directly; any failure in it surfaces in the user-info
        // request.
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        activity.requestWeiboUserInfo(accessToken, dialog);
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        CubeApplication.showToast("取消登陆");
    }

    @Override
    public void onWeiboException(WeiboException e) {
        dialog.dismiss();
        CubeApplication.showToast("登陆失败");
    }
}
