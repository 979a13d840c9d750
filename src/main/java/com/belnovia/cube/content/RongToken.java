/*
 * Holds a code, a user id and a token from JSON.
 */
package com.belnovia.cube.content;

public class RongToken extends BaseContent {

    public int code;

    public String userId;

    public String token;

}
