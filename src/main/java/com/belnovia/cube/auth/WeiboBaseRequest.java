/*
 * Base for Weibo API request classes. Subclasses keep an app key, an OAuth2 access token and a
 * Context, and send each call through executeRequest. That method checks the arguments, adds the
 * token to the parameters and hands the call to the SDK's asynchronous runner, so results come
 * back only through the listener.
 */
package com.belnovia.cube.auth;

import android.content.Context;
import android.text.TextUtils;

public abstract class WeiboBaseRequest {
    private static final String TAG = WeiboBaseRequest.class.getName();

    protected String appKey;
    protected com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken;
    protected Context context;


    public WeiboBaseRequest(Context context, String appKey, com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }


    /**
     * 抽取auth验证重复代码并且进行错误校验。
     *
     * @param url      请求Url
     * @param params   请求参数
     * @param method   请求方法
     * @param listener 回调接口
     */
    protected void executeRequest(String url, com.sina.weibo.sdk.net.WeiboParameters params, String method, com.sina.weibo.sdk.net.RequestListener listener) {
        // If any argument is missing, including a null token, an error is logged and the method
        // returns without calling the listener, so the caller gets no callback at all.
        if (accessToken == null || TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(method) || listener == null) {
            com.sina.weibo.sdk.utils.LogUtil.e(TAG, "Argument error!");
            return;
        } else {
            // 增加token到请求参数中
            params.put("access_token", accessToken.getToken());
            new com.sina.weibo.sdk.net.AsyncWeiboRunner(context).requestAsync(url, params, method, listener);
        }
    }

}
