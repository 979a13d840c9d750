/*
 * Request with an integer platform, tagged V1.
 */
package com.belnovia.cube.content;

public class PostVersion extends RequestContent {

    public int platform;

    @Override
    public String interfaceVersion() {
        return "V1";
    }

}
