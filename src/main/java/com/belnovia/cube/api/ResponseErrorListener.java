/*
 * Volley error listener for the MessageCallback form of HttpApi.postContent; it forwards failures
 * to HttpApi.deliverError, which ignores a null callback.
 */
package com.belnovia.cube.api;

import com.android.volley.VolleyError;

final class ResponseErrorListener implements com.android.volley.Response.ErrorListener {
    final MessageCallback callback;

    ResponseErrorListener(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        HttpApi.deliverError(error, callback);
    }
}
