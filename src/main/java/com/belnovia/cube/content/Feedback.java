/*
 * Feedback request with contact, text and user id, tagged V1; fields are assigned directly.
 */
package com.belnovia.cube.content;

public class Feedback extends RequestContent {

    public String contact;
    public String content;
    public int user_id;

    @Override
    public String interfaceVersion() {
        return "V1";
    }

}
