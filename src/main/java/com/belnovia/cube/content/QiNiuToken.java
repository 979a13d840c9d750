/*
 * Pairs a token string with a name, mapped from JSON.
 */
package com.belnovia.cube.content;

public class QiNiuToken extends BaseContent{

    public String token;
    public String name;

}
