/*
 * Request replacing the good_at string, tagged V1; SimpleUser.goodAt splits that field on
 * backticks.
 */
package com.belnovia.cube.content;

public class ModifyGoodAt extends RequestContent {

    public String good_at;

    public ModifyGoodAt(String good_at) {
        this.good_at = good_at;
    }

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
