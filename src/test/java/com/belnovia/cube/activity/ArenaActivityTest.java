/*
 * Other players are Member objects: each one registers, gets an IM token, joins IM rooms and sends
 * or long-polls messages over HTTP. post, data and obj build the JSON calls, and listed, mine and
 * player read the server's arena list to check what the app did. Screens opened with open or next
 * are tracked in screens, so finished ones are destroyed and the rest are torn down after each
 * test. settle and until advance the main looper's clock as well as waiting for replies. Every
 * test first calls arenaPage, which logs in and waits for the IM client before it goes to the
 * Arena page.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.SimpleUser;
import com.belnovia.cube.content.User;
import com.belnovia.cube.fragment.ArenaFragment;
import com.belnovia.cube.rong.RongManager;
import com.belnovia.cube.view.TimingLayout;
import com.belnovia.cube.view.chat.ChatView;
import com.belnovia.cube.view.chat.MsgEntity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The arena jobs as users run them: the app's screens against the stand-in server, with other players
 * taking part through the server's own API and IM paths, as their phones would.
 */
@RunWith(RobolectricTestRunner.class)
public class ArenaActivityTest extends WithServer {
    /**
     * Holds the controller of every screen opened with open(). They are destroyed when found
     * finished and in closeScreens.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    /** Another player: registered, connected and talking to the server over HTTP. */
    static final class Member {
        final JSONObject user;
        final List<JSONObject> inbox = new ArrayList<>();
        String conn;

        Member() throws IOException {
            // The name is nanoTime in base 36, so every member is unique. The email is made from
            // the name, and the password has 7 characters.
            String name = "p" + Long.toString(System.nanoTime(), 36);
            user = data(post("register", null, obj("username", name, "email", name + "@cube.test", "password", "secret1")));
        }

        int id() {
            return user.getIntValue("user_id");
        }

        String name() {
            return user.getString("username");
        }

        JSONObject api(String path, Object... kv) throws IOException {
            // Sends an authenticated call with this member's access token. data() fails the test
            // unless the status code is 0.
            return data(post(path, user.getString("access_token"), obj(kv)));
        }

        void connect() throws Exception {
            // The timestamp is in seconds and the nonce is fixed. The signature is the lowercase
            // hex SHA-1 of the app secret followed by the nonce and the timestamp, two hex digits
            // per byte, 40 characters in all. The IM token from the form body reply is then traded
            // at im/connect for the conn id, which join, send and poll all use.
            String nonce = "7", time = String.valueOf(System.currentTimeMillis() / 1000);
            HttpURLConnection c = open("user/getToken.json");
            c.setRequestProperty("App-Key", "YOUR_APP_KEY");
            c.setRequestProperty("Nonce", nonce);
            c.setRequestProperty("Timestamp", time);
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(("YOUR_APP_SECRET" + nonce + time).getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02x", b));
            }
            c.setRequestProperty("Signature", sign.toString());
            String token = JSON.parseObject(exchange(c, "userId=" + id())).getString("token");
            conn = data(post("im/connect", null, obj("token", token))).getString("conn");
        }

        /** Creates an open arena of 30 minutes and enters its room. */
        JSONObject create(String name) throws Exception {
            // Group 0, item 1, a default time of 60 and 1800 seconds, which is the 30 minutes the
            // comment states.
            JSONObject arena = api("create_arena", "name", name, "group", 0, "item", 1, "default_time", 60, "seconds", 1800);
            // The member connects only on first use, so later creates and joins reuse the same
            // conn.
            if (conn == null) connect();
            data(post("im/join", null, obj("conn", conn, "room", arena.getString("arena_id"))));
            return arena;
        }

        /** Joins as the app does: the room, the arena, then the join notice. */
        void join(String arenaId) throws Exception {
            if (conn == null) connect();
            data(post("im/join", null, obj("conn", conn, "room", arenaId)));
            api("arena_join", "arena_id", arenaId);
            // A type 1 message whose data is this member's user JSON, which the screen reads as a
            // join.
            send(arenaId, "加入房间", 1, JSON.toJSONString(obj("user_id", id(), "username", name(), "photo", "", "introduction", "")));
        }

        void send(String room, String content, int type, String data) throws IOException {
            // A type 5 message is sent with no extra. type() maps a missing extra back to 5, so
            // both sides agree on it.
            data(post("im/send", null, obj("conn", conn, "room", room, "content", content,
                    "extra", type == 5 ? null : JSON.toJSONString(obj("type", type, "data", data)))));
        }

