/*
 * Request naming the user id to remove from an arena, tagged V2; the empty constructor serves
 * fastjson.
 */
package com.belnovia.cube.content;

public class JKickArenaUser extends RequestContent {

    public int user_id;

    public JKickArenaUser() {

    }

    public JKickArenaUser(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String interfaceVersion() {
        return "V2";
    }
}
