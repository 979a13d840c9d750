/*
 * Scramble request for a group and item with a float seconds value; extending RequestContentV2
 * supplies the V2 tag.
 */
package com.belnovia.cube.content;

public class GetScramble extends RequestContentV2 {

    public int group;

    public int item;

    public float seconds;

    public GetScramble(int group, int item, float seconds) {
        this.group = group;
        this.item = item;
        this.seconds = seconds;
    }
}
