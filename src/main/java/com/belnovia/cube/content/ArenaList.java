/*
 * Paging request with pager and size fields, tagged V2 through interfaceVersion.
 */
package com.belnovia.cube.content;

public class ArenaList extends RequestContent {

    public int pager;

    public int size;

    public ArenaList(int pager, int size) {
        this.pager = pager;
        this.size = size;
    }

    @Override
    public String interfaceVersion() {
        return "V2";
    }
}
