/*
 * Carries the fields of a login request, covering both password and open_id sign-in with a
 * grant_type, tagged as interface version V1.
 */
package com.belnovia.cube.content;

public class UserLogin extends RequestContent {
    public int platform;
    public String username;
    public String password;
    public String email;
    public String open_id;
    public String grant_type;
    public String photo;

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
