/*
 * Static entry point for the Rong IM connection. init sets up the client and creates the message
 * receiver, and connect logs a user in. It uses the token cached on the User, or, when none is
 * cached, lets TokenCallback fetch one over HTTP first. Both paths end in connectWithToken, whose
 * RongConnectCallback reports the result to the LoginCallback.
 */
package com.belnovia.cube.rong;

import android.content.Context;
import android.text.TextUtils;

import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.content.User;

import io.rong.imlib.RongIMClient;

public class RongManager {

    public interface LoginCallback {
        void onResult(boolean success);
    }


    public static void disconnectAndLogout() {
        if (RongIMClient.getInstance() != null) {
            RongIMClient.getInstance().disconnect();
            RongIMClient.getInstance().logout();
        }
    }

    public static void init(Context context) {
        RongIMClient.init(context);
        RongMessageReceiver.init(context);
    }

    public static void connect(Context context, User user, LoginCallback callback) {
        // A null or empty token both count as missing, for example after onTokenIncorrect has set
        // it to "".
        if (TextUtils.isEmpty(user.rong_token)) {
            // No cached token yet: request one, then connect
            HttpApi.postForm(ApiUrls.RONG_TOKEN,
                    ApiUrls.tokenParams(user),
                    new TokenCallback(user, context, callback));
        } else {
            connectWithToken(context, user.rong_token, callback);
        }
    }

    static void connectWithToken(Context context, String token, LoginCallback callback) {
        RongIMClient.connect(token, new RongConnectCallback(context, callback));
    }
}
