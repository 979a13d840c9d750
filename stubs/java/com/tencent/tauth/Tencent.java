// Stands in for the QQ SDK (com.tencent.tauth): signs in the local identity of this device instead of a QQ account.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static Tencent instance;
    private final String appId;
    private final QQToken token;

    private Tencent(String appId) {
        this.appId = appId;
        token = new QQToken(appId);
    }

    // One session per app id, as in the SDK: a later createInstance sees the same sign-in.
    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        // The same derivation as UserInfo, which answers the profile for this open id.
        String openId = String.format("%032X", (long) String.valueOf(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).hashCode() & 0xffffffffL);
        // Unlike the SDK, no QQ screen opens: the fixed openid, access_token and expires_in reach
        // onComplete on the main looper, and nothing is put on the token, so UserInfo accepts them
        // only after the caller passes them to setOpenId and setAccessToken.
        final JSONObject response = new JSONObject();
        try {
            response.put("openid", openId).put("access_token", "local." + openId).put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // login completes without another activity, so no result comes back here.
        return false;
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
