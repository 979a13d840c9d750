/*
 * Backup snapshot of timing records and range strings, decoded from JSON by parse. Both lists
 * start empty rather than null, so they stay usable when the JSON omits those keys.
 */
package com.belnovia.cube.content;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class BackUp extends BaseContent {

    public ArrayList<CubeTime> cube_times = new ArrayList<>();

    public ArrayList<CubeRange> cube_ranges = new ArrayList<>();

    public static BackUp parse(String content) {
        return JSONObject.parseObject(content, BackUp.class);
    }

    /**
     * One timing entry keyed by group and item, holding its data string, best, worst and average
     * values and a long time; the empty constructor serves fastjson.
     */
    public static class CubeTime extends BaseContent {
        public int group;
        public int item;
        public String data;
        public float best;
        public float worst;
        public float avg;
        public long time;

        public CubeTime() {
        }

        public CubeTime(int group, int item, String data, float best, float worst, float avg, long time) {
            this.group = group;
            this.item = item;
            this.data = data;
            this.best = best;
            this.worst = worst;
            this.avg = avg;
            this.time = time;
        }
    }

    /**
     * Range entry keyed by group and item with its text in range.
     */
    public static class CubeRange extends BaseContent {

        public int group;
        public int item;
        public String range;

        public CubeRange() {
        }

        /**
         * The content argument is stored in the range field, not a field named content.
         */
        public CubeRange(int group, int item, String content) {
            this.group = group;
            this.item = item;
            range = content;
        }
    }
}
