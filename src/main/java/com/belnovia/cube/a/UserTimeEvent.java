/*
 * Posted after a player's solve time is stored for the current round.
 */
package com.belnovia.cube.a;

import com.belnovia.cube.content.SimpleUser;

public class UserTimeEvent {

    public SimpleUser user;
    public float time;

    public UserTimeEvent(SimpleUser user, float time) {
        this.user = user;
        this.time = time;
    }
}
