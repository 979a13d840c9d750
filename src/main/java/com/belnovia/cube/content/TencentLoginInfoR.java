/*
 * Holds a nickname string mapped from JSON.
 */
package com.belnovia.cube.content;

public class TencentLoginInfoR extends BaseContent{

    public String nickname;
}
