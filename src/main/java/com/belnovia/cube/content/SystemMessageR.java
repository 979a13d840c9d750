/*
 * System notice decoded from JSON, alone through parse or as a list through parseArray, with
 * title, text, read flag, type, creation value and image links.
 */
package com.belnovia.cube.content;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SystemMessageR extends BaseContent implements Serializable {

    public int system_message_id;
    public String title;
    public String content;
    public boolean is_read;
    public int type;
    public long created;
    /**
     * Starts empty, so a notice whose JSON omits images still has a list to iterate.
     */
    public ArrayList<String> images = new ArrayList<>();


    public static SystemMessageR parse(String content) {
        return JSONObject.parseObject(content, SystemMessageR.class);
    }

    public static List<SystemMessageR> parseArray(String content) {
        return JSONArray.parseArray(content, SystemMessageR.class);
    }

}
