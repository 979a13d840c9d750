/*
 * Carries new default_time and seconds values for an arena change, tagged V2 by its own
 * interfaceVersion override.
 */
package com.belnovia.cube.content;

public class JArenaChangeInfo extends RequestContent {

    public int default_time;
    public int seconds;

    public JArenaChangeInfo(int default_time, int seconds) {
        this.default_time = default_time;
        this.seconds = seconds;
    }

    @Override
    public String interfaceVersion() {
        return "V2";
    }
}
