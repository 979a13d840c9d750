/*
 * Shared base of the shown content types; format and formatStr serialize the instance's fields to
 * JSON bytes or text.
 */
package com.belnovia.cube.content;

import com.alibaba.fastjson.JSONObject;

public class BaseContent {

    public byte[] format() {
        return JSONObject.toJSONBytes(this);
    }

    public String formatStr() {
        return JSONObject.toJSONString(this);
    }

}
