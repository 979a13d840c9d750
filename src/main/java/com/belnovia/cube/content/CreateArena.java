/*
 * Request to create an arena, carrying its name, group and item ids, a default_time and a seconds
 * value; interfaceVersion marks it V2, which RequestContent stores in interface_version.
 */
package com.belnovia.cube.content;

public class CreateArena extends RequestContent {

    public String name;
    public int group;
    public int item;
    public int default_time;
    public int seconds;

    public CreateArena(String name, int group, int item, int default_time, int seconds) {
        this.name = name;
        this.group = group;
        this.item = item;
        this.default_time = default_time;
        this.seconds = seconds;
    }

    @Override
    public String interfaceVersion() {
        return "V2";
    }
}
