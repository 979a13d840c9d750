/*
 * Checks the order of the results list on the arena match screen. The test logs in user 1 and
 * makes it creator of an arena in ArenaManager's shared instance, adds five more players, and
 * opens ArenaActivity. It then feeds six chat-room text messages, each body a time in seconds,
 * through dispatchMessage and reads the usernames back from MatchFragment's ListView.
 */
package com.belnovia.cube.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.activity.ArenaActivity;
import com.belnovia.cube.content.Arena;
import com.belnovia.cube.content.SimpleUser;
import com.belnovia.cube.content.User;
import com.belnovia.cube.WithServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class MatchFragmentTest extends WithServer {

    @Test
    public void resultsListValidTimesAscendingThenDnfsAsTheyCame() {
        User me = new User();
        me.user_id = 1;
        me.username = "u1";
        CubeApplication.login(me);
        Arena arena = new Arena();
        arena.arena_id = "room";
        arena.number = 1;
        arena.players = new ArrayList<>();
        arena.creator = new SimpleUser();
        arena.creator.user_id = 1;
        ArenaManager manager = ArenaManager.getInstance();
        manager.setArena(arena, me);
        for (int id = 2; id <= 6; id++) {
            SimpleUser player = new SimpleUser();
            player.user_id = id;
            player.username = "u" + id;
            manager.addPlayer(player);
        }
        ActivityController<ArenaActivity> screen = Robolectric.buildActivity(ArenaActivity.class).setup();
        // The MatchFragment is picked from the activity's fragments; if none is found, match stays
        // null and reading its view throws.
        MatchFragment match = null;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MatchFragment) match = (MatchFragment) f;
        }

        // Sender id and time pairs in arrival order, with 0.0 as DNF. The expected order takes the
        // valid times ascending, 9.1 (u4), 10.0 (u1), 12.5 (u3) and 15.02 (u6), then the DNFs u2
        // and u5 in the order they came.
        String[][] arrivals = {{"2", "0.0"}, {"3", "12.5"}, {"4", "9.1"}, {"5", "0.0"}, {"6", "15.02"}, {"1", "10.0"}};
        for (String[] time : arrivals) {
            Message message = Message.obtain("room", Conversation.ConversationType.CHATROOM, TextMessage.obtain(time[1]));
            message.setSenderUserId(time[0]);
            manager.dispatchMessage(3, "", message);
        }
        ListView list = (ListView) match.getView().findViewById(R.id.fm_arena_match_list);
        List<String> order = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            order.add(((MatchFragment.MatchEntry) list.getAdapter().getItem(i)).user.username);
        }
        assertEquals("[u4, u1, u3, u6, u2, u5]", order.toString());
        screen.pause().stop().destroy();
    }
}
