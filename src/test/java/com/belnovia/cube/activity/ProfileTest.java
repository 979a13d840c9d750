/*
 * Covers the profile page and the screens it starts: avatar upload and viewer, the email,
 * password, nickname and signature editors, gender and good-at choices, and the one-field editor.
 * It also covers record backup and restore, logout, the statistics rows with their record chart,
 * and another user's public profile. Tests open pages through the drawer, build each started
 * activity from the intent main recorded, and then check page text, the local store and the
 * server. Helpers wait on asynchronous work by idling until a condition holds and read chart text
 * from a canvas' recorded draw calls.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.DataManager;
import com.belnovia.cube.auth.RecordManager;
import com.belnovia.cube.content.BackUp;
import com.belnovia.cube.content.User;
import com.belnovia.cube.fragment.TimingFragment;
import com.belnovia.cube.solve.SolveSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends WithServer {

    /**
     * Runs both before and after each test, so every test starts as a guest whatever the previous
     * one left.
     */
    @Before
    @After
    public void noUserLeft() {
        CubeApplication.logout();
    }

    static MainActivity openProfile() {
        // Builds a fresh main activity on each call, so no page state carries over from an earlier
        // one.
        return nav(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.ac_main_nav_user_info);
    }

    /** Picks a drawer item and waits for its page. */
    static MainActivity nav(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.ac_main_nav_view)).getMenu().performIdentifierAction(item, 0);
        // Only the Timing item waits for the timer view; any other item waits for the profile
        // page's exit button, so nav suits those two pages only.
        assertTrue(idleUntil(() -> main.findViewById(item == R.id.ac_main_nav_time ? R.id.time_view : R.id.fm_user_info_exit) != null));
        return main;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen the last click started, built from its intent. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // is fetched once and a later call sees the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class first makes a click that starts a different screen fail here, not
        // inside setup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static MaterialDialog dialog() {
        // The cast fails if the latest dialog is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Times solves as the Timing page's confirm dialog reports them (each also goes to the server). */
    static void timeSolves(MainActivity main, float... times) {
        TimingFragment timing = (TimingFragment) main.currentFragment;
        for (float time : times) {
            // Calling the fragment's callback skips the timer itself; 300 ms of idling after each
            // time lets its saving run before the next one.
            timing.onTimeSelected(time);
            idle(300);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changedAvatarShowsOnThePageAndOpensFullSize() throws IOException {
        signIn("ivy");
        MainActivity main = openProfile();
        main.findViewById(R.id.fm_user_info_avatar_layout).performClick();
        // The test's native graphics mode gives picking and cropping real bitmaps to work on.
        AccountTest.pickAndCrop(main);
        // Waits for the upload's success toast by its exact text.
        assertTrue(idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        String photo = CubeApplication.getCurrentUser().photo;
        // The uploaded photo URL must sit under the files path of the server named by the
        // cube.server system property and end in .png; the message prints the URL on failure.
        assertTrue(photo, photo.startsWith(System.getProperty("cube.server") + "files/") && photo.endsWith(".png"));
        // Downloading the bytes shows the file itself reached the server, not just its URL.
        assertTrue(CubeUtils.downloadBytes(photo).length > 0);
        assertTrue(idleUntil(() -> ((SimpleDraweeView) main.findViewById(R.id.fm_user_info_photo)).getHierarchy().hasImage()));

        main.findViewById(R.id.fm_user_info_photo).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives a one-item list holding exactly the uploaded URL.
        assertEquals(Arrays.asList(photo), viewer.getStringArrayListExtra("images"));
        ImageViewActivity full = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        assertTrue(idleUntil(() -> ((ImageView) full.findViewById(R.id.item_image_view_new_view)).getDrawable() != null));
    }

    @Test
    public void userWithoutEmailOrPasswordSetsBoth() throws IOException {
        // A platform login with a new open_id each run creates an account that has neither email
        // nor password.
        JSONObject qq = (JSONObject) server("login", new JSONObject().fluentPut("platform", 2)
                .fluentPut("open_id", "qq" + System.nanoTime()).fluentPut("username", "jay").fluentPut("grant_type", "platform"));
        CubeApplication.login(qq.toJavaObject(User.class));
        MainActivity main = openProfile();
        // Both rows show the same placeholder text for an unset value.
        assertEquals("未设置", text(main, R.id.fm_user_info_email));
        assertEquals("未设置", text(main, R.id.fm_user_info_password));

        main.findViewById(R.id.fm_user_info_email_layout).performClick();
        ChangeEmailActivity email = started(main, ChangeEmailActivity.class);
        type(email, R.id.ac_change_email_edit, "jay.example.com");
        // An address without an at sign is rejected with the layout's error and the editor stays
        // open.
        shadowOf(email).clickMenuItem(R.id.save);
        assertEquals(email.getString(R.string.input_correct_email), ((TextInputLayout) email.findViewById(R.id.ac_change_email_edit_layout)).getError());
        // nanoTime makes the address different on every run.
        String address = "jay" + System.nanoTime() + "@example.com";
        type(email, R.id.ac_change_email_edit, address);
        shadowOf(email).clickMenuItem(R.id.save);
        assertTrue(idleUntil(email::isFinishing));
        assertTrue(idleUntil(() -> address.equals(text(main, R.id.fm_user_info_email))));
        main.findViewById(R.id.fm_user_info_email_layout).performClick();
        // Once an email is set the row no longer opens the editor: a toast appears and no activity
        // is started.
        assertEquals(main.getString(R.string.cant_change_email), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.fm_user_info_change_password_layout).performClick();
        ChangePasswordActivity password = started(main, ChangePasswordActivity.class);
        // With no password yet, the old-password field is hidden and only the new and repeat
        // fields are filled.
        assertEquals(View.GONE, password.findViewById(R.id.ac_change_password_origin).getVisibility());
        type(password, R.id.ac_change_password_new, "first1");
        type(password, R.id.ac_change_password_repeat, "first1");
        shadowOf(password).clickMenuItem(R.id.save);
        assertTrue(idleUntil(password::isFinishing));
        // The page masks a set password as six asterisks.
        assertTrue(idleUntil(() -> "******".equals(text(main, R.id.fm_user_info_password))));
        // the new address and password now sign in
        server("login", new JSONObject().fluentPut("email", address).fluentPut("password", "first1"));
    }

    @Test
    public void passwordChangeChecksTheOldOneAndReplacesTheToken() throws IOException {
        String oldToken = signIn("kim").access_token;
        MainActivity main = openProfile();
        main.findViewById(R.id.fm_user_info_change_password_layout).performClick();
        ChangePasswordActivity password = started(main, ChangePasswordActivity.class);
        type(password, R.id.ac_change_password_origin, "wrong12");
        type(password, R.id.ac_change_password_new, "second2");
        type(password, R.id.ac_change_password_repeat, "second2");
        shadowOf(password).clickMenuItem(R.id.save);
        // A wrong old password leaves the editor open with an error toast.
        assertTrue(idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(password.isFinishing());

        // secret1 is the old password the test passes after signing in, as the one-field editor
        // test also does.
        type(password, R.id.ac_change_password_origin, "secret1");
        shadowOf(password).clickMenuItem(R.id.save);
        assertTrue(idleUntil(password::isFinishing));
        String token = CubeUtils.getCurrentUser(main).access_token;
        // A password change issues a new token and stores it for the current user.
        assertNotEquals(oldToken, token);
        server("user_info", token, new JSONObject());
        // server throws IOException on a rejected call, so reaching fail means the old token was
        // still accepted.
        try {
            server("user_info", oldToken, new JSONObject());
            fail("the old token still works");
        } catch (IOException expected) {
        }
    }

    @Test
    public void nicknameAndSignatureKeepTheirLengthsAndShowOnThePage() throws IOException {
        // 33 display units: 16 Chinese characters and one letter
        String longName = "魔方魔方魔方魔方魔方魔方魔方魔方a";
        signIn("lee");
        MainActivity main = openProfile();
        main.findViewById(R.id.fm_user_info_username_layout).performClick();
        ChangeNameActivity name = started(main, ChangeNameActivity.class);
        type(name, R.id.ac_change_name_name, longName);
        shadowOf(name).clickMenuItem(R.id.save);
        // The 33-unit name is one over the limit, so the editor shows the 16-character error and
        // stays open.
        assertEquals(name.getString(R.string.name_max_length_16), ((TextInputLayout) name.findViewById(R.id.ac_change_name_edit_layout)).getError());
        // Two Chinese characters at two units each plus three letters make 7 units, which is
        // accepted.
        type(name, R.id.ac_change_name_name, "魔方lee");
        shadowOf(name).clickMenuItem(R.id.save);
        assertTrue(idleUntil(name::isFinishing));
        assertTrue(idleUntil(() -> "魔方lee".equals(text(main, R.id.fm_user_info_username))));

        main.findViewById(R.id.fm_user_info_introduction_layout).performClick();
        ChangeSignatureActivity signature = started(main, ChangeSignatureActivity.class);
        EditText edit = (EditText) signature.findViewById(R.id.ac_change_signature_signature);
        edit.setText("三阶魔方 sub 20");
        // The counter shows the units left: four Chinese characters at two each plus seven other
        // characters use 15, leaving 45.
        assertEquals("45", text(signature, R.id.ac_change_signature_text_number));
        // Thirty Chinese characters and a letter run past the signature limit.
        edit.setText("魔方魔方魔方魔方魔方魔方魔方魔方魔方魔方魔方魔方魔方魔方魔方a");
        shadowOf(signature).clickMenuItem(R.id.save);
        assertEquals(signature.getString(R.string.signature_max_30), ((TextInputLayout) signature.findViewById(R.id.ac_change_signature_edit_layout)).getError());
        edit.setText("三阶魔方 sub 20");
        shadowOf(signature).clickMenuItem(R.id.save);
        assertTrue(idleUntil(signature::isFinishing));
        assertTrue(idleUntil(() -> "三阶魔方 sub 20".equals(text(main, R.id.fm_user_info_introduction))));
    }

    @Test
    public void genderAndGoodAtEventsAreSavedAndShown() throws IOException {
        User user = signIn("max");
        MainActivity main = openProfile();
        main.findViewById(R.id.fm_user_info_sex_layout).performClick();
        // Calls the list dialog's selection callback directly with index 0, which the page shows
        // as male and the server stores as gender true.
        dialog().onItemSelected(dialog(), new View(main), 0, null, false);
        assertEquals(main.getString(R.string.male), text(main, R.id.fm_user_info_sex));

        main.findViewById(R.id.fm_user_info_good_at_layout).performClick();
        MaterialDialog chooser = dialog();
        RecyclerView list = (RecyclerView) chooser.getCustomView();
        // The list fills asynchronously; the first four holders must exist before they are
        // clicked.
        idleUntil(() -> list.getChildCount() > 4);
        for (int i = 0; i < 4; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // Four taps give this toast and the page lists only the first three events, so the fourth
        // choice is refused.
        assertEquals(main.getString(R.string.select_two), ShadowToast.getTextOfLatestToast());
        chooser.getActionButton(DialogAction.POSITIVE).performClick();
        String[] events = main.getResources().getStringArray(R.array.wca_items);
        // The page joins the choices with a spaced bar, while the server stores them joined by
        // backticks.
        assertEquals(events[0] + " | " + events[1] + " | " + events[2], text(main, R.id.fm_user_info_good_at));

        // Idling lets the profile update reach the server before it is read back.
        idle(500);
        JSONObject saved = (JSONObject) server("user_info", user.access_token, new JSONObject());
        assertTrue(saved.getBooleanValue("gender"));
        assertEquals(events[0] + "`" + events[1] + "`" + events[2], saved.getString("good_at"));
    }

    @Test
    public void oneFieldEditorSavesTheFieldOfItsExtra() throws IOException {
        String oldToken = signIn("ron").access_token;
        String address = "ron" + System.nanoTime() + "@example.com";
        String[] values = {"ron2", "我的签名", address, "third3"};
        // The type extra picks the field: 0 username, 1 introduction, 2 email, 3 password,
        // matching values by index.
        for (int type = 0; type < 4; type++) {
            UserInfoChangeActivity editor = Robolectric.buildActivity(UserInfoChangeActivity.class,
                    new Intent().putExtra("type", type)).setup().get();
            // Only the password editor needs the old password filled in first.
            if (type == 3) type(editor, R.id.ac_user_info_change_old_password, "secret1");
            type(editor, R.id.ac_user_info_change_edit, values[type]);
            shadowOf(editor).clickMenuItem(R.id.save);
            assertTrue(idleUntil(editor::isFinishing));
        }
        // Read from the stored current user, so each save must have updated it, including the new
        // token from the password change.
        User saved = CubeUtils.getCurrentUser(RuntimeEnvironment.getApplication());
        assertEquals("ron2", saved.username);
        assertEquals("我的签名", saved.introduction);
        assertEquals(address, saved.email);
        assertNotEquals(oldToken, saved.access_token);
        server("login", new JSONObject().fluentPut("email", address).fluentPut("password", "third3"));
    }

    @Test
    public void timedRecordsAreBackedUpAndRestoredOnAFreshInstall() throws IOException {
        signIn("ned");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A zero time is recorded, but the restored average below shows it is not counted.
        timeSolves(main, 12.5f, 10f, 0f);
        // the event changes: the session ends and is kept
        RecordManager.getInstance().startRecord(0, 2);
        // as the first version of the app left ranges behind (v1 migration)
        DataManager.getInstance().saveRange(0, 1, 8.5f, 15f);

        nav(main, R.id.ac_main_nav_user_info);
        main.findViewById(R.id.fm_user_info_backup).performClick();
        // Confirms the backup; the backup-time row appears once the upload finishes, so the test
        // idles on its visibility.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(idleUntil(() -> main.findViewById(R.id.fm_user_info_upload_backup_time).getVisibility() == View.VISIBLE));
        assertEquals(main.getString(R.string.back_up_success), ShadowToast.getTextOfLatestToast());
        // The backup time is shown as today's date in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(main, R.id.fm_user_info_upload_backup_time));

        // Deleting the database and initialising DataManager again leaves the app as on a fresh
        // install, with no records.
        main.deleteDatabase("cube.db");
        DataManager.getInstance().init(main.getApplicationContext());
        assertTrue(DataManager.getInstance().getRecords().isEmpty());
        main.findViewById(R.id.fm_user_info_download_backup).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(idleUntil(() -> "恢复成功".equals(ShadowToast.getTextOfLatestToast())));
        List<SolveSession> records = DataManager.getInstance().getRecords();
        assertEquals(1, records.size());
        // Times keep two decimals joined by backticks; the average (12.5 + 10) / 2 = 11.25 leaves
        // out the 0.00 entry.
        assertEquals("12.50`10.00`0.00", records.get(0).serializeTimes());
        assertEquals(11.25f, records.get(0).getStats().average, 0);
        List<BackUp.CubeRange> ranges = DataManager.getInstance().getRangeBackups();
        assertEquals(1, ranges.size());
        // The range written by saveRange comes back as its low and high values joined by a
        // backtick.
        assertEquals("8.5`15.0", ranges.get(0).range);
    }

    @Test
    public void logoutKeepsTheSessionAndShowsTheTimingPage() throws IOException {
        User user = signIn("ola");
        MainActivity main = openProfile();
        nav(main, R.id.ac_main_nav_time);
        timeSolves(main, 9.75f);
        nav(main, R.id.ac_main_nav_user_info);
        main.findViewById(R.id.fm_user_info_exit).performClick();
        // Confirming the exit dialog logs out at once, while the switch to the Timing page follows
        // later, hence the idle below.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(CubeApplication.getCurrentUser());
        assertEquals(main.getString(R.string.log_in), AccountTest.headerName(main));
        assertTrue(idleUntil(() -> main.currentFragment instanceof TimingFragment && main.findViewById(R.id.time_view) != null));

        // The database file is opened directly and read-only to show the record still sits under
        // the logged-out user's id.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("cube.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT DATA FROM RECORD WHERE USER_ID = ?", new String[]{"" + user.user_id})) {
            assertTrue(c.moveToFirst());
            assertEquals("9.75", c.getString(0));
        }
        db.close();
    }

    @Test
    public void ownStatisticsRowsOpenTheRecordChart() throws IOException {
        signIn("pam");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        timeSolves(main, 20f, 30f);
        nav(main, R.id.ac_main_nav_user_info);
        assertTrue(idleUntil(() -> ((LinearLayout) main.findViewById(R.id.fm_user_info_statistics_layout)).getChildCount() == 1));
        // Train time is the sum of the solve times: 20 + 30 = 50.
        assertEquals(CubeUtils.formatDuration(50), text(main, R.id.fm_user_info_statistics_train_time));
        TextView row = (TextView) ((LinearLayout) main.findViewById(R.id.fm_user_info_statistics_layout)).getChildAt(0);
        // Average (20 + 30) / 2 = 25.00, best 20, worst 30, with both times valid; the row text is
        // asserted in its shown wording.
        assertTrue(row.getText().toString(), row.getText().toString().contains("平均 25.00  最好 20.00  最差 30.00  有效 2/2"));
        row.performClick();
        assertChartShows(started(main, RecordLineChartActivity.class), "25.00");
    }

    @Test
    public void anotherUsersProfileShowsTheirRecordsAndChart() throws IOException {
        User other = signIn("quinn");
        // Two results, 15.5 and 17.5, posted for group 0 item 1, make up the single statistics
        // row.
        server("scramble", other.access_token, new JSONObject().fluentPut("group", 0).fluentPut("item", 1).fluentPut("seconds", 15.5f));
        server("scramble", other.access_token, new JSONObject().fluentPut("group", 0).fluentPut("item", 1).fluentPut("seconds", 17.5f));
        server("modify_user", other.access_token, new JSONObject().fluentPut("good_at", "3x3x3"));
        // Reloads the user from the server so the object passed on carries the new good_at value.
        other = ((JSONObject) server("user_info", other.access_token, new JSONObject())).toJavaObject(User.class);
        // a guest, as from the rankings (RankingFragment passes the row's user)
        CubeApplication.logout();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, new Intent()
                .putExtra("data", CubeUtils.toPublicUser(other))).setup().get();
        assertEquals(other.username, text(profile, R.id.ac_user_info_name));
        assertEquals("3x3x3", text(profile, R.id.ac_user_info_good_at));
        LinearLayout rows = (LinearLayout) profile.findViewById(R.id.ac_user_info_statistics_layout);
        assertTrue(idleUntil(() -> rows.getChildCount() == 1));
        // Training time is 15.5 + 17.5 = 33, and the row's average is 33 / 2 = 16.50.
        assertEquals(CubeUtils.formatDuration(33), text(profile, R.id.ac_user_info_train_time));
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().contains("平均 16.50"));
        rows.getChildAt(0).performClick();
        RecordLineChartActivity chart = started(profile, RecordLineChartActivity.class);
        // The chart's title is the shown user's name, not the signed-in one.
        assertEquals(other.username, chart.getSupportActionBar().getTitle());
        assertChartShows(chart, "16.50");
    }

    /** The chart draws the day's entry, and a touch shows its value in the marker. */
    static void assertChartShows(RecordLineChartActivity chart, String value) {
        LineChart average = (LineChart) chart.findViewById(R.id.ac_record_line_chart_chart);
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        // Waits until the chart draws today's MM-dd label.
        assertTrue(idleUntil(() -> drawn(average).contains(today)));
        // Before any touch the value is not drawn; only the marker adds it.
        assertFalse(drawn(average).contains(value));
        // A down event at (10, 10) highlights an entry whose value the marker then draws; the
        // failure message shows everything that was drawn.
        average.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(drawn(average), drawn(average).contains(value));
    }

    static String drawn(View view) {
        // Draws into an off-screen 480 × 320 bitmap and joins, with a bar after each, the texts
        // Robolectric's legacy canvas shadow recorded, so callers can test them with contains.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) texts.append(shadow.getDrawnTextEvent(i).text).append('|');
        return texts.toString();
    }
}
