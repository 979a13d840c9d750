/*
 * Pairs a number with its scramble string for JSON transfer.
 */
package com.belnovia.cube.content;

public class JArenaNext extends BaseContent {

    public int number;

    public String scramble;

}
