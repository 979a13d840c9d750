/*
 * Volley error listener for HttpApi.postForm that forwards failures to HttpApi.deliverError for a
 * MessageCallback, skipping the call when no callback was given.
 */
package com.belnovia.cube.api;

import com.android.volley.VolleyError;

final class RawErrorListener implements com.android.volley.Response.ErrorListener {
    final MessageCallback callback;

    RawErrorListener(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null)
            HttpApi.deliverError(error, callback);
    }
}
