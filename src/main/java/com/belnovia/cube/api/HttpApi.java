/*
 * Posts requests through one static Volley queue, which init must create before any post method
 * runs, since each post adds to it directly. postContent sends a RequestContent as JSON: with a
 * ContentCallback the reply is parsed and reported as count and data, and with a MessageCallback
 * as data alone. postForm sends signed form fields and hands the raw reply string back. Failures
 * from every path go through deliverError, which reports either a 408 with the timeout JSON or the
 * server's status code and body text.
 */
package com.belnovia.cube.api;

import android.content.Context;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.RequestContent;
import com.belnovia.cube.content.ResponseContent;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * For networks.
 */
public class HttpApi {

    private static final Charset utf8 = Charset.forName("UTF-8");
    /**
     * Shared by every post method; stays null until init runs.
     */
    private static com.android.volley.RequestQueue requestQueue;

    /**
     * You must call this method before using this class.
     */
    public static void init(Context context) {
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
    }

    /**
     * Branches on resp.success(): success passes count and data, and failure passes the status
     * code and message from resp.status.
     */
    static void deliverContent(ResponseContent resp, ContentCallback callback) {
        if (resp.success())
            callback.onSuccess(resp.count, resp.data);
        else {
            callback.onFailure(resp.status.code, resp.status.msg);
        }
    }

    static void deliverContent(ResponseContent resp, MessageCallback callback) {
        if (resp.success())
            callback.onSuccess(resp.data);
        else callback.onFailure(resp.status.code, resp.status.msg);
    }

    /**
     * A timeout, a missing network response or a zero status all report 408 with
     * CubeUtils.getTimeoutErrorJson(). Otherwise the HTTP status and the response bytes decoded as
     * a string are passed, so a 500 reply reports 500 with its body.
     */
    static void deliverError(VolleyError err, ContentCallback callback) {

        if (callback != null) {
            if (isTimeout(err)) {
                callback.onFailure(408, CubeUtils.getTimeoutErrorJson());
            } else callback.onFailure(err.networkResponse.statusCode, new String(err.networkResponse.data));
        }
    }

    static void deliverError(VolleyError err, MessageCallback callback) {

        if (callback != null) {
            if (isTimeout(err)) {
                callback.onFailure(408, CubeUtils.getTimeoutErrorJson());
            } else callback.onFailure(err.networkResponse.statusCode, new String(err.networkResponse.data));
        }
    }

    public static void postContent(String url, RequestContent content, ContentCallback callback) {
        ContentRequest req = new ContentRequest(Request.Method.POST,
                url,
                new ContentSuccessListener(callback),
                new ContentErrorListener(callback),
                content);

        requestQueue.add(req);
    }

    public static void postContent(String url, RequestContent content, MessageCallback callback) {
        MessageContentRequest req = new MessageContentRequest(Request.Method.POST,
                url,
                new ResponseSuccessListener(callback),
                new ResponseErrorListener(callback),
                content);

        requestQueue.add(req);
    }

    public static void postForm(String url, Map<String, String> params, MessageCallback callback) {
        SignedFormRequest req = new SignedFormRequest(Request.Method.POST,
                url,
                new RawSuccessListener(callback),
                new RawErrorListener(callback),
                params);

        requestQueue.add(req);
    }

    private static boolean isTimeout(VolleyError err) {
        // Checked before deliverError reads networkResponse, so a null error or a null response is
        // routed here instead of being dereferenced.
        return err instanceof TimeoutError || err == null || err.networkResponse == null || err.networkResponse.statusCode == 0;
    }


    static ResponseContent parseResponse(String responseStr) {
        return JSONObject.parseObject(responseStr, ResponseContent.class);
    }

    /**
     * Content-Type is always JSON; Authorization is added only while CubeApplication has a current
     * user; interface_version is copied as given.
     */
    static Map<String, String> buildHeaders(String interfaceVersion) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");

        User user = CubeApplication.getCurrentUser();
        if (user != null) {
            headers.put("Authorization", "token " + user.access_token);
        }

        headers.put("interface_version", interfaceVersion);


        return headers;
    }
}
