/*
 * Handles the Tencent SDK's login result for UserLoginActivity. A complete response is parsed into
 * a token. The token, its expiry and the open id are set on the activity's Tencent instance, and
 * requestTencentUserInfo is then asked for the user profile, keeping the same progress dialog
 * open. On every failure path the dialog is dismissed; cancel and error report through
 * activity.showMessage, while an empty response uses the application toast.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;
import android.text.TextUtils;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.content.TencentLoginR;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class TencentLoginListener implements IUiListener {
    final UserLoginActivity activity;
    final Dialog dialog;

    TencentLoginListener(UserLoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        activity.showMessage(activity.getString(R.string.login_again));
        dialog.dismiss();
    }

    @Override
    public void onError(UiError uiError) {
        activity.showMessage(activity.getString(R.string.login_again));
        dialog.dismiss();
    }

    @Override
    public void onComplete(Object response) {
        if (response == null || response.toString().length() == 0) {
            CubeApplication.showToast(activity.getString(R.string.login_again));
            dialog.dismiss();
        } else {
            TencentLoginR token = JSONObject.parseObject(response.toString(), TencentLoginR.class);
            // All three fields are required. If any one is null or empty, the dialog closes and
            // the Tencent session is logged out without a message.
            if (TextUtils.isEmpty(token.access_token) || TextUtils.isEmpty(token.expires_in) || TextUtils.isEmpty(token.openid)) {
                dialog.dismiss();
                activity.tencent.logout(activity);
            } else {
                // The token and open id are stored on the SDK instance before the user-info
                // request, which runs under that session.
                activity.tencent.setAccessToken(token.access_token, token.expires_in);
                activity.tencent.setOpenId(token.openid);
                activity.requestTencentUserInfo(token.openid, dialog);
            }
        }
    }


}
