/*
 * Chat message text with its sender and creation value, decoded from JSON through parse.
 */
package com.belnovia.cube.content;

import com.alibaba.fastjson.JSONObject;

public class ChatMessage extends BaseContent {


    public String content;
    public SimpleUser from;
    public long created;


    public static ChatMessage parse(String content) {
        return JSONObject.parseObject(content, ChatMessage.class);
    }

}
