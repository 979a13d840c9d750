/*
 * Request to join the arena identified by its string arena_id, tagged V2.
 */
package com.belnovia.cube.content;

public class JoinArena extends RequestContent {

    public String arena_id;

    public JoinArena(String arena_id) {
        this.arena_id = arena_id;
    }

    @Override
    public String interfaceVersion() {
        return "V2";
    }
}
