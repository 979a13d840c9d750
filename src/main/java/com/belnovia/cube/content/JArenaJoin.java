/*
 * Holds one integer status field, mapped to and from JSON.
 */
package com.belnovia.cube.content;

public class JArenaJoin extends BaseContent {

    public int status;

}
