/*
 * Paging request pairing a pager index with a limit, tagged V1 through interfaceVersion.
 */
package com.belnovia.cube.content;

public class PagerLimit extends RequestContent {

    public int pager;
    public int limit;

    public PagerLimit(int pager, int limit) {
        this.pager = pager;
        this.limit = limit;
    }

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
