/*
 * Posted after a type 10 message makes a known player creator; carries their id and the message.
 */
package com.belnovia.cube.a;

import io.rong.imlib.model.Message;

public class CreatorChangeEvent {
    public int userId;
    public Message message;

    public CreatorChangeEvent(int userId, Message message) {
        this.userId = userId;
        this.message = message;
    }
}
