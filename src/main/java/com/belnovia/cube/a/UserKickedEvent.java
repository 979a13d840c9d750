/*
 * Posted after a type 8 message removes the kicked user id.
 */
package com.belnovia.cube.a;

public class UserKickedEvent {

    public int userId;

    public UserKickedEvent(int userId) {
        this.userId = userId;
    }
}
