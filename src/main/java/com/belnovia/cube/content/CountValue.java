/*
 * Pairs an integer count with a string of data.
 */
package com.belnovia.cube.content;

public class CountValue extends BaseContent{

    public int count;
    public String data;

}
