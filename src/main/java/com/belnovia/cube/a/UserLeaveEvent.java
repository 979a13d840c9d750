/*
 * Posted when another known player leaves, after they are removed, with the chat text that
 * announced it.
 */
package com.belnovia.cube.a;

import com.belnovia.cube.content.SimpleUser;

import io.rong.message.TextMessage;

public class UserLeaveEvent {
    public SimpleUser user;
    public TextMessage message;

    public UserLeaveEvent(SimpleUser user, TextMessage message) {
        this.user = user;
        this.message = message;
    }
}
