/*
 * Request with one record's summary: seconds, time, group and item ids, average, min, max and
 * counts; tagged V1.
 */
package com.belnovia.cube.content;

public class PostRecord extends RequestContent {

    public long seconds;

    public long time;

    public int group_id;

    public int item_id;

    public float average;

    public int enable_count;

    public float min;

    public int count;

    public float max;

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
