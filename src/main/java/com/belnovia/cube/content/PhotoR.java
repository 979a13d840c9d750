/*
 * Request carrying a photo string, tagged V1.
 */
package com.belnovia.cube.content;

public class PhotoR extends RequestContent {

    public String photo;

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
