/*
 * Tests the timing page of MainActivity against the server. start builds the activity, takes
 * TimingFragment from the main container and waits for a real scramble. touch sends synthetic
 * presses to the pad, advance moves the main looper's clock so the timer ticks without real
 * waiting, and solve chains them into one timed run. Signed-in runs end in a confirm dialog,
 * reached through dialog(); confirm presses one of its buttons and waits for the next scramble.
 * record looks up a user's server record for one group and item. The session, the RecordManager
 * singleton and TimingFragment.lastTime are statics, so every test starts and ends logged out.
 */
package com.belnovia.cube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.activity.MainActivity;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.RecordManager;
import com.belnovia.cube.content.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TimingFragmentTest extends WithServer {

    private MainActivity activity;
    private TimingFragment fragment;

    // logged out before and after: the session lives in statics that outlast a test
    @Before
    @After
    public void guest() {
        // Runs both before and after each test, so a signed-in session from one test never leaks
        // into the next.
        CubeApplication.logout();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tests read this fragment's scrambleView, scrollbar and timer fields directly.
        fragment = (TimingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ac_main_container);
        assertTrue(idleUntil(this::scrambled));
    }

    private String scramble() {
        return fragment.scrambleView.getText().toString();
    }

    private boolean scrambled() {
        return scramble().length() > 0 && !scramble().equals(activity.getString(R.string.scrambling));
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action) {
        View pad = activity.findViewById(R.id.fm_timing_layout);
        // Presses the horizontal middle of the pad, 5 px above its bottom edge, using the size the
        // pad got at setup. The event is recycled once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(0, 0, action, pad.getWidth() / 2f, pad.getHeight() - 5f, 0);
        pad.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Touch and release to start, let ms pass, touch and release to stop; returns the stopped time. */
    private float solve(long ms) {
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        advance(ms);
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        return fragment.timer.elapsed;
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks a button of the time confirm dialog and waits for the scramble that follows. */
    private void confirm(int button) {
        dialog().findViewById(button).performClick();
        assertTrue(idleUntil(this::scrambled));
    }

    private static JSONObject record(User user, int group, int item) throws IOException {
        JSONObject body = new JSONObject();
        body.put("user_id", user.user_id);
        for (Object r : ((JSONObject) server("user_records", body)).getJSONArray("records")) {
            JSONObject o = (JSONObject) r;
            if (o.getIntValue("group_id") == group && o.getIntValue("item_id") == item) return o;
        }
        return null;
    }

    @Test
    public void timingPageShowsAScrambleOfTheDefaultPuzzle() {
        start();
        assertEquals(0, RecordManager.getInstance().getGroupIndex());
        assertEquals(1, RecordManager.getInstance().getItemIndex());
        // 3x3x3: 25 face turns
        assertTrue(scramble(), scramble().matches("([URFDLB]['2]? ){24}[URFDLB]['2]?"));
        assertEquals(View.VISIBLE, fragment.scrambleScroll.getVisibility());
    }

    @Test
    public void touchPadRunsTheTimerAndStopsAtTheLastTick() {
        start();
        String first = scramble();
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        assertTrue(fragment.isTiming());
        advance(1230);
        // A tolerance of 0.011 s allows one 10 ms tick either way.
        assertEquals(1.23f, fragment.timer.elapsed, 0.011f);
        assertEquals(View.GONE, fragment.scrambleScroll.getVisibility());
        touch(MotionEvent.ACTION_DOWN);
        float stopped = fragment.timer.elapsed;
        // The press that stops the timer also stores the stopped time in the static lastTime.
        assertEquals(stopped, TimingFragment.lastTime, 0f);
        advance(500);
        assertEquals(stopped, fragment.timer.elapsed, 0f);
        touch(MotionEvent.ACTION_UP);
        assertFalse(fragment.isTiming());
        // a guest confirms nothing: the next scramble comes at once
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dl_record_confirm_time) != null);
        assertTrue(idleUntil(this::scrambled));
        assertNotEquals(first, scramble());
        assertEquals(View.VISIBLE, fragment.scrambleScroll.getVisibility());
    }

    @Test
    public void confirmedTimesJoinTheSessionAndReachTheServer() throws IOException {
        User user = signIn("timer");
        start();
        float ok = solve(1500);
        assertTrue(dialog().isShowing());
        confirm(R.id.dl_record_confirm_confirm);
        // The +2 button adds two seconds, so the expected value is the measured time plus 2. DNF
        // is stored as 0f.
        float plus2 = solve(2000) + 2f;
        confirm(R.id.dl_record_confirm_2);
        solve(900);
        confirm(R.id.dl_record_confirm_ndf);
        assertEquals(Arrays.asList(ok, plus2, 0f), RecordManager.getInstance().getTimes());

        JSONObject record = record(user, 0, 1);
        assertEquals(3, record.getIntValue("count"));
        assertEquals(2, record.getIntValue("enable_count"));
        // The DNF is left out of both enable_count and the average, so it is about (1.5 + 4.0) / 2
        // = 2.75.
        assertEquals((ok + plus2) / 2, record.getFloatValue("average"), 0.001f);

        // discard: the same scramble comes back and nothing is sent or kept
        String current = scramble();
        solve(700);
        dialog().findViewById(R.id.dl_record_confirm_shou).performClick();
        // A fixed advance is used here, not idleUntil, because no new scramble is expected; the
        // current one has to stay.
        advance(400);
        assertEquals(current, scramble());
        assertEquals(View.VISIBLE, fragment.scrambleScroll.getVisibility());
        assertEquals(3, RecordManager.getInstance().getTimes().size());
        assertEquals(3, record(user, 0, 1).getIntValue("count"));
    }

    @Test
    public void failedScrambleIsRetriedWithTheSameTime() throws IOException {
        User user = signIn("retry");
        start();
        // the start-up user check has replaced the stored user
        assertTrue(idleUntil(() -> CubeApplication.getCurrentUser() != user));
        JSONObject ban = new JSONObject();
        ban.put("user_id", user.user_id);
        ban.put("banned", true);
        server("admin/ban", ban);
        float time = solve(1100);
        dialog().findViewById(R.id.dl_record_confirm_confirm).performClick();
        String failed = activity.getString(R.string.fail_to_get_scramble);
        assertTrue(idleUntil(() -> failed.equals(scramble())));
        // the failure text locks the pad
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        assertFalse(fragment.isTiming());
        assertNull(record(user, 0, 1));

        ban.put("banned", false);
        server("admin/ban", ban);
        // Tapping the failure text retries. The record then holds one solve whose average is the
        // held time, so the time was sent once together with the retry.
        fragment.scrambleView.performClick();
        assertTrue(idleUntil(() -> scrambled() && !failed.equals(scramble())));
        JSONObject record = record(user, 0, 1);
        assertEquals(1, record.getIntValue("count"));
        assertEquals(time, record.getFloatValue("average"), 0.001f);
    }

    @Test
    public void abortingARunningTimerStopsItFirst() throws IOException {
        signIn("abort");
        start();
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        advance(800);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which includes the navigation button. The timer
        // must stop and ask for the time instead of opening the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertFalse(fragment.isTiming());
        MaterialDialog confirm = dialog();
        assertTrue(confirm.isShowing());
        // The stopped time is 800 ms give or take one tick, so the timer stopped at the click and
        // not later.
        assertEquals(0.8f, fragment.timer.elapsed, 0.011f);
        confirm.findViewById(R.id.dl_record_confirm_shou).performClick();
        assertFalse(((DrawerLayout) activity.findViewById(R.id.ac_main_drawer_layout)).isDrawerOpen(Gravity.START));

        // a menu item while timing only stops the timer: the time is asked for, no record list
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        advance(300);
        shadowOf(activity).clickMenuItem(R.id.menu_record);
        assertFalse(fragment.isTiming());
        // The same dialog instance is shown again, and no record list opens.
        assertTrue(dialog() == confirm && confirm.isShowing());
    }

    @Test
    public void chosenPuzzleGetsItsScrambleAndIsKept() throws IOException {
        signIn("chooser");
        start();
        RecordManager.getInstance().addTime(12f);
        shadowOf(activity).clickMenuItem(R.id.menu_change_cube);
        MaterialDialog chooser = dialog();
        assertTrue(chooser.isShowing());
        advance(100);
        // The pager's first child is the group list. Scrolling to position 7 and advancing lays
        // that row out, so findViewHolderForAdapterPosition does not give null.
        RecyclerView groups = (RecyclerView) ((ViewGroup) chooser.findViewById(R.id.dialog_choose_cube_view_pager)).getChildAt(0);
        groups.scrollToPosition(7);
        advance(100);
        // group 7: megaminx, its only item is picked with it
        groups.findViewHolderForAdapterPosition(7).itemView.performClick();
        advance(400);
        chooser.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(idleUntil(this::scrambled));
        // Five pairs of R++/R-- and D++/D-- followed by U or U', then an optional rest.
        assertTrue(scramble(), scramble().matches("((R\\+\\+|R--) (D\\+\\+|D--) ){5}U'?( .*)?"));
        assertEquals(7, RecordManager.getInstance().getGroupIndex());
        assertEquals(0, RecordManager.getInstance().getItemIndex());
        assertEquals(0, RecordManager.getInstance().getTimes().size());
        // read by CubeApplication at the next start
        assertEquals(7, CubeUtils.getIntPreference(activity, "choose_cube_group", -1));
        assertEquals(0, CubeUtils.getIntPreference(activity, "choose_cube_item", -1));
    }

    @Test
    public void sessionTimesAreListedDeletedAndCleared() throws IOException {
        signIn("records");
        start();
        RecordManager.getInstance().addTime(12.5f);
        RecordManager.getInstance().addTime(0f);
        shadowOf(activity).clickMenuItem(R.id.menu_record);
        MaterialDialog records = dialog();
        advance(100);
        // The list is the first child of the dialog's custom view; it holds 12.5 and the DNF.
        ListView list = (ListView) ((ViewGroup) records.getCustomView()).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        TextView averageDnf = (TextView) records.findViewById(R.id.dl_record_avg_layout_dnf);
        // the DNF is left out of the average
        assertEquals(View.GONE, averageDnf.getVisibility());

        // Clicking the first row (12.5) asks to delete it, and the positive button deletes it,
        // leaving only the DNF. The DNF average label is hidden while a valid time exists and
        // shown once only DNFs are left.
        list.performItemClick(list.getChildAt(0), 0, 0);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Arrays.asList(0f), RecordManager.getInstance().getTimes());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, averageDnf.getVisibility());

        // The negative button of the record list asks to clear everything, and the next dialog's
        // positive button confirms. The list then closes, and reopening it shows the not-found
        // text.
        records.getActionButton(DialogAction.NEGATIVE).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(RecordManager.getInstance().getTimes().isEmpty());
        assertFalse(records.isShowing());
        shadowOf(activity).clickMenuItem(R.id.menu_record);
        assertEquals(activity.getString(R.string.not_found_record), dialog().getContentView().getText().toString());
    }

    @Test
    public void cancelIgnoreOffersTheSkippedUpdateAgain() throws IOException {
        JSONObject version = new JSONObject();
        version.put("platform", 1);
        version.put("version_code", 2);
        version.put("version_name", "2.0");
        version.put("content", "ignored once");
        server("admin/version", version);
        try {
            // the user had ticked "don't remind" for this version
            CubeUtils.saveLongPreference(RuntimeEnvironment.getApplication(), "update_not_remind", System.currentTimeMillis());
            CubeUtils.saveIntPreference(RuntimeEnvironment.getApplication(), "version_not_remind", 2);
            start();
            idle(300);
            assertFalse(ShadowDialog.getLatestDialog() != null && texts(dialog().getWindow().getDecorView()).contains("ignored once"));
            shadowOf(activity).clickMenuItem(R.id.menu_cancel_ignore);
            // The menu item resets the skipped version to 0, and the offer for version 2 then
            // appears.
            assertEquals(0, CubeUtils.getIntPreferenceOrZero(activity, "version_not_remind"));
            assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null));
            assertTrue(texts(dialog().getWindow().getDecorView()).contains("ignored once"));
        } finally {
            // Withdrawn even on failure, so the published version does not reach other tests.
            server("admin/version_withdraw", version);
        }
    }
}
