/*
 * Query for one user's records in a group and item for a given week, serialized as V1 JSON with
 * those four keys.
 */
package com.belnovia.cube.content;

public class GetRecordWeek extends RequestContent{

    public int user_id;
    public int group_id;
    public int item_id;
    public int week;

    public GetRecordWeek(int user_id, int group_id, int item_id, int week) {
        this.user_id = user_id;
        this.group_id = group_id;
        this.item_id = item_id;
        this.week = week;
    }

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
