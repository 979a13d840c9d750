/*
 * Volley string request used by HttpApi.postContent for a MessageCallback. It sends a
 * RequestContent as the body and takes its headers from HttpApi.buildHeaders with the content's
 * interface_version.
 */
package com.belnovia.cube.api;

import com.belnovia.cube.content.RequestContent;
import com.android.volley.AuthFailureError;

import java.util.Map;

final class MessageContentRequest extends com.android.volley.toolbox.StringRequest {
    final RequestContent content;

    MessageContentRequest(int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorlistener, RequestContent content) {
        super(method, url, listener, errorlistener);
        this.content = content;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Built anew on each call, so the token reflects the user who is current when Volley
        // requests the headers.
        return HttpApi.buildHeaders(content.interface_version);
    }

    /**
     * Sends content.format() as the body; super.getBody() is used only when content is null.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {

        return content == null ? super.getBody() : content
                .format();
    }
}
