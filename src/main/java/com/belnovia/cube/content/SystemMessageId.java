/*
 * Request naming a system message by id, tagged V1.
 */
package com.belnovia.cube.content;

public class SystemMessageId extends RequestContent {

    public int system_message_id;

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
