/*
 * Holds a photo string mapped from JSON.
 */
package com.belnovia.cube.content;

public class PutUserPhoto extends BaseContent {

    public String photo;

}
