package com.belnovia.cube.fragment;

import android.util.Log;

import io.rong.imlib.RongIMClient;

/**
 * Logs the send result only. Neither success nor error changes the chat view.
 */
class SendMessageLogger extends RongIMClient.SendMessageCallback {
    final ChatFragment adapter;

    SendMessageLogger(ChatFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Integer integer) {
        logSuccess(integer);
    }

    public void logSuccess(Integer integers) {
        Log.e("onSuccess", integers + "");
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        Log.e("onError", integer + "   " + errorCode);
    }
}
