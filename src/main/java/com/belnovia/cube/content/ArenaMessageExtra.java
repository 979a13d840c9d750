/*
 * Pairs an integer type with a string payload; the empty constructor lets fastjson build
 * instances.
 */
package com.belnovia.cube.content;

public class ArenaMessageExtra extends BaseContent {

  public int type;

  public String data;

  public ArenaMessageExtra() {

  }

  public ArenaMessageExtra(int type, String data) {
    this.type = type;
    this.data = data;
  }

}
