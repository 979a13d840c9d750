/*
 * Takes the result of a RongIMClient connect call made by RongManager and reports it to an
 * optional LoginCallback as true or false. When the token is rejected, it calls
 * RongManager.connect again with the same context and callback, so the retried login reports to
 * the same caller.
 */
package com.belnovia.cube.rong;

import android.content.Context;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;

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
        // A rejected token is dropped first, so connect() asks for a new one instead of retrying it.
        User user = CubeApplication.getCurrentUser();
        user.rong_token = "";
        CubeUtils.saveCurrentUser(context, user, true);
        RongManager.connect(context, user, callback);
    }

    @Override
    public void onSuccess(String userId) {
        // The callback may be null, so success and failure are reported only when one was given.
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
