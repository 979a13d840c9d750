/*
 * Identifies a departing user by id; the no-arg constructor supports JSON decoding.
 */
package com.belnovia.cube.content;

public class JArenaLeaveUser extends BaseContent {

    public int user_id;

    public JArenaLeaveUser() {
    }

    public JArenaLeaveUser(int user_id) {
        this.user_id = user_id;
    }
}
