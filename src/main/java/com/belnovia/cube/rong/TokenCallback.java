package com.belnovia.cube.rong;

import android.content.Context;

import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.RongToken;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

final class TokenCallback extends MessageCallback {
    final User user;
    final Context context;
    final RongManager.LoginCallback callback;

    TokenCallback(User user, Context context, RongManager.LoginCallback callback) {
        this.user = user;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String errorMessage) {
        if (callback != null) {
            callback.onResult(false);
        }
    }

    @Override
    public void onSuccess(String message) {
        RongToken token = JSONObject.parseObject(message, RongToken.class);
        // The token is used only when code is 200 and userId equals this user's id as text, e.g.
        // user_id 42 must come back as "42"; otherwise the login fails.
        if (token.code == 200 && token.userId.equals("" + user.user_id)) {
            user.rong_token = token.token;
            // Saved before connecting so a later connect() reuses it.
            CubeUtils.saveCurrentUser(context, user, true);
            RongManager.connectWithToken(context, user.rong_token, callback);
        } else {
            onFailure(token.code, message);
        }
    }
}
