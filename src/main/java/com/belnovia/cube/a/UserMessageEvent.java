/*
 * Posted for a type 5 chat message from a known player, with that player and the raw message.
 */
package com.belnovia.cube.a;

import com.belnovia.cube.content.SimpleUser;

import io.rong.imlib.model.Message;

public class UserMessageEvent {
    public Message message;
    public SimpleUser user;

    public UserMessageEvent(SimpleUser user, Message message) {
        this.message = message;
        this.user = user;
    }
}
