/*
 * Request carrying a boolean gender value, serialized under gender and tagged V1.
 */
package com.belnovia.cube.content;

public class ModifyUserGender extends RequestContent {

    public boolean gender;

    public ModifyUserGender(boolean gender) {
        this.gender = gender;
    }

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
