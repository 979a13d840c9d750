/*
 * Pairs a number with a float time, as kept in SimpleUser.numberTimes; Java serialization of a
 * SimpleUser holding these entries needs this class Serializable.
 */
package com.belnovia.cube.content;

import java.io.Serializable;

public class NumberTime extends BaseContent implements Serializable {

    public int number;
    public float time;

    // fastjson builds instances through the no-arg constructor
    public NumberTime() {
    }

    public NumberTime(int number, float time) {
        this.number = number;
        this.time = time;
    }
}
