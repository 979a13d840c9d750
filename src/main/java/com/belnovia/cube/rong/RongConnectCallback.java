package com.belnovia.cube.rong;

import android.content.Context;

import com.belnovia.cube.CubeApplication;

import io.rong.imlib.RongIMClient;

final class RongConnectCallback extends RongIMClient.ConnectCallback {
    final Context context;
    final RongManager.LoginCallback callback;

    RongConnectCallback(Context context, RongManager.LoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onTokenIncorrect() {
        // A rejected token restarts connect() with the application's current user; a new token is
        // requested only if that user's rong_token is empty.
        RongManager.connect(context, CubeApplication.getCurrentUser(), callback);
    }

    @Override
    public void onSuccess(String userId) {
        // callback may be null; the result is then dropped.
        if (callback != null) {
            callback.onResult(true);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
