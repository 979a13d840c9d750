/*
 * Device details for a login record; platform defaults to 1 unless set, and the request reports
 * V1.
 */
package com.belnovia.cube.content;

public class LoginRecord extends RequestContent {

    public String phone;
    public String model;
    public String brand;
    public String imei;
    public String version;
    public int platform = 1;

    @Override
    public String interfaceVersion() {
        return "V1";
    }

}
