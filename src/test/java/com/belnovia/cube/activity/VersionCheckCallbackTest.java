/*
 * Checks the update offer shown when the main screen starts, and the rules that decide whether it
 * appears. Most tests publish a version to the test server, start MainActivity, wait for the
 * latest dialog and act on it. An @After hook withdraws the published version, so later tests
 * start with no offer. offerRules calls VersionCheckCallback directly with JSON, which tabulates
 * the decision without a server round trip.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.auth.CubeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** The update offered at start (S4, S5) and the rules deciding when it is offered. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckCallbackTest extends WithServer {
    /**
     * The version this test published, or null if it published none. withdraw sends it back so the
     * server drops it.
     */
    private Map<String, Object> published;

    /** Publishes a version for the app's platform; the test withdraws it so other tests start without an offer. */
    private Map<String, Object> publish(int code, boolean focus) throws IOException {
        published = new HashMap<>();
        published.put("platform", 1);
        published.put("version_code", code);
        published.put("version_name", code + ".0");
        published.put("focus", focus);
        // The download URL is built from the cube.server system property, so downloadQueuesTheApk
        // can compare it with the queued request's URI.
        published.put("url", System.getProperty("cube.server") + "files/cube-" + code + ".apk");
        server("admin/version", published);
        return published;
    }

    @After
    public void withdraw() throws IOException {
        if (published != null) server("admin/version_withdraw", published);
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView scramble = (TextView) main.findViewById(R.id.cube_intermingle);
        // start returns only once the scramble view has text, so callers look for dialogs only
        // after that start-up step.
        assertTrue(idleUntil(() -> scramble.getText().length() > 0));
        return main;
    }

    private static MaterialDialog offer() {
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void offerAtStartHonoursNotRemind() throws IOException {
        publish(3, false);
        MainActivity main = start();
        MaterialDialog dialog = offer();
        // The dialog shows the offered version_name, which publish builds as code + ".0".
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("更新至：3.0"));
        View row = dialog.findViewById(R.id.dialog_update_not_remind);
        assertTrue(row.isShown());
        // The not-remind row toggles. Two clicks leave update_not_remind at 0, and a third sets it
        // and stores the offered code 3 as version_not_remind.
        row.performClick();
        row.performClick();
        assertEquals(0L, CubeUtils.getLongPreference(main, "update_not_remind"));
        row.performClick();
        assertEquals(3, CubeUtils.getIntPreferenceOrZero(main, "version_not_remind"));
        // Declining an offer that is not forced only closes the dialog, and the activity keeps
        // running.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // A second start with the same version and a fresh not-remind stays silent. idle(500)
        // gives any offer time to appear, and the shown-dialog count stays at the one earlier
        // dialog.
        start();
        idle(500);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws IOException {
        MainActivity main = start();
        // The not-remind preferences are set for code 4 before code 4 is published, to show that a
        // forced version ignores them.
        CubeUtils.saveLongPreference(main, "update_not_remind", System.currentTimeMillis());
        CubeUtils.saveIntPreference(main, "version_not_remind", 4);
        publish(4, true);
        main = start();
        MaterialDialog dialog = offer();
        assertFalse(dialog.findViewById(R.id.dialog_update_not_remind_layout).isShown());
        // A forced offer hides the not-remind row and cannot be cancelled, and declining it
        // finishes the activity.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void downloadQueuesTheApk() throws IOException {
        Map<String, Object> v = publish(5, false);
        MainActivity main = start();
        MaterialDialog dialog = offer();
        // The stored reference is reset to -1 first, so the id read afterwards must come from this
        // click's enqueue.
        CubeUtils.saveLongPreference(main, "download_reference", -1L);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        long id = CubeUtils.getLongPreference(main, "download_reference");
        DownloadManager.Request request = ((ShadowDownloadManager) Shadow.extract(main.getSystemService(Context.DOWNLOAD_SERVICE))).getRequest(id);
        ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
        assertEquals(v.get("url"), shadow.getUri().toString());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "cube/cube.apk").getAbsolutePath(), shadow.getDestination().getPath());
    }

    @Test
    public void offerRules() {
        MainActivity main = start();
        // week is seven days in milliseconds. Subtracting one more minute puts the not-remind time
        // just past a week.
        long now = System.currentTimeMillis(), week = 7L * 24 * 3600 * 1000;
        // server code, forced, not-remind time, not-remind code, offered (the app is code 1)
        Object[][] cases = {
                {1, false, 0L, 0, false},
                {0, true, 0L, 0, false},
                {5, false, 0L, 0, true},
                {5, false, now, 5, false},
                {5, false, now - week - 60000, 5, true},
                {6, false, now, 5, true},
                {5, true, now, 5, true},
        };
        // Each case adds either one dialog or none, so the running count shows which cases
        // offered. For example, {5,false,now,5} is silenced by a fresh not-remind for the same
        // code, but {6,false,now,5} is offered because the code passed 5.
        int shown = ShadowDialog.getShownDialogs().size();
        for (Object[] c : cases) {
            CubeUtils.saveLongPreference(main, "update_not_remind", (Long) c[2]);
            CubeUtils.saveIntPreference(main, "version_not_remind", (Integer) c[3]);
            Map<String, Object> v = new HashMap<>();
            v.put("version_code", c[0]);
            v.put("focus", c[1]);
            // Only version_code and focus are sent, so the decision rests on those two fields and
            // the two stored preferences.
            new VersionCheckCallback(main).onSuccess(JSON.toJSONString(v));
            if ((Boolean) c[4]) shown++;
            // The serialized case row is the failure message, which names the row that broke.
            assertEquals(JSON.toJSONString(c), shown, ShadowDialog.getShownDialogs().size());
        }
    }
}
