/*
 * Describes a user's membership in an arena, decoded from JSON; the six ARENA_ constants, valued 0
 * through 5, name the values status is compared with.
 */
package com.belnovia.cube.content;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ArenaUser extends BaseContent implements Serializable {

    public static final int ARENA_USER_WAIT = 0; //待定
    public static final int ARENA_USER_AGREE = 1; //同意
    public static final int ARENA_USER_REFUSE = 2; //拒绝
    public static final int ARENA_USER_JOINED = 3;  //已加入
    public static final int ARENA_USER_EXIT = 4;  //退出房间
    public static final int ARENA_HOST_EXIT = 5;  //房主退出了

    public int arena_user_id;

    public int arena_id;

    public int status;

    public User user;

    public static ArenaUser parse(String content) {
        // Writes the raw JSON to the Android log at error level on every call, before parsing.
        Log.e("ArenaUser", content);
        return JSONObject.parseObject(content, ArenaUser.class);
    }

}
