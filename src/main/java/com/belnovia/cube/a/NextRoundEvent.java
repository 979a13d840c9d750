/*
 * Posted after a type 4 message starts a round, with its number and scramble.
 */
package com.belnovia.cube.a;

public class NextRoundEvent {
    public int number;
    public String scramble;

    public NextRoundEvent(int number, String scramble) {
        this.number = number;
        this.scramble = scramble;
    }
}
