/*
 * Turns the Weibo user-info response into a login request to the app's own server. The Weibo
 * user's idstr becomes open_id and screen_name becomes username in a UserLogin posted to
 * ApiUrls.LOGIN. SinaLoginCallback then finishes the flow through this listener's activity and
 * dialog fields. An SDK exception or an empty response dismisses the dialog and shows the same
 * failure toast literal.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;
import android.text.TextUtils;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.content.SinaLoginR;
import com.belnovia.cube.content.UserLogin;
import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboLoginRequestCallback implements RequestListener {
    final UserLoginActivity activity;
    final Dialog dialog;

    WeiboLoginRequestCallback(UserLoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        dialog.dismiss();
        CubeApplication.showToast("登陆失败");
    }

    @Override
    public void onComplete(String response) {
        // A null or empty response ends the flow here, before parsing. The early return keeps an
        // empty body from reaching the parser.
        if (response == null || TextUtils.isEmpty(response)) {
            dialog.dismiss();
            CubeApplication.showToast("登陆失败");
            return;
        }
        SinaLoginR weiboUser = JSONObject.parseObject(response, SinaLoginR.class);
        UserLogin login = new UserLogin();
        // The Weibo flow sends platform 1 with grant_type "platform", matching the shape of the
        // Tencent request, which sends platform 2.
        login.platform = 1;
        login.open_id = weiboUser.idstr;
        login.username = weiboUser.screen_name;
        login.grant_type = "platform";
        HttpApi.postContent(ApiUrls.LOGIN, login, new SinaLoginCallback(this));
    }
}
