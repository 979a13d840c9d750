/*
 * Volley success listener that parses the reply JSON into a ResponseContent and passes it to
 * HttpApi.deliverContent, which picks onSuccess or onFailure; a null callback skips parsing.
 */
package com.belnovia.cube.api;

final class ContentSuccessListener implements com.android.volley.Response.Listener<String> {
    final ContentCallback callback;

    ContentSuccessListener(ContentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // parse the response
        if (callback != null)
            HttpApi.deliverContent(HttpApi.parseResponse(response), callback);
    }
}
