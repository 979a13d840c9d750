/*
 * Carries the id of a user reported offline, as JSON.
 */
package com.belnovia.cube.content;

public class JArenaUserOffline extends BaseContent {

    public int user_id;

}
