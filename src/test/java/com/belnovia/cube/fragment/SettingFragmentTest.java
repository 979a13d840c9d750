/*
 * Tests the Settings page of MainActivity under Robolectric, with a WithServer base that the tests
 * can post server changes through. Each test calls openSettings first, because it sets main, which
 * click and openPage both read. A test then clicks one Settings row and checks the effect
 * somewhere else: a stored preference, the timing page, a toast, a dialog or a started activity.
 * The update test publishes versions on the server and withdraws both in a finally block, so later
 * tests start with no published version.
 */
package com.belnovia.cube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.activity.AbortActivity;
import com.belnovia.cube.activity.MainActivity;
import com.belnovia.cube.auth.CubeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest extends WithServer {
    /**
     * Null until openSettings runs, so calling click or openPage first throws a
     * NullPointerException.
     */
    private MainActivity main;

    /** Starts the app, waits for its start-up replies and opens Settings from the drawer. */
    private void openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView scramble = (TextView) main.findViewById(R.id.cube_intermingle);
        // A non-empty scramble text is taken as the sign that start-up is done; idle(300) then
        // lets any further posted start-up work run before the page changes.
        assertTrue(idleUntil(() -> scramble.getText().length() > 0));
        idle(300);
        openPage(R.id.ac_main_nav_setting);
    }

    private void openPage(int id) {
        NavigationView nav = (NavigationView) main.findViewById(R.id.ac_main_nav_view);
        // Calls the activity's drawer listener directly instead of tapping the drawer, then idles
        // the main looper so the fragment change and posted work finish before any findViewById.
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        // findViewById only sees the page now shown, so an id from another page gives null and a
        // NullPointerException here.
        main.findViewById(id).performClick();
    }

    @Test
    public void keepScreenOnIsStoredAndReadByTheTimingPage() {
        openSettings();
        click(R.id.fm_setting_keep_on);
        assertTrue(((SwitchCompat) main.findViewById(R.id.fm_setting_keep_on_switch)).isChecked());
        openPage(R.id.ac_main_nav_time);
        assertTrue(main.findViewById(R.id.time_view).getKeepScreenOn());
        openPage(R.id.ac_main_nav_setting);
        click(R.id.fm_setting_keep_on);
        openPage(R.id.ac_main_nav_time);
        assertFalse(main.findViewById(R.id.time_view).getKeepScreenOn());
    }

    @Test
    public void pushSettingIsStoredAndShownAgain() {
        openSettings();
        click(R.id.fm_setting_accept_push);
        // The stored preference is read directly; Settings is then left and reopened so the
        // checked switch must come from the stored value, not from the old view.
        assertTrue(CubeUtils.getBooleanPreference(main, "push"));
        openPage(R.id.ac_main_nav_time);
        openPage(R.id.ac_main_nav_setting);
        assertTrue(((SwitchCompat) main.findViewById(R.id.fm_setting_push_switch)).isChecked());
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        openSettings();
        // nothing published: the server answers code 0
        click(R.id.fm_setting_update);
        // String.valueOf turns a missing toast into the text "null", which never matches, so the
        // condition stays false until the toast appears.
        assertTrue(idleUntil(() -> main.getString(R.string.is_new_verision).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertNull(ShadowDialog.getLatestDialog());
        Map<String, Object> v = new HashMap<>();
        v.put("platform", 1);
        v.put("version_code", 1);
        v.put("version_name", "1.0");
        server("admin/version", v);
        try {
            ShadowToast.reset();
            click(R.id.fm_setting_update);
            assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
            // Version code 1 is not newer, so the check gives a toast only and no dialog.
            assertNull(ShadowDialog.getLatestDialog());
            v.put("version_code", 2);
            v.put("version_name", "2.0");
            v.put("content", "faster timer");
            server("admin/version", v);
            // Code 2 is newer, so this click must bring up a dialog that shows the published
            // content.
            click(R.id.fm_setting_update);
            assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("faster timer"));
            // the "don't remind" row belongs to the offer at start only
            assertFalse(dialog.findViewById(R.id.dialog_update_not_remind_layout).isShown());
        } finally {
            // Both codes are withdrawn even if an assertion fails. Otherwise a published version
            // would stay on the server for the later tests.
            v.put("version_code", 1);
            server("admin/version_withdraw", v);
            v.put("version_code", 2);
            server("admin/version_withdraw", v);
        }
    }

    @Test
    public void rateOpensTheMarketOrSaysThereIsNone() {
        openSettings();
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves an intent. The app turns that into the toast checked next, and nothing
        // is recorded as started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.fm_setting_rate);
        assertEquals("Couldn't launch the market !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + main.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        // Registers a resolver for the market intent, so the same click now starts an activity
        // whose data is the market URI.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, store);
        click(R.id.fm_setting_rate);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(market.getData(), started.getData());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        openSettings();
        click(R.id.fm_setting_abort);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AbortActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started intents and does not launch them, so the about screen
        // is built from the recorded intent.
        AbortActivity about = Robolectric.buildActivity(AbortActivity.class, intent).setup().get();
        View root = about.getWindow().getDecorView();
        assertTrue(texts(root).contains(about.getString(R.string.app_name)));
        assertTrue(texts(root).contains("1.0"));
    }
}
