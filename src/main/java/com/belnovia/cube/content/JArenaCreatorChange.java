/*
 * Names the user id for a creator change; the empty constructor lets fastjson decode it.
 */
package com.belnovia.cube.content;

public class JArenaCreatorChange extends RequestContentV2 {

    public int user_id;

    public JArenaCreatorChange() {
    }

    public JArenaCreatorChange(int user_id) {
        this.user_id = user_id;
    }
}
