/*
 * Unit tests of ArenaManager.dispatchMessage by message type number. Each test starts from the
 * arena set in @Before: user 1 is me and the creator, user 2 has joined, so the player count is 2.
 * The test object registers on the default EventBus, and dispatch clears the list, dispatches, and
 * returns the single event posted, failing if there is more than one.
 */
package com.belnovia.cube.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnovia.cube.content.Arena;
import com.belnovia.cube.content.SimpleUser;
import com.belnovia.cube.content.User;
import com.belnovia.cube.WithServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** What each arena message does to the arena and which event it posts, by type and sender. */
@RunWith(RobolectricTestRunner.class)
public class ArenaManagerTest extends WithServer {
    final ArenaManager manager = ArenaManager.getInstance();
    final List<Object> events = new ArrayList<>();

    /**
     * Receives every event posted on the default bus, since the parameter type is Object.
     */
    public void onEvent(Object event) {
        events.add(event);
    }

    static SimpleUser player(int id) {
        SimpleUser user = new SimpleUser();
        user.user_id = id;
        user.username = "u" + id;
        return user;
    }

    static Message from(String sender, String content) {
        // A chat-room message to "room", the arena id set in @Before, with the sender id given as
        // text.
        Message message = Message.obtain("room", Conversation.ConversationType.CHATROOM, TextMessage.obtain(content));
        message.setSenderUserId(sender);
        return message;
    }

    /** Dispatches and returns the one event posted, or null when none was. */
    Object dispatch(int type, String data, Message message) {
        events.clear();
        manager.dispatchMessage(type, data, message);
        assertTrue(events.toString(), events.size() <= 1);
        return events.isEmpty() ? null : events.get(0);
    }

    @Before
    public void inAnArena() {
        // I am user 1, the creator; user 2 is in the arena too
        User me = new User();
        me.user_id = 1;
        me.username = "u1";
        Arena arena = new Arena();
        arena.arena_id = "room";
        arena.name = "Room";
        arena.number = 1;
        arena.default_time = 60;
        arena.end = 1000;
        arena.players = new ArrayList<>();
        arena.creator = player(1);
        manager.setArena(arena, me);
        manager.addPlayer(player(2));
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void joinsLeavesAndLossesCountOnlyOthers() {
        // Type 1 from user 3 posts a join event carrying the message and raises the count from 2
        // to 3; my own join posts nothing and leaves the count alone.
        UserJoinEvent join = (UserJoinEvent) dispatch(1, "{\"user_id\":3,\"username\":\"u3\"}", from("3", "加入房间"));
        assertEquals("u3", join.user.username);
        assertEquals("加入房间", join.message.getContent());
        assertEquals(3, manager.getPlayerCount());
        assertNull(dispatch(1, "{\"user_id\":1}", from("1", "加入房间")));
        assertEquals(3, manager.getPlayerCount());

        // Type 2 removes user 3 with an event; leaving for me or for unknown user 9 posts nothing,
        // and the count is back to 2.
        assertEquals(3, ((UserLeaveEvent) dispatch(2, "{\"user_id\":3}", from("3", "离开房间"))).user.user_id);
        assertNull(manager.getUserById(3));
        assertNull(dispatch(2, "{\"user_id\":1}", from("1", "离开房间")));
        assertNull(dispatch(2, "{\"user_id\":9}", from("9", "离开房间")));
        assertEquals(2, manager.getPlayerCount());

        // Type 12 reads the user from data, not the sender. Offline for me posts nothing; for user
        // 2 it posts an event and the count drops to 1.
        assertNull(dispatch(12, "{\"user_id\":1}", from("0", "u1 掉线了")));
        assertEquals(2, ((UserOfflineEvent) dispatch(12, "{\"user_id\":2}", from("0", "u2 掉线了"))).user.user_id);
        assertEquals(1, manager.getPlayerCount());

        manager.addPlayer(player(4));
        // Type 8 posts the kicked user's id rather than a user and removes that player.
        assertEquals(4, ((UserKickedEvent) dispatch(8, "{\"user_id\":4}", from("0", ""))).userId);
        assertNull(manager.getUserById(4));
        assertEquals(1, manager.getPlayerCount());
    }

    @Test
    public void timesCountForTheRoundTheyWereSentIn() {
        UserTimeEvent time = (UserTimeEvent) dispatch(3, "", from("2", "12.34"));
        assertEquals(2, time.user.user_id);
        assertEquals(12.34f, time.time, 0f);
        assertEquals(1, manager.getFinishCount());
        assertEquals(0f, ((UserTimeEvent) dispatch(3, "", from("1", "0.0"))).time, 0f);
        assertEquals(2, manager.getFinishCount());
        assertNull(dispatch(3, "", from("9", "8.0")));
        assertEquals(2, manager.getFinishCount());

        // Type 4 takes round number and scramble from data and sets the finish count back to 0.
        NextRoundEvent next = (NextRoundEvent) dispatch(4, "{\"number\":2,\"scramble\":\"R U R'\"}", from("0", ""));
        assertEquals(2, next.number);
        assertEquals("R U R'", manager.getScramble());
        assertEquals(0, manager.getFinishCount());
        dispatch(3, "", from("2", "9.5"));
        SimpleUser other = manager.getUserById(2);
        // User 2 now holds one time per round, tagged 1 and 2, with 9.5 stored under round 2.
        assertEquals(2, other.numberTimes.size());
        assertEquals(1, other.numberTimes.get(0).number);
        assertEquals(2, other.numberTimes.get(1).number);
        assertEquals(9.5f, other.numberTimes.get(1).time, 0f);
    }

    @Test
    public void chatComesOnlyFromMembers() {
        UserMessageEvent chat = (UserMessageEvent) dispatch(5, "", from("2", "hello"));
        assertEquals(2, chat.user.user_id);
        assertEquals("hello", ((TextMessage) chat.message.getContent()).getContent());
        // Chat from a sender who is not a player posts nothing.
        assertNull(dispatch(5, "", from("9", "spam")));
    }

    @Test
    public void serverNoticesChangeTheArena() {
        // Types 6, 7 and 11 only post their events.
        assertTrue(dispatch(6, "", from("0", "")) instanceof CreatorLeaveEvent);
        assertTrue(dispatch(7, "", from("0", "")) instanceof ArenaDisbandEvent);
        assertTrue(dispatch(11, "", from("0", "")) instanceof SystemMaintainEvent);

        // Type 9 posts an event and takes default_time and end from data, while the arena name and
        // number stay as they were.
        assertTrue(dispatch(9, "{\"default_time\":90,\"end\":4600,\"name\":\"Other\",\"number\":7}", from("0", "")) instanceof ArenaEvent);
        assertEquals(90, manager.getDefaultTime());
        assertEquals(4600, manager.getEnd());
        assertEquals("Room", manager.getArenaName());
        assertEquals(1, manager.getNumber());

        // Type 10 naming non-member 9 changes nothing; naming user 2 makes 2 the creator and me no
        // longer creator.
        assertNull(dispatch(10, "{\"user_id\":9}", from("0", "u9 成为房主")));
        assertTrue(manager.isCreator());
        assertEquals(2, ((CreatorChangeEvent) dispatch(10, "{\"user_id\":2}", from("0", "u2 成为房主"))).userId);
        assertFalse(manager.isCreator());
        assertEquals(2, manager.getCreator().user_id);
    }
}
