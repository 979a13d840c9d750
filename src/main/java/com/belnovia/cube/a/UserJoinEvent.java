/*
 * Posted when another player joins, with the player parsed from the extra and the chat text that
 * carried it.
 */
package com.belnovia.cube.a;

import com.belnovia.cube.content.SimpleUser;

import io.rong.message.TextMessage;

public class UserJoinEvent {
    public SimpleUser user;
    public TextMessage message;

    public UserJoinEvent(SimpleUser user, TextMessage message) {
        this.user = user;
        this.message = message;
    }
}
