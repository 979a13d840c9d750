/*
 * Wraps a single scramble string decoded from JSON.
 */
package com.belnovia.cube.content;

public class Scramble extends BaseContent{

    public String scramble;

}
