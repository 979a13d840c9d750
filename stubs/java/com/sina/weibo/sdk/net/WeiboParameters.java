// Stands in for the Weibo SDK (com.sina.weibo.sdk): the parameters of an open-API request.
package com.sina.weibo.sdk.net;

import java.util.HashMap;

public class WeiboParameters {
    final HashMap<String, String> params = new HashMap<>();

    public WeiboParameters(String appKey) {
    }

    public void put(String key, String value) {
        params.put(key, value);
    }
}
