/*
 * Volley success listener for HttpApi.postForm that passes the unparsed reply string straight to
 * the MessageCallback, if one was given.
 */
package com.belnovia.cube.api;

final class RawSuccessListener implements com.android.volley.Response.Listener<String> {
    final MessageCallback callback;

    RawSuccessListener(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // pass the raw response on
        if (callback != null)
            callback.onSuccess(response);
    }
}
