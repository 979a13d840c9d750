/*
 * Carries two token strings and a User decoded from JSON; parse fills the public fields by
 * matching JSON keys.
 */
package com.belnovia.cube.content;

import com.alibaba.fastjson.JSONObject;

public class AccessToken extends BaseContent{

    public String access_token;
    public String refresh_token;

    public User user;

    public static AccessToken parse(String content) {
        return JSONObject.parseObject(content, AccessToken.class);
    }


}
