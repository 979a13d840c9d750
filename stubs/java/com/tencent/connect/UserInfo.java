// Stands in for the QQ SDK (com.tencent.connect): answers the profile of the device's local identity; no network.
package com.tencent.connect;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    final Context context;
    final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.context = context;
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        // The same derivation as Tencent.login, which issued the token.
        String openId = String.format("%032X", (long) String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).hashCode() & 0xffffffffL);
        final JSONObject response = new JSONObject();
        // A pair that Tencent.login did not issue gets UiError 100030; a match gets only nickname,
        // where QQ's get_user_info also sends ret, msg and avatar urls.
        if (openId.equals(token.getOpenId()) && ("local." + openId).equals(token.getAccessToken())) {
            try {
                response.put("nickname", Build.MODEL + "_" + openId.substring(28));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.length() > 0) {
                    listener.onComplete(response);
                } else {
                    listener.onError(new UiError(100030, "invalid token", null));
                }
            }
        });
    }
}
