/*
 * Describes one app release and builds itself from JSON text.
 */
package com.belnovia.cube.content;

import com.alibaba.fastjson.JSONObject;

public class Version extends BaseContent {

    public String content;
    public long created;
    public int version_code;
    public boolean focus;
    public String size;
    public String version_name;
    public String url;

    /**
     * fastjson fills the public fields by matching JSON keys to field names, so a key like
     * version_code only lands if the field keeps that exact spelling.
     */
    public static Version parse(String content) {
        return JSONObject.parseObject(content, Version.class);
    }

}
