/*
 * Holds an access token, its expiry string and an openid.
 */
package com.belnovia.cube.content;

public class TencentLoginR extends BaseContent {

    public String access_token;

    public String expires_in;

    public String openid;

}
