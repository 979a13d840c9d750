/*
 * Logs the result of sending an IM message: the message id on success, or the id and error code on
 * failure. Both are logged at error level.
 */
package com.belnovia.cube.fragment;

import android.util.Log;

import io.rong.imlib.RongIMClient;

class SendMessageLogger extends RongIMClient.SendMessageCallback {
    final ChatFragment fragment;

    SendMessageLogger(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Integer messageId) {
        logSuccess(messageId);
    }

    public void logSuccess(Integer messageId) {
        Log.e("onSuccess", messageId + "");
    }

    @Override
    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
        Log.e("onError", messageId + "   " + errorCode);
    }
}
