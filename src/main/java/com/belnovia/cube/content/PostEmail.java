/*
 * Request carrying an email address, tagged V1.
 */
package com.belnovia.cube.content;

public class PostEmail extends RequestContent {

    public String email;

    @Override
    public String interfaceVersion() {
        return "V1";
    }

}
