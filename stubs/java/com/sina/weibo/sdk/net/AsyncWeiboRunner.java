// Stands in for the Weibo SDK (com.sina.weibo.sdk): answers users/show for the device's local identity; no network.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    final Context context;

    public AsyncWeiboRunner(Context context) {
        this.context = context;
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        // The same derivation as SsoHandler.authorize, which issued the token.
        long uid = String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).hashCode() & 0x7fffffffL;
        final String response;
        // Other urls and tokens end in onWeiboException, and the reply holds only idstr and
        // screen_name, not the full profile the API's users/show sends.
        if (url.contains("users/show") && ("local." + uid).equals(params.params.get("access_token"))) {
            JSONObject user = new JSONObject();
            user.put("idstr", String.valueOf(uid));
            user.put("screen_name", Build.MODEL + "_" + uid % 10000);
            response = user.toJSONString();
        } else {
            response = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    listener.onComplete(response);
                } else {
                    listener.onWeiboException(new WeiboException("unsupported request or invalid token"));
                }
            }
        });
    }
}
