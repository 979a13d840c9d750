/*
 * Named group of Commodity items; parseArray decodes a JSON array into a list of these groups,
 * each with its own items.
 */
package com.belnovia.cube.content;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class Commodities extends BaseContent {

    public String name;
    public ArrayList<Commodity> commodities;


    public static List<Commodities> parseArray(String content) {
        return JSONArray.parseArray(content, Commodities.class);
    }

}
