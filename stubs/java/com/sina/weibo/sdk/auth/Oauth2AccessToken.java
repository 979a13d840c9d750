// Stands in for the Weibo SDK (com.sina.weibo.sdk): the token a sign-in hands back.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String uid, token;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // expires_in is not read, unlike the SDK, which keeps an expiry time.
        Oauth2AccessToken t = new Oauth2AccessToken();
        t.uid = bundle.getString("uid");
        t.token = bundle.getString("access_token");
        return t;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
