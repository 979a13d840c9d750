/*
 * Passes a successful reply to MainActivity.handleResult only when the reply is longer than ten
 * characters. A null, empty or ten-character reply is dropped.
 */
package com.belnovia.cube.activity;

import android.text.TextUtils;

import com.belnovia.cube.api.MessageCallback;

class InputResultCallback extends MessageCallback {

    final MainActivity activity;

    InputResultCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        if (TextUtils.isEmpty(result) || result.length() <= 10) {
            return;
        }
        activity.handleResult(result);
    }
}
