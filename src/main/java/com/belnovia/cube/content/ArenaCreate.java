/*
 * Plain JSON-mapped fields for an arena's name, species, timing, flags and hours.
 */
package com.belnovia.cube.content;

public class ArenaCreate extends BaseContent {

    public String name;
    public String species;
    public int default_time;
    public boolean eyes;
    public boolean hands;
    public int hours;

}
