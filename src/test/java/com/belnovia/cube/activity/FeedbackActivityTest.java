/*
 * Covers sending feedback, both from the settings screen through to the server's stored record and
 * against a refused session. The `send` helper types the content and presses the send menu item.
 * The first test reaches the feedback screen through the main navigation and finds its own entry
 * through the server's admin listing. The second logs in with an unknown token and expects the
 * screen to stay open.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.content.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends WithServer {

    private static void send(FeedbackActivity activity, String content) {
        ((EditText) activity.findViewById(R.id.ac_feedback_content)).setText(content);
        shadowOf(activity).clickMenuItem(R.id.ac_feedback_menu_send);
    }

    @Test
    public void feedbackFromSettingsIsStoredByTheServer() throws IOException {
        // The feedback activity is built from the intent that settings actually starts, so this
        // also checks the navigation path.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = (NavigationView) main.findViewById(R.id.ac_main_nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.ac_main_nav_setting));
        // Idling the main looper lets the settings fragment attach before its feedback entry is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fm_setting_feedback).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        // Empty content is rejected locally with a toast, and no progress dialog appears because
        // no request is made.
        send(activity, "");
        assertEquals(activity.getString(R.string.not_found_content), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());

        // A random suffix makes the content unique, so the stored record can be picked out of
        // everything the server holds.
        String content = "scramble too long " + UUID.randomUUID();
        ((EditText) activity.findViewById(R.id.ac_feedback_contact)).setText("qq 12345");
        send(activity, content);
        assertTrue(activity.progressDialog.isShowing());
        // Success finishes the activity, so waiting on `isFinishing` waits for the round trip; the
        // dialog must be gone and the success toast shown by then.
        assertTrue(idleUntil(activity::isFinishing));
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(activity.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        JSONObject stored = null;
        // Scans the admin feedback list and keeps the last entry whose content matches; the
        // contact and a user_id of 0 are then checked on it.
        for (Object o : (JSONArray) server("admin/feedback", new HashMap<>())) {
            if (content.equals(((JSONObject) o).getString("content"))) stored = (JSONObject) o;
        }
        assertEquals("qq 12345", stored.getString("contact"));
        assertEquals(0, stored.getIntValue("user_id"));
    }

    @Test
    public void refusedFeedbackKeepsTheScreenForAnotherTry() {
        // a stored session the server does not know: the request is refused
        User stale = new User();
        stale.user_id = 987654;
        stale.username = "stale";
        stale.access_token = "unknown-" + UUID.randomUUID();
        // The login is undone in the finally block so later tests do not inherit the stale
        // session.
        CubeApplication.login(stale);
        try {
            FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            send(activity, "hello");
            // Polls until the failure toast appears; `String.valueOf` keeps the comparison from
            // failing while no toast exists yet.
            assertTrue(idleUntil(() -> activity.getString(R.string.submit_fail).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
            assertFalse(activity.progressDialog.isShowing());
            // A refused submission leaves the activity open with the dialog dismissed, so the user
            // can try again.
            assertFalse(activity.isFinishing());
        } finally {
            CubeApplication.logout();
        }
    }
}
