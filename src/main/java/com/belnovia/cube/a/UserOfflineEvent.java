/*
 * Posted when another known player goes offline and has been removed, with the message that
 * reported it.
 */
package com.belnovia.cube.a;

import com.belnovia.cube.content.SimpleUser;

import io.rong.imlib.model.Message;

public class UserOfflineEvent {
    public SimpleUser user;
    public Message message;

    public UserOfflineEvent(SimpleUser user, Message message) {
        this.user = user;
        this.message = message;
    }
}
