/*
 * Tests the rankings page of the Statistics screen against the test server. Static helpers post to
 * server endpoints to register users, record solves, count ranked users and ban or unban a user.
 * open builds MainActivity, picks an event's tab and waits for the RankingFragment's first page,
 * while row and footer scroll the RecyclerView so a holder exists before it is read. The tests
 * cover the own entry on top, paging with a failed and then retried page, pull to refresh, opening
 * a profile, and the event surviving recreation.
 */
package com.belnovia.cube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.activity.MainActivity;
import com.belnovia.cube.activity.UserInfoActivity;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.RankingData;
import com.belnovia.cube.content.SimpleUser;
import com.belnovia.cube.content.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RankingFragmentTest extends WithServer {
    /**
     * Set by open() or by the recreation test, and read by row and footer.
     */
    private MainActivity activity;
    private RankingFragment page;

    // logged out before and after: the session lives in statics that outlast a test
    @Before
    @After
    public void guest() {
        CubeApplication.logout();
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Records one solve of WCA event item for the user of the token, as SCRAMBLE does after a confirmed time. */
    private static void solve(String token, int item, float seconds) throws IOException {
        JSONObject body = new JSONObject();
        body.put("group", 0);
        body.put("item", item);
        body.put("seconds", seconds);
        server("scramble", token, body);
    }

    /** Another user of the server with one solve; returns the name. */
    private static String ranked(int item, float seconds) throws IOException {
        // nanoTime gives each call a fresh username, so repeated runs against the same server
        // never register the same name twice.
        String name = "ranked" + System.nanoTime();
        JSONObject body = new JSONObject();
        body.put("username", name);
        body.put("email", name + "@example.com");
        body.put("password", "secret1");
        // The access_token from the register reply authorizes that user's solve.
        solve(((JSONObject) server("register", body)).getString("access_token"), item, seconds);
        return name;
    }

    private static int rankedCount(int item) throws IOException {
        JSONObject body = new JSONObject();
        body.put("item_id", item);
        return ((JSONObject) server("get_ranking", body)).getIntValue("count");
    }

    private static void ban(User user, boolean banned) throws IOException {
        JSONObject body = new JSONObject();
        body.put("user_id", user.user_id);
        body.put("banned", banned);
        server("admin/ban", body);
    }

    /** Opens Statistics from the drawer and the tab of the event; waits for its first page. */
    private void open(int tab) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.ac_main_nav_view)).getMenu().performIdentifierAction(R.id.ac_main_nav_statistics, 0);
        advance(100);
        // The tab strip's first child holds one view per tab; the tests pass the event item as the
        // tab position.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fm_statistics_pager_tabs)).getChildAt(0);
        tabs.getChildAt(tab).performClick();
        advance(300);
        StatisticsFragment statistics = (StatisticsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ac_main_container);
        page = (RankingFragment) statistics.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.fm_statistics_view_pager + ":" + tab);
        // Waits until the first page has arrived and the refresh spinner has stopped.
        assertTrue(idleUntil(() -> page.rankings.size() > 0 && !page.refreshLayout.isRefreshing()));
        advance(100);
    }

    private RankingFragment.RankingViewHolder row(int position) {
        page.recyclerView.scrollToPosition(position);
        advance(100);
        return (RankingFragment.RankingViewHolder) page.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private RankingFragment.LoadMoreViewHolder footer() {
        // The last adapter position is the load-more footer.
        int last = page.adapter.getItemCount() - 1;
        page.recyclerView.scrollToPosition(last);
        advance(100);
        return (RankingFragment.LoadMoreViewHolder) page.recyclerView.findViewHolderForAdapterPosition(last);
    }

    @Test
    public void rankingsShowOwnEntryFirstAndLoadMorePages() throws IOException {
        // 3x3x3 multi-blind: more than a page of ranked users
        int item = 17;
        User me = signIn("ranking");
        solve(me.access_token, item, 15.5f);
        for (int i = 0; i < 21; i++) ranked(item, 10f + i);
        // The count of ranked users is read before open, so the page's total can be checked as
        // count + 1 (the own entry added on top).
        int count = rankedCount(item);

        open(item);
        // The own entry comes first, so one page holds 21 entries and two pages at most 41.
        assertEquals(me.user_id, page.rankings.get(0).user_id);
        assertEquals(21, page.rankings.size());
        assertEquals(count + 1, page.totalCount);
        assertEquals(1, page.page);
        // Only the own row shows the flag; the first ranked row below it is numbered 1.
        assertEquals(View.VISIBLE, row(0).itemView.findViewById(R.id.item_ranking_flag).getVisibility());
        assertEquals(View.GONE, row(1).itemView.findViewById(R.id.item_ranking_flag).getVisibility());
        assertEquals("1", ((TextView) row(1).itemView.findViewById(R.id.item_ranking_ranking)).getText().toString());

        // the next page fails: the footer offers a retry of the same page
        assertTrue(idleUntil(() -> CubeApplication.getCurrentUser() != me));
        ban(me, true);
        // The finally block lifts the ban even when an assertion fails, so the user is not left
        // banned on the server.
        try {
            // Scrolling to the footer asks for the next page, which fails while the user is
            // banned.
            footer();
            assertTrue(idleUntil(() -> !page.recyclerView.isLoadSuccessful()));
            advance(100);
            RankingFragment.LoadMoreViewHolder footer = footer();
            assertEquals(activity.getString(R.string.load_failed), footer.loadText.getText().toString());
            assertEquals(21, page.rankings.size());
            ban(me, false);
            // Clicking the footer retries the same page now that the ban is lifted.
            footer.itemView.performClick();
        } finally {
            ban(me, false);
        }
        assertTrue(idleUntil(() -> page.rankings.size() > 21));
        assertEquals(Math.min(count + 1, 41), page.rankings.size());
        // Loading is complete exactly when all count + 1 entries fit in the two pages shown.
        assertEquals(Math.min(count + 1, 41) == count + 1, page.adapter.isLoadComplete());

        // pull to refresh starts again from the first page, with what the server now holds
        String fastest = ranked(item, 1f);
        // row(0) scrolls back to the top before the refresh.
        row(0);
        page.onRefresh();
        assertTrue(idleUntil(() -> page.rankings.size() == 21));
        // The new 1-second user ranks first, right after the own entry.
        assertEquals(fastest, page.rankings.get(1).username);
        assertEquals(1, page.page);
        assertFalse(page.refreshLayout.isRefreshing());
        // and the next page still comes when the end of the list shows
        page.recyclerView.scrollToPosition(page.adapter.getItemCount() - 1);
        // The next page still loads after a refresh, which shows the paging state was reset to
        // page 1.
        assertTrue(idleUntil(() -> page.rankings.size() > 21));
    }

    @Test
    public void rankingRowOpensThatUsersProfile() throws IOException {
        int item = 16;
        ranked(item, 0.5f);
        open(item);
        RankingFragment.RankingViewHolder first = row(0);
        // a guest has no own entry
        assertEquals(View.GONE, first.itemView.findViewById(R.id.item_ranking_flag).getVisibility());
        RankingData shown = page.rankings.get(0);
        first.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), started.getComponent().getClassName());
        // The row passes its user as the Serializable extra "data".
        SimpleUser user = (SimpleUser) started.getSerializableExtra("data");
        assertEquals(shown.user_id, user.user_id);

        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, started).setup().get();
        String average = CubeUtils.formatFloat(shown.average);
        // The profile fills in asynchronously, so idleUntil waits until the average, formatted by
        // CubeUtils.formatFloat, appears on screen.
        assertTrue(idleUntil(() -> texts(profile.getWindow().getDecorView()).toString().contains(average)));
        assertTrue(texts(profile.getWindow().getDecorView()).contains(shown.username));
    }

    @Test
    public void pageRecreatedByTheSystemKeepsItsEvent() throws IOException {
        int item = 15;
        String name = ranked(item, 0.2f);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The page is added directly to a plain FragmentActivity under the tag "page", with no
        // Statistics screen around it.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, RankingFragment.newInstance(0, item), "page").commitNow();
        // recreate rebuilds the fragment through the system, so finding the new user's name proves
        // the event item was kept.
        host.recreate();
        page = (RankingFragment) host.get().getSupportFragmentManager().findFragmentByTag("page");
        advance(100);
        assertTrue(idleUntil(() -> page.rankings.stream().anyMatch(r -> name.equals(r.username))));
    }
}
