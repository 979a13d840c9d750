/*
 * Request pairing the old and new password strings, tagged V1.
 */
package com.belnovia.cube.content;

public class PostUserPassword extends RequestContent {

    public String old_password;
    public String new_password;

    @Override
    public String interfaceVersion() {
        return "V1";
    }

}
