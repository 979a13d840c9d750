/*
 * Round-trips a BackUp through format and parse. format yields UTF-8 JSON bytes, and the test
 * checks the field names those bytes carry. parse must then restore every CubeTime and CubeRange
 * field.
 */
package com.belnovia.cube.content;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class BackUpTest {

    @Test
    public void backupJsonKeepsEveryFieldOnTheWayBack() {
        BackUp backUp = new BackUp();
        // The CubeTime arguments are group, item, data, best, worst, avg and time, as the
        // read-back assertions show.
        backUp.cube_times.add(new BackUp.CubeTime(0, 1, "12.50`10.00`0.00", 10f, 12.5f, 11.25f, 1700000000123L));
        backUp.cube_times.add(new BackUp.CubeTime(8, 0, "5.05", 5.05f, 5.05f, 5.05f, 1700000100000L));
        backUp.cube_ranges.add(new BackUp.CubeRange(0, 1, "8.5`15.0"));
        // format returns bytes, which are decoded as UTF-8 before both the JSON check and
        // BackUp.parse.
        String json = new String(backUp.format(), StandardCharsets.UTF_8);

        // the names the server stores and a restore reads
        JSONObject o = JSON.parseObject(json);
        assertEquals("12.50`10.00`0.00", o.getJSONArray("cube_times").getJSONObject(0).getString("data"));
        assertEquals(1700000000123L, o.getJSONArray("cube_times").getJSONObject(0).getLongValue("time"));
        assertEquals("8.5`15.0", o.getJSONArray("cube_ranges").getJSONObject(0).getString("range"));

        BackUp back = BackUp.parse(json);
        assertEquals(2, back.cube_times.size());
        BackUp.CubeTime t = back.cube_times.get(0);
        assertEquals(0, t.group);
        assertEquals(1, t.item);
        assertEquals("12.50`10.00`0.00", t.data);
        assertEquals(10f, t.best, 0);
        assertEquals(12.5f, t.worst, 0);
        assertEquals(11.25f, t.avg, 0);
        assertEquals(1700000000123L, t.time);
        // The second entry, group 8, checks that list order survives the round trip.
        assertEquals(8, back.cube_times.get(1).group);
        assertEquals(1, back.cube_ranges.get(0).item);
        assertEquals("8.5`15.0", back.cube_ranges.get(0).range);
    }
}
