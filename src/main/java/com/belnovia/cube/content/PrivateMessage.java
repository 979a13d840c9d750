/*
 * Direct message with a sender id, text and int creation value.
 */
package com.belnovia.cube.content;

public class PrivateMessage extends BaseContent {


    public int from;
    public String content;
    public int created;

}
