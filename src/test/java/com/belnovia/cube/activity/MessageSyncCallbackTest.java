/*
 * Checks that system messages published through the server's admin endpoint are fetched when the
 * main activity starts. They are stored in DataManager's local store and turn on the static unread
 * dot. A second start must add only the newly published message, so the store never gains a second
 * copy of one it holds.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belnovia.cube.WithServer;
import com.belnovia.cube.auth.DataManager;
import com.belnovia.cube.daos.CubeGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MessageSyncCallbackTest extends WithServer {

    private static String publish() throws IOException {
        Map<String, Object> m = new HashMap<>();
        // A random title keeps this run's message distinct from any stored by earlier runs, so
        // contains() finds the right one.
        m.put("title", "notice " + UUID.randomUUID());
        m.put("content", "server maintenance tonight");
        m.put("type", 0);
        m.put("user_id", 0);
        server("admin/system_message", m);
        return (String) m.get("title");
    }

    private static List<String> storedTitles() {
        List<String> titles = new ArrayList<>();
        for (CubeGroup g : DataManager.getInstance().getSystemMessages()) titles.add(g.getTitle());
        return titles;
    }

    @Test
    public void messagesAreFetchedAtStartStoredOnceAndShowTheDot() throws IOException {
        String first = publish();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(() -> storedTitles().contains(first)));
        assertEquals(View.VISIBLE, MainActivity.unreadDot.getVisibility());
        // The size is taken after the first message is in, so the later check counts only what the
        // second start adds.
        int count = storedTitles().size();

        // the next start asks only for messages newer than the stored ones
        String second = publish();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Checked before any idling, so the dot must already be visible right after setup.
        assertEquals(View.VISIBLE, MainActivity.unreadDot.getVisibility());
        assertTrue(idleUntil(() -> storedTitles().size() > count));
        // Extra idling gives a late duplicate time to arrive before the exact count is checked.
        idle(200);
        // With, say, 3 titles stored before, exactly 4 must remain: the old three plus the second
        // message, with no repeat of the first.
        assertEquals(count + 1, storedTitles().size());
        assertTrue(storedTitles().contains(second));
    }
}
