/*
 * Wrapper that labels a content string with an integer type; the five MESSAGE_TYPE constants,
 * valued 0 through 4, name the type values, and parse builds an instance from JSON.
 */
package com.belnovia.cube.content;

import com.alibaba.fastjson.JSONObject;

public class Message extends BaseContent {

    public static final int MESSAGE_TYPE_SYSTEM = 0;
    public static final int MESSAGE_TYPE_PRIVATE = 1;
    public static final int MESSAGE_TYPE_ARENA = 2;
    public static final int MESSAGE_TYPE_ARENA_GAME = 3;
    public static final int MESSAGE_TYPE_ARENA_GAME_NEXT = 4;

    public int message_type;

    public String message_content;


    public static Message parse(String content) {
        return JSONObject.parseObject(content, Message.class);
    }

}
