/*
 * Request carrying one password string, tagged V1.
 */
package com.belnovia.cube.content;

public class ResetPassword extends RequestContent {

    public String password;

    public ResetPassword(String password) {
        this.password = password;
    }

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
