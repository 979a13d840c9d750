/*
 * Request carrying only an integer platform code, tagged V1.
 */
package com.belnovia.cube.content;

public class Platform extends RequestContent {

    public int platform;

    public Platform(int platform) {
        this.platform = platform;
    }

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
