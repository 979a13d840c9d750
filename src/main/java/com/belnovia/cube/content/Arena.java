/*
 * Arena state decoded from JSON, with helpers that edit its player list in place. parse and
 * parseArray build one or many instances through fastjson. getByUserId, remove and removeByUserId
 * match players by user_id only, so two SimpleUser objects with the same id count as the same
 * player. Only removeByUserId also lowers player_count, so the two remove methods leave the count
 * in different states.
 */
package com.belnovia.cube.content;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Arena extends RequestContent implements Serializable {

    public int item;
    public ArrayList<SimpleUser> players;
    public long created;
    public int default_time;
    public String name;
    public int group;
    public int length;
    public int player_count;
    public SimpleUser creator;
    public int finish_count;
    public String scramble;
    public long seconds;
    public long end;
    public int total;
    public int number;
    public String arena_id;
    public String password;

    public static Arena parse(String content) {
        return JSONObject.parseObject(content, Arena.class);
    }

    public static List<Arena> parseArray(String content) {
        return JSONArray.parseArray(content, Arena.class);
    }

    /**
     * players must be non-null, since nothing here creates the list; the add does not check for
     * duplicates and leaves player_count unchanged.
     */
    public void addSimpleUser(SimpleUser simpleUser) {
        players.add(simpleUser);
    }

    public SimpleUser getByUserId(int userId) {
        for (SimpleUser simpleUser : players) {
            if (simpleUser.user_id == userId) {
                return simpleUser;
            }
        }
        return null;
    }

    public void remove(SimpleUser simpleUser) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).user_id == simpleUser.user_id) {
                // The break stops after the first match, so at most one entry is removed even if
                // ids repeat.
                players.remove(i);
                break;
            }
        }
    }

    public void removeByUserId(int user_id) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).user_id == user_id) {
                players.remove(i);
                player_count --;
                break;
            }
        }
    }

    @Override
    public String interfaceVersion() {
        return "V1";
    }

}