        /** Waits (running the app meanwhile) for a message of this IM type and returns it. */
        JSONObject await(int type) throws IOException {
            // Tries for up to 10 seconds. Messages of other types stay in the inbox for later
            // awaits. The matched message is removed before it is returned, so the next await of
            // the same type gets the next message.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (JSONObject m : inbox) if (type(m) == type) {
                    inbox.remove(m);
                    return m;
                }
                // Runs the app between polls, so the screens can send what the test is waiting
                // for.
                idle(50);
                for (Object m : data(post("im/poll", null, obj("conn", conn, "wait", 50))).getJSONArray("array")) inbox.add((JSONObject) m);
            }
            throw new AssertionError("no IM message of type " + type + " for " + name());
        }

        /** The data of an arena message (a JSON text inside its extra). */
        static JSONObject body(JSONObject m) {
            // The extra is JSON text whose "data" field is JSON text in turn, so it is parsed
            // twice.
            return JSON.parseObject(JSON.parseObject(m.getString("extra")).getString("data"));
        }

        static int type(JSONObject m) {
            return m.getString("extra") == null ? 5 : JSON.parseObject(m.getString("extra")).getIntValue("type");
        }
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        // Reads the arguments as key, value pairs. An odd count throws when it reaches kv[i + 1],
        // and a key that is not a String fails the cast.
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static HttpURLConnection open(String path) throws IOException {
        // Every path is appended to the cube.server property, and setDoOutput makes each request a
        // POST that carries a body.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cube.server") + path).openConnection();
        c.setDoOutput(true);
        return c;
    }

    static String exchange(HttpURLConnection c, String body) throws IOException {
        // Writes the whole body before reading. HttpURLConnection's getInputStream throws an
        // IOException for an error status, so such a reply fails the call.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static JSONObject post(String path, String token, JSONObject body) throws IOException {
        HttpURLConnection c = open(path);
        c.setRequestProperty("Content-Type", "application/json");
        // Every JSON call carries interface_version V2. The Authorization header is added only
        // when a token is given.
        c.setRequestProperty("interface_version", "V2");
        if (token != null) c.setRequestProperty("Authorization", "token " + token);
        return JSON.parseObject(exchange(c, body.toJSONString()));
    }

    /** The reply's data (an array comes back under "array"); fails on an error code. */
    static JSONObject data(JSONObject reply) {
        // The whole reply is the failure message, so a refused call shows the server's status.
        assertEquals(reply.toJSONString(), 0, reply.getJSONObject("status").getIntValue("code"));
        Object data = reply.get("data");
        // An array reply is wrapped under "array" and a missing data field becomes an empty
        // object, so callers always get a JSONObject.
        return data instanceof JSONArray ? obj("array", data) : data == null ? new JSONObject() : (JSONObject) data;
    }

    /** The open arena with this id as the server lists it, or null. */
    static JSONObject listed(String arenaId) throws IOException {
        // One page of up to 1000 arenas covers every open arena in the listing test, which creates
        // 21 of them.
        for (Object a : data(post("arena_list", null, obj("pager", 0, "size", 1000))).getJSONArray("array")) {
            if (((JSONObject) a).getString("arena_id").equals(arenaId)) return (JSONObject) a;
        }
        return null;
    }

    @Before
    public void loggedOut() {
        CubeApplication.logout();
        // a phone after the user's first tap: keys are not taken by a focused tab strip
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @After
    public void closeScreens() {
        // Runs each screen through pause, stop and destroy, so none outlives the test.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        CubeApplication.logout();
    }

    /** Moves the clock (posted and delayed work, layout passes) and lets replies arrive. */
    static void settle() {
        // Moves the looper clock forward by 300 ms so delayed work and layout run, then idles 100
        // ms so HTTP replies can arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idle(100);
    }

    /** As idleUntil, also moving the clock so that delayed work and layout passes run. */
    static boolean until(BooleanSupplier done) {
        // Each check first moves the clock forward by 20 ms, so posted animations and layout make
        // progress between checks.
        return idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // finished screens go, as the system destroys them (they leave the event bus then)
        for (ActivityController<?> c : new ArrayList<>(screens)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                screens.remove(c);
            }
        }
        // Each new screen is set up, that is created, started and resumed, and is then tracked.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Opens the next screen the app started, which must be of this type. */
    <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        // An array cell lets the lambda keep the intent it took from the application's queue of
        // started activities, and polling goes on until one appears.
        assertTrue(idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return open(type, started[0]);
    }

    /** R1: the app starts for a logged-in user and connects the IM client; then the Arena page. */
    MainActivity arenaPage(Member me) {
        // Turns the member's JSON into a User and logs it in. The test then waits until the IM
        // client is initialised, because the arena calls below need it.
        CubeApplication.login(JSON.parseObject(me.user.toJSONString(), User.class));
        MainActivity main = open(MainActivity.class, null);
        assertTrue(idleUntil(CubeUtils::isRongInitialized));
        // Calls the navigation listener directly with the Arena item, which is the same call a tap
        // in the drawer makes.
        main.onNavigationItemSelected(((android.support.design.widget.NavigationView) main.findViewById(R.id.ac_main_nav_view))
                .getMenu().findItem(R.id.ac_main_nav_arena));
        settle();
        assertTrue(main.currentFragment instanceof ArenaFragment);
        return main;
    }

    ArenaActivity create(MainActivity main, String name, String average) {
        // Opens the create form from the menu, fills in the title and the average, and submits it.
        // The app then opens the arena screen.
        shadowOf(main).clickMenuItem(R.id.menu_create_arena);
        ArenaCreateActivity form = next(ArenaCreateActivity.class);
        ((EditText) form.findViewById(R.id.arena_title_edit)).setText(name);
        ((EditText) form.findViewById(R.id.arena_avg_edit)).setText(average);
        shadowOf(form).clickMenuItem(R.id.arena_create);
        return next(ArenaActivity.class);
    }

    static String subtitle(ArenaActivity arena) {
        // String.valueOf turns a missing subtitle into "null", which never equals an expected
        // text.
        return String.valueOf(arena.getSupportActionBar().getSubtitle());
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void press(DialogAction button) {
        dialog().getActionButton(button).performClick();
        settle();
    }

    /** The shown row of the arena list with this name. */
    static View row(MainActivity main, String name) {
        return row((RecyclerView) main.findViewById(R.id.fragment_arena_list), name);
    }

    static View row(RecyclerView list, String name) {
        View[] found = new View[1];
        // The list fills after a server reply, so the scan is repeated until a row's texts contain
        // the name. The assertion that follows prints every text in the list if none matches.
        until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(name)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        assertNotNull(name + " not listed: " + texts(list), found[0]);
        return found[0];
    }

    /** R5's path: the list is refreshed and the arena's row tapped. */
    ArenaActivity enter(MainActivity main, String name) {
        ((ArenaFragment) main.currentFragment).onRefresh();
        settle();
        row(main, name).performClick();
        return next(ArenaActivity.class);
    }

    static void touch(View view, int action) {
        // low on the pad: the scramble at its top takes touches of its own
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2, view.getHeight() - 2, 0));
    }

    static View page(ArenaActivity arena, int index) {
        // instantiateItem returns the fragment the pager already holds for that index. These tests
        // use 0 for the match, 1 for the chat, 2 for the members list and 3 for the room info.
        return ((Fragment) arena.viewPager.getAdapter().instantiateItem(arena.viewPager, index)).getView();
    }

    static List<String> lines(ArenaActivity arena) {
        // Settles first, so the most recent messages have been drawn.
        settle();
        return texts(page(arena, 1));
    }

    static void back(ArenaActivity arena) {
        // A down event and then an up event, like a real key press. The settle lets the confirm
        // dialog show.
        arena.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        arena.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The app's text for this resource, formatted as the app formats it. */
    static String text(int id, Object... args) {
        return String.format(RuntimeEnvironment.getApplication().getString(id), args);
    }

    static void shows(String content) {
        // Waits until the content matches exactly. The dialog must not be cancelable, so only its
        // buttons can close it.
        assertTrue(content, until(() -> dialog() != null && dialog().isShowing() && content.equals(String.valueOf(dialog().getContentView().getText()))));
        assertFalse(shadowOf(dialog()).isCancelable());
    }

    static JSONObject player(JSONObject arena, int userId) {
        // Returns null when the user is not among the arena's players.
        for (Object p : arena.getJSONArray("players")) if (((JSONObject) p).getIntValue("user_id") == userId) return (JSONObject) p;
        return null;
    }

    static String mine(Member me) throws IOException {
        // Finds the first open arena that has this member as a player, which is how a test learns
        // the id of an arena the app created.
        for (Object a : data(post("arena_list", null, obj("pager", 0, "size", 1000))).getJSONArray("array")) {
            if (player((JSONObject) a, me.id()) != null) return ((JSONObject) a).getString("arena_id");
        }
        return null;
    }

    @Test
    public void aRejectedImTokenIsReplacedNotRetried() throws Exception {
        // The user has a real account but a stale IM token. The connect must succeed by fetching a
        // new token, and that token is stored on the current user.
        User user = JSON.parseObject(new Member().user.toJSONString(), User.class);
        user.rong_token = "stale";
        CubeApplication.login(user);
        boolean[] connected = new boolean[1];
        RongManager.connect(RuntimeEnvironment.getApplication(), user, ok -> connected[0] = ok);
        assertTrue(until(() -> connected[0]));
        String token = CubeApplication.getCurrentUser().rong_token;
        assertFalse(token, token.isEmpty() || token.equals("stale"));
    }

    @Test
    public void anImTokenTheServerRefusesFailsTheLogin() {
        // a user the IM token service does not know: the login ends, as a failure
        User unknown = new User();
        unknown.user_id = 987654;
        // A Boolean array separates "no callback yet", which is null, from a callback that
        // reported false.
        Boolean[] connected = new Boolean[1];
        RongManager.connect(RuntimeEnvironment.getApplication(), unknown, ok -> connected[0] = ok);
        assertTrue(until(() -> connected[0] != null));
        assertFalse(connected[0]);
    }

    static void layout(View view, int height) {
        // Measures at exactly 480 by height, then lays out, the way a window resize would.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    @Test
    public void chatFollowsMessagesWithTheirTimeRowsAndTellsTheKeyboardApart() {
        ChatView chat = new ChatView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_list);
        int[] reported = new int[1];
        // Adds up every insertion the adapter reports, time rows included. The total must equal
        // the item count, so every row that was added was announced.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                reported[0] += count;
            }
        });
        List<String> keyboard = new ArrayList<>();
        chat.setOnKbListener(new ChatView.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                keyboard.add("shown");
            }

            @Override
            public void onKeyboardHidden() {
                keyboard.add("hidden");
            }
        });
        // more than a screenful a minute apart, then one after a pause, which brings a time row
        for (int i = 0; i <= 30; i++) {
            // Messages 0 to 29 are one minute apart, at 0 to 29 minutes. Message 30 comes at 40
            // minutes, after a gap of 11 minutes. Laying out again after each one makes the list
            // follow the newest row.
            chat.addMessage(new MsgEntity.Builder().withType(MsgEntity.TYPE_COME_TEXT).withUsername("u").withContent("m" + i).withTime(60000L * (i < 30 ? i : 40)).build());
            layout(chat, 800);
        }
        assertEquals(list.getAdapter().getItemCount(), reported[0]);
        // The last visible position is the last item, so the list ended scrolled to the bottom.
        assertEquals(list.getAdapter().getItemCount() - 1, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        // the keyboard opens (the view gets shorter), then closes
        layout(chat, 400);
        layout(chat, 800);
        assertEquals("[shown, hidden]", keyboard.toString());
    }

    @Test
    public void createsAnArenaOnceConnected() throws Exception {
        Member me = new Member();
        MainActivity main = arenaPage(me);
        ArenaActivity arena = create(main, "Sunday race", "45");
        // the Match tab's scramble stands above its timer, not over it
        View match = page(arena, 0);
        // The scramble's bottom edge must not go below the timer's top edge.
        assertTrue(match.findViewById(R.id.fm_arena_match_scramble_layout).getBottom() <= match.findViewById(R.id.fm_arena_match_time_view).getTop());
        assertEquals("Sunday race", arena.getSupportActionBar().getTitle());
        // The arguments are the round, the times handed in so far, and the players. The new arena
        // is round 1, with no times and only its creator.
        assertEquals(text(R.string.arena_number, 1, 0, 1), subtitle(arena));
        // The tab titles are exactly the arena_items array, in the same order.
        assertEquals(Arrays.toString(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.arena_items)), texts(arena.findViewById(R.id.ac_arena_pager_tabs)).toString());
        JSONObject made = listed(mine(me));
        // The average typed in, 45, becomes default_time. With the time option left untouched the
        // arena gets 7200 seconds, while creatorManagesMembersAndTheRoom picks the first option
        // and gets 1800.
        assertEquals(45, made.getIntValue("default_time"));
        assertEquals(7200, made.getIntValue("seconds"));
        assertEquals(me.id(), made.getJSONObject("creator").getIntValue("user_id"));

        // the screen is gone (as after a restart) while the arena stays open: a new one is refused
        arena.finish();
        shadowOf(main).clickMenuItem(R.id.menu_create_arena);
        ArenaCreateActivity form = next(ArenaCreateActivity.class);
        ((EditText) form.findViewById(R.id.arena_title_edit)).setText("Second");
        ((EditText) form.findViewById(R.id.arena_avg_edit)).setText("30");
        shadowOf(form).clickMenuItem(R.id.arena_create);
        // The refusal is a dialog titled create_failed. Its positive button opens the arena this
        // user is still in, which is recognised by its title.
        assertTrue(idleUntil(() -> dialog() != null && dialog().isShowing() && text(R.string.create_failed).equals(String.valueOf(dialog().getTitleView().getText()))));
        assertEquals(text(R.string.you_in_arena_creator_go_back), String.valueOf(dialog().getContentView().getText()));
        press(DialogAction.POSITIVE);
        assertEquals("Sunday race", next(ArenaActivity.class).getSupportActionBar().getTitle());
    }

    @Test
    public void listsOpenArenasPageByPageWithTheirPlayers() throws Exception {
        // Twenty fillers plus Crowded make 21 arenas, one more than the page size of 20.
        for (int i = 0; i < 20; i++) new Member().create("filler " + i);
        Member host = new Member();
        host.create("Crowded");
        List<Member> guests = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            guests.add(new Member());
            // The guests join through the API only, with no IM room, so Crowded has six players
            // when its host is counted.
            guests.get(i).api("arena_join", "arena_id", mine(host));
        }
        MainActivity main = arenaPage(new Member());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_arena_list);
        // Twenty rows plus the footer make 21 items.
        assertEquals(21, list.getAdapter().getItemCount());
        List<String> crowded = texts(row(main, "Crowded"));
        // This is the info line the row shows for group 0, item 1 and a default time of 60. The
        // "6..." button shows the count of six players.
        assertTrue(crowded.toString(), crowded.contains(text(R.string.item_fm_arena_info, "WCA", "3x3x3", 60)));
        assertTrue(crowded.toString(), crowded.contains("6..."));
        // the footer row loads the next page
        list.scrollToPosition(20);
        settle();
        int total = post("arena_list", null, obj("pager", 0, "size", 20)).getIntValue("count");
        // Arenas left open by other tests count too, hence the formula. With 21 open, min(21, 40)
        // + 0 gives 21 rows and no footer. With 45 open, 40 + 1 gives two pages plus a footer.
        assertEquals(Math.min(total, 40) + (total > 40 ? 1 : 0), list.getAdapter().getItemCount());

        // R3: a photo opens that player's profile, "6..." lists all members
        list.scrollToPosition(0);
        settle();
        // The second photo in the row belongs to the first guest, and it opens that guest's
        // profile with a SimpleUser extra.
        row(main, "Crowded").findViewById(R.id.item_fm_arena_player_2).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(guests.get(0).id(), ((SimpleUser) profile.getSerializableExtra("data")).user_id);
        row(main, "Crowded").findViewById(R.id.item_fm_arena_more).performClick();
        settle();
        assertEquals(text(R.string.members), String.valueOf(dialog().getTitleView().getText()));
        // The members dialog lists all six players, and the positive button closes it.
        assertEquals(6, ((RecyclerView) dialog().getCustomView()).getAdapter().getItemCount());
        press(DialogAction.POSITIVE);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void joinsAnArenaAndTheOthersAreTold() throws Exception {
        Member me = new Member(), host = new Member(), other = new Member();
        String first = other.create("Earlier one").getString("arena_id");
        String arenaId = host.create("Open to all").getString("arena_id");
        // still in an arena from an earlier session
        me.api("arena_join", "arena_id", first);
        MainActivity main = arenaPage(me);
        row(main, "Open to all").performClick();
        // Tapping another arena while the server still lists this user in the first one brings up
        // a dialog with this exact content.
        assertTrue(until(() -> dialog() != null && "你已经在竞技中，是否回去？".equals(String.valueOf(dialog().getContentView().getText()))));
        // a person reads the dialog first: the refused join has left its room by then
        assertTrue(idleUntil(() -> !ArenaManager.getInstance().isInArena()));
        // Pressing the negative button must remove this user from the first arena on the server
        // and leave the app outside any arena.
        press(DialogAction.NEGATIVE);
        assertTrue(idleUntil(() -> {
            try {
                return player(listed(first), me.id()) == null && !ArenaManager.getInstance().isInArena();
            } catch (IOException e) {
                return false;
            }
        }));

        ArenaActivity arena = enter(main, "Open to all");
        assertEquals("Open to all", arena.getSupportActionBar().getTitle());
        // Round 1, no times, two players: the host and this user.
        assertEquals(text(R.string.arena_number, 1, 0, 2), subtitle(arena));
        // The host receives the type 1 join notice, and its data carries this user's id.
        JSONObject notice = host.await(1);
        assertEquals("加入房间", notice.getString("content"));
        assertEquals(me.id(), Member.body(notice).getIntValue("user_id"));
        assertNotNull(player(listed(arenaId), me.id()));
    }

    @Test
    public void roundsOfTimesChatAndNextRound() throws Exception {
        Member me = new Member(), rival = new Member();
        ArenaActivity arena = create(arenaPage(me), "Round trip", "60");
        String arenaId = mine(me);
        rival.join(arenaId);
        assertTrue(until(() -> subtitle(arena).equals(text(R.string.arena_number, 1, 0, 2))));
        assertTrue(lines(arena).contains("加入房间"));

        // R7: the rival's time, then ours through the timer and the confirm dialog
        rival.api("get_scramble", "group", 0, "item", 1, "seconds", 12.5f);
        rival.send(arenaId, "12.5", 3, "");
        assertTrue(until(() -> subtitle(arena).equals(text(R.string.arena_number, 1, 1, 2))));
        View pad = arena.findViewById(R.id.fm_arena_match_time_layout);
        // The first touch starts the timer and the second stops it after 3000 ms of looper time.
        // Confirming the record sends about 3 seconds, within 0.1, to the rival.
        touch(pad, MotionEvent.ACTION_DOWN);
        touch(pad, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        touch(pad, MotionEvent.ACTION_DOWN);
        touch(pad, MotionEvent.ACTION_UP);
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_record_confirm_confirm).performClick();
        assertTrue(until(() -> subtitle(arena).equals(text(R.string.arena_number, 1, 2, 2))));
        settle();
        float mine = Float.parseFloat(rival.await(3).getString("content"));
        assertEquals(3f, mine, 0.1f);
        List<String> results = texts(arena.findViewById(R.id.fm_arena_match_list));
        // The faster time ranks first: this user at about 3 seconds comes before the rival at
        // 12.5.
        assertTrue(results.toString(), results.indexOf(me.name()) < results.indexOf(rival.name()));
        // The chat line shows the rival's time with two decimals.
        assertTrue(lines(arena).contains(rival.name() + ": 12.50"));
        // The server stores the submitted time as the first entry of numberTimes.
        assertEquals(mine, player(listed(arenaId), me.id()).getJSONArray("numberTimes").getJSONObject(0).getFloatValue("time"), 0.01f);
        // timing stays off until the next round
        touch(pad, MotionEvent.ACTION_DOWN);
        touch(pad, MotionEvent.ACTION_UP);
        assertFalse(((TimingLayout) pad).isTiming());

        // R8: the creator starts the next round
        shadowOf(arena).clickMenuItem(R.id.arena_next);
        // The next round resets the count to round 2 with no times. The rival gets a type 4
        // message with number 2, and the last round's results are cleared.
        assertTrue(until(() -> subtitle(arena).equals(text(R.string.arena_number, 2, 0, 2))));
        assertEquals(text(R.string.arena_number_start, 2), String.valueOf(dialog().getContentView().getText()));
        assertEquals(2, Member.body(rival.await(4)).getIntValue("number"));
        assertFalse(texts(arena.findViewById(R.id.fm_arena_match_list)).contains(rival.name()));
        assertTrue(lines(arena).contains(text(R.string.arena_next, 2)));
        touch(pad, MotionEvent.ACTION_DOWN);
        touch(pad, MotionEvent.ACTION_UP);
        // A touch now starts the timer again, because a new round has begun.
        assertTrue(((TimingLayout) pad).isTiming());

        // R9: chat both ways
        View chat = page(arena, 1);
        ((EditText) chat.findViewById(R.id.chat_edit_text)).setText("good luck");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // Text typed and sent from the chat page reaches the rival as a plain type 5 message.
        assertEquals("good luck", rival.await(5).getString("content"));
        rival.send(arenaId, "thanks", 5, null);
        assertTrue(idleUntil(() -> texts(chat).contains("thanks")));
        settle();
        List<String> lines = texts(chat);
        // In the chat's texts the sender's name comes right before each message. The messages that
        // are compared are this user's "good luck" and the rival's "thanks".
        assertTrue(lines.toString(), lines.indexOf("good luck") > 0 && lines.get(lines.indexOf("good luck") - 1).equals(me.name()));
        assertEquals(rival.name(), lines.get(lines.indexOf("thanks") - 1));
        // and a leave notice
        rival.api("arena_leave");
        // Leaving takes an API call followed by a type 2 notice, and the screen drops to one
        // player.
        rival.send(arenaId, "离开房间", 2, JSON.toJSONString(obj("user_id", rival.id())));
        assertTrue(until(() -> subtitle(arena).equals(text(R.string.arena_number, 2, 0, 1))));
        assertTrue(lines(arena).contains("离开房间"));
    }

    @Test
    public void creatorManagesMembersAndTheRoom() throws Exception {
        Member me = new Member(), first = new Member(), second = new Member();
        MainActivity main = arenaPage(me);
        shadowOf(main).clickMenuItem(R.id.menu_create_arena);
        ArenaCreateActivity form = next(ArenaCreateActivity.class);
        form.findViewById(R.id.ac_arena_time_layout).performClick();
        // Waits until the time dialog has bound its first option, then picks it. The arena gets
        // 1800 seconds.
        assertTrue(until(() -> dialog().getRecyclerView().findViewHolderForAdapterPosition(0) != null));
        dialog().getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) form.findViewById(R.id.arena_title_edit)).setText("Managed");
        ((EditText) form.findViewById(R.id.arena_avg_edit)).setText("60");
        shadowOf(form).clickMenuItem(R.id.arena_create);
        ArenaActivity arena = next(ArenaActivity.class);
        String arenaId = mine(me);
        assertEquals(1800, listed(arenaId).getIntValue("seconds"));
        first.join(arenaId);
        second.join(arenaId);
        assertTrue(until(() -> subtitle(arena).equals(text(R.string.arena_number, 1, 0, 3))));

        // R11: a new round interval and one more hour (offered with under 30 minutes left)
        long created = listed(arenaId).getLongValue("created");
        while (System.currentTimeMillis() / 1000 <= created) Thread.sleep(50);
        // The loop guarantees at least a second has passed since creation. With 1800 seconds plus
        // the hour offered, 5400 seconds is 90 minutes, and less than that remains, so the text
        // shows 89 minutes.
        View room = page(arena, 3);
        ((EditText) room.findViewById(R.id.fm_arena_room_info_default_time)).setText("90");
        room.findViewById(R.id.fm_arena_room_info_time_left_layout).performClick();
        press(DialogAction.POSITIVE);
        TextView left = (TextView) room.findViewById(R.id.fm_arena_room_info_time);
        assertEquals("89分", left.getText().toString());
        // Saving sends the members a type 9 message with default_time 90, and the server now has
        // 5400 = 1800 + 3600 seconds.
        room.findViewById(R.id.fm_arena_room_info_save).performClick();
        assertEquals(90, Member.body(first.await(9)).getIntValue("default_time"));
        assertEquals(5400, listed(arenaId).getIntValue("seconds"));
        settle();
        // After settling, the time-left text still shows 89 minutes, so saving does not reset it.
        assertEquals("89分", left.getText().toString());

        // R10: a member's card from the Members tab: remove one, hand over to the other
        RecyclerView members = (RecyclerView) page(arena, 2);
        row(members, first.name()).performClick();
        settle();
        assertTrue(texts(dialog().getCustomView()).contains(first.name()));
        // On a member's card the negative button removes that member, after the confirm. The
        // removed member gets a type 8 message with its own id, and the server drops it.
        press(DialogAction.NEGATIVE);
        assertEquals(text(R.string.refuse_user_from_arena, first.name()), String.valueOf(dialog().getContentView().getText()));
        press(DialogAction.POSITIVE);
        assertEquals(first.id(), Member.body(first.await(8)).getIntValue("user_id"));
        assertTrue(until(() -> subtitle(arena).equals(text(R.string.arena_number, 1, 0, 2))));
        assertNull(player(listed(arenaId), first.id()));

        Toolbar bar = (Toolbar) arena.findViewById(R.id.toolbar);
        // The next-round item is there only while this user is the creator.
        assertNotNull(bar.getMenu().findItem(R.id.arena_next));
        row(members, second.name()).performClick();
        settle();
        // The neutral button, followed by the confirm, hands the arena over. The new creator gets
        // a type 10 message, this screen loses the next-round item and shows a chat line, and the
        // server changes the creator.
        press(DialogAction.NEUTRAL);
        press(DialogAction.POSITIVE);
        second.await(10);
        assertTrue(until(() -> bar.getMenu().findItem(R.id.arena_next) == null));
        assertTrue(lines(arena).contains(second.name() + " 成为房主"));
        assertEquals(second.id(), listed(arenaId).getJSONObject("creator").getIntValue("user_id"));
    }

    @Test
    public void leavesAsMemberOrClosesAsCreator() throws Exception {
        Member me = new Member(), host = new Member();
        String hosted = host.create("Leave me").getString("arena_id");
        MainActivity main = arenaPage(me);
        ArenaActivity arena = enter(main, "Leave me");
        host.await(1);
        // Back as a member asks confirm_leave first. Only the positive button finishes the screen,
        // and the host then gets a type 2 message with this user's id.
        back(arena);
        assertFalse(arena.isFinishing());
        assertEquals(text(R.string.confirm_leave), String.valueOf(dialog().getTitleView().getText()));
        press(DialogAction.POSITIVE);
        assertTrue(arena.isFinishing());
        assertEquals(me.id(), Member.body(host.await(2)).getIntValue("user_id"));
        assertNull(player(listed(hosted), me.id()));

        ArenaActivity own = create(main, "Mine to close", "30");
        String ownId = mine(me);
        back(own);
        // Back as the creator offers a neutral choice that switches to the members tab and keeps
        // the screen open. The positive button closes the arena, which then leaves the server's
        // list.
        press(DialogAction.NEUTRAL);
        assertEquals(2, own.viewPager.getCurrentItem());
        assertFalse(own.isFinishing());
        back(own);
        press(DialogAction.POSITIVE);
        assertTrue(until(own::isFinishing));
        assertNull(listed(ownId));
    }

    @Test
    public void serverEventsReachTheScreen() throws Exception {
        Member me = new Member(), host = new Member(), guest = new Member();
        MainActivity main = arenaPage(me);
        String arenaId = host.create("Events").getString("arena_id");
        ArenaActivity arena = enter(main, "Events");
        guest.join(arenaId);
        assertTrue(until(() -> subtitle(arena).equals(text(R.string.arena_number, 1, 0, 3))));
        // 12: the guest's connection is lost
        data(post("im/disconnect", null, obj("conn", guest.conn)));
        assertTrue(until(() -> subtitle(arena).equals(text(R.string.arena_number, 1, 0, 2))));
        assertTrue(lines(arena).contains(guest.name() + " 掉线了"));
        // 11: maintenance
        data(post("admin/maintenance", null, obj()));
        // Maintenance shows a dialog that cannot be cancelled, and its positive button finishes
        // the screen.
        shows(text(R.string.system_maintain_description));
        press(DialogAction.POSITIVE);
        assertTrue(arena.isFinishing());
        // Ends the host's arena before the host creates the next one.
        host.api("arena_destroy");

        // 8: removed by the creator
        host.create("Events 2");
        ArenaActivity second = enter(main, "Events 2");
        host.await(1);
        // Being removed by the creator closes the screen with no dialog, and the you_t_chu toast
        // is shown.
        host.api("arena_kick_user", "user_id", me.id());
        assertTrue(until(second::isFinishing));
        assertEquals(text(R.string.you_t_chu), ShadowToast.getTextOfLatestToast());
        host.api("arena_destroy");

        // 6: the creator closed it
        host.create("Events 3");
        ArenaActivity third = enter(main, "Events 3");
        host.await(1);
        host.api("arena_destroy");
        // When the creator closes the arena, the screen waits for the dialog to be answered before
        // it finishes.
        shows(text(R.string.arena_creator_leave));
        assertFalse(third.isFinishing());
        press(DialogAction.POSITIVE);
        assertTrue(third.isFinishing());

        // 7: its time is up
        String last = host.create("Events 4").getString("arena_id");
        ArenaActivity fourth = enter(main, "Events 4");
        host.await(1);
        // Ending the arena on the server shows arena_finish, and the positive button finishes the
        // screen.
        data(post("admin/arena_end", null, obj("arena_id", last)));
        shows(text(R.string.arena_finish));
        press(DialogAction.POSITIVE);
        assertTrue(fourth.isFinishing());
    }
}
