/*
 * Request body for registration with username, email and password, sent as interface version V1.
 */
package com.belnovia.cube.content;

public class UserRegister extends RequestContent {
    public String username;
    public String email;
    public String password;

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
