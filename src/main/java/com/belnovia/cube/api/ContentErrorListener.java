/*
 * Volley error listener that hands every request failure, with its ContentCallback, to
 * HttpApi.deliverError, which itself skips a null callback.
 */
package com.belnovia.cube.api;

import com.android.volley.VolleyError;

final class ContentErrorListener implements com.android.volley.Response.ErrorListener {
    final ContentCallback callback;

    ContentErrorListener(ContentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        HttpApi.deliverError(error, callback);
    }
}
