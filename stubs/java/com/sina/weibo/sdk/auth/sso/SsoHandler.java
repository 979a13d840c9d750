// Stands in for the Weibo SDK (com.sina.weibo.sdk): signs in the local identity of this device instead of a Weibo account.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    final Activity activity;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
    }

    public void authorize(final WeiboAuthListener listener) {
        // The same derivation as AsyncWeiboRunner, which answers the profile for this token.
        String uid = String.valueOf(String.valueOf(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).hashCode() & 0x7fffffffL);
        // Each device always gets the same uid and token here, and no Weibo app or web page opens
        // as it would in the SDK.
        final Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", "local." + uid);
        values.putString("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // authorize completes without another activity, so no result comes back here.
    }
}
