/*
 * Holds an id string and a screen name, mapped from JSON.
 */
package com.belnovia.cube.content;

public class SinaLoginR extends BaseContent {

    public String idstr;

    public String screen_name;

}
