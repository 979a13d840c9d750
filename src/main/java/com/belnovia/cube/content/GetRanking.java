/*
 * Ranking query for one user within a group and item, paged by page and size; the constructor
 * fills all five fields and the class reports V1.
 */
package com.belnovia.cube.content;

public class GetRanking extends RequestContent {

    public int user_id;
    public int group_id;
    public int item_id;
    public int page;
    public int size;

    public GetRanking(int user_id, int group_id, int item_id, int page, int size) {
        this.user_id = user_id;
        this.group_id = group_id;
        this.item_id = item_id;
        this.page = page;
        this.size = size;
    }

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
