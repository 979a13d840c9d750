/*
 * One player's game result decoded from JSON: a finish count, a number, the sending user and a
 * float score.
 */
package com.belnovia.cube.content;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ArenaGame extends BaseContent implements Serializable {

    public int finish_count;

    public int number;

    public SimpleUser from;

    public float score;

    public static ArenaGame parse(String content) {
        return JSONObject.parseObject(content, ArenaGame.class);
    }

}
