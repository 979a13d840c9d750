/*
 * Keeps the one arena the local user is in, and turns chatroom traffic into arena state and
 * EventBus events. Joining runs joinArena, then JoinChatRoomCallback posts the HTTP join, then
 * JoinArenaResponseCallback broadcasts the join and opens ArenaActivity. Incoming messages reach
 * dispatchMessage with their type read from the message extra. Leaving goes through quitChatRoom,
 * whose callback nulls arena and currentUser, so isInArena stays true until that callback runs.
 * Apart from getArenaName, getScramble and isInArena, every accessor needs arena set.
 */
package com.belnovia.cube.a;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.Arena;
import com.belnovia.cube.content.ArenaMessageExtra;
import com.belnovia.cube.content.GetScramble;
import com.belnovia.cube.content.JArenaChangeInfo;
import com.belnovia.cube.content.JArenaCreatorChange;
import com.belnovia.cube.content.JArenaLeaveUser;
import com.belnovia.cube.content.JArenaNext;
import com.belnovia.cube.content.JArenaUserOffline;
import com.belnovia.cube.content.JKickArenaUser;
import com.belnovia.cube.content.NumberTime;
import com.belnovia.cube.content.RequestContentV2;
import com.belnovia.cube.content.SimpleUser;
import com.belnovia.cube.content.User;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ArenaManager {
    /**
     * Package-visible so the callbacks in this package can read it and QuitChatRoomCallback can
     * clear it.
     */
    Arena arena;
    private static ArenaManager instance;
    User currentUser;
    /**
     * Used only by showToast. It stays null until joinArena or setContext sets it.
     */
    private Context context;

    private ArenaManager() {
    }

    public static ArenaManager getInstance() {
        if (instance == null) {
            instance = new ArenaManager();
        }
        return instance;
    }

    /**
     * Stores the time under the current round number and counts it. For example, round 3 with time
     * 12.5 gives NumberTime(3, 12.5) and moves finish_count from 0 to 1. Every time message is
     * counted, not every distinct player.
     */
    private void recordUserTime(UserTimeEvent event) {
        event.user.addNumberTimes(new NumberTime(arena.number, event.time));
        arena.finish_count++;
    }

    private void updateRound(JArenaNext next) {
        arena.number = next.number;
        // A new round starts with nobody finished.
        arena.finish_count = 0;
        arena.scramble = next.scramble;
    }

    private void removePlayer(SimpleUser user) {
        arena.remove(user);
        // player_count is kept in step with the list by hand, here and in addPlayer.
        arena.player_count--;
    }

    final void showToast(int stringId) {
        Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
    }

    final void quitChatRoom() {
        // The quit is asynchronous. arena is cleared only when the callback runs, and both
        // callback paths clear it.
        RongIMClient.getInstance().quitChatRoom(arena.arena_id, new QuitChatRoomCallback(this));
    }

    public SimpleUser getUserById(int userId) {
        return arena.getByUserId(userId);
    }

    /**
     * First reports the time with the arena's group and item over HTTP, without a callback. Then
     * it broadcasts the time as a type 3 chatroom text whose body is the float itself: 12.34f
     * becomes "12.34", which case 3 reads back with Float.parseFloat. SendMessageCallback feeds
     * the sent message into dispatchMessage, so the local time is recorded the same way as other
     * players' times.
     */
    public void submitTime(float time) {
        HttpApi.postContent(ApiUrls.GET_SCRAMBLE, new GetScramble(arena.group, arena.item, time),
                (MessageCallback) null);
        TextMessage message = TextMessage.obtain(time + "");
        message.setExtra(JSONObject.toJSONString(new ArenaMessageExtra(3, "")));
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, arena.arena_id,
                message, null, null, null, new SendMessageCallback(this));
    }

    public void changeArenaInfo(int defaultTime, int seconds) {
        HttpApi.postContent(ApiUrls.ARENA_CHANGE_INFO, new JArenaChangeInfo(defaultTime, seconds),
                (MessageCallback) null);
    }

    /**
     * type and extra come from the message's extra. arena must be set, and currentUser too for
     * types 1, 2 and 12. Unknown types are ignored.
     */
    public void dispatchMessage(int type, String extra, Message message) {
        switch (type) {
            case 1:
                SimpleUser simpleUser = JSONObject.parseObject(extra, SimpleUser.class);
                // The local user's own join echo is skipped because setArena already added them.
                // addPlayer also skips ids already present.
                if (simpleUser.user_id != currentUser.user_id) {
                    addPlayer(simpleUser);
                    EventBus.getDefault().post(new UserJoinEvent(simpleUser, (TextMessage) message.getContent()));
                }
                break;
            case 2:
                JArenaLeaveUser leaveUser = JSONObject.parseObject(extra, JArenaLeaveUser.class);
                SimpleUser user = arena.getByUserId(leaveUser.user_id);
                // A leave message for an unknown id or for the local user changes nothing and
                // posts nothing.
                if (user != null && user.user_id != currentUser.user_id) {
                    removePlayer(user);
                    EventBus.getDefault().post(new UserLeaveEvent(user, (TextMessage) message.getContent()));
                }
                break;
            case 3:
                TextMessage textMessage = (TextMessage) message.getContent();
                // The player comes from the sender id and the time from the text body, not from
                // extra. SendMessageCallback passes extra as empty.
                SimpleUser timeSender = arena.getByUserId(Integer.parseInt(message.getSenderUserId()));
                if (timeSender != null) {
                    UserTimeEvent event = new UserTimeEvent(timeSender, Float.parseFloat(textMessage.getContent()));
                    recordUserTime(event);
                    EventBus.getDefault().post(event);
                }
                break;
            case 4:
                // The round number and scramble are replaced, and finish_count reset, before
                // listeners see the event.
                JArenaNext next = JSONObject.parseObject(extra, JArenaNext.class);
                updateRound(next);
                EventBus.getDefault().post(new NextRoundEvent(next.number, next.scramble));
                break;
            case 5:
                SimpleUser messageSender = arena.getByUserId(Integer.parseInt(message.getSenderUserId()));
                if (messageSender != null) {
                    EventBus.getDefault().post(new UserMessageEvent(messageSender, message));
                }
                break;
            case 6:
                // Types 6, 7 and 11 change no state here; listeners decide what follows.
                EventBus.getDefault().post(new CreatorLeaveEvent());
                break;
            case 7:
                EventBus.getDefault().post(new ArenaDisbandEvent());
                break;
            case 8:
                JKickArenaUser kickedUser = JSONObject.parseObject(extra, JKickArenaUser.class);
                arena.removeByUserId(kickedUser.user_id);
                EventBus.getDefault().post(new UserKickedEvent(kickedUser.user_id));
                break;
            case 9:
                Arena changedArena = JSONObject.parseObject(extra, Arena.class);
                // Only default_time and end are copied from the parsed arena; other fields in
                // extra are ignored.
                arena.default_time = changedArena.default_time;
                arena.end = changedArena.end;
                EventBus.getDefault().post(new ArenaEvent());
                break;
            case 10:
                JArenaCreatorChange creatorChange = JSONObject.parseObject(extra, JArenaCreatorChange.class);
                SimpleUser newCreator = arena.getByUserId(creatorChange.user_id);
                // A creator id not found among the players changes nothing and posts nothing.
                if (newCreator != null) {
                    arena.creator = newCreator;
                    EventBus.getDefault().post(new CreatorChangeEvent(creatorChange.user_id, message));
                }
                break;
            case 11:
                EventBus.getDefault().post(new SystemMaintainEvent());
                break;
            case 12:
                JArenaUserOffline offlineUser = JSONObject.parseObject(extra, JArenaUserOffline.class);
                SimpleUser offlinePlayer = arena.getByUserId(offlineUser.user_id);
                // Handled like a leave: unknown ids and the local user are skipped.
                if (offlinePlayer != null && currentUser.user_id != offlinePlayer.user_id) {
                    removePlayer(offlinePlayer);
                    EventBus.getDefault().post(new UserOfflineEvent(offlinePlayer, message));
                }
                break;
            default:
                break;
        }
    }

    public void joinArena(Activity activity, Arena newArena) {
        // setArena must run before the chatroom join, because JoinChatRoomCallback reads
        // manager.arena.arena_id once the join succeeds.
        setArena(newArena, CubeApplication.getCurrentUser());
        setContext(activity);
        if (CubeUtils.isRongInitialized()) {
            RongIMClient.getInstance().joinChatRoom(arena.arena_id, 0, new JoinChatRoomCallback(this, activity));
        } else {
            showToast(R.string.network_unstable);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * errorArenaJson is the arena sent back with status 20007. If the local user created it, the
     * dialog's negative button only cancels. Otherwise the negative button leaves that arena
     * through ArenaRejoinDialogCallback. Any parse failure or missing field is caught, and then no
     * dialog appears.
     */
    public void showArenaExistsDialog(Context context, String errorArenaJson) {
        try {
            Arena existingArena = JSONObject.parseObject(errorArenaJson, Arena.class);
            if (existingArena.creator.user_id == CubeApplication.getCurrentUser().user_id) {
                new MaterialDialog.Builder(context).title(R.string.create_failed)
                        .content(R.string.you_in_arena_creator_go_back).positiveText(R.string.ok)
                        .negativeText(R.string.cancel).callback(new ArenaJoinDialogCallback(this, existingArena, context)).show();
            } else {
                new MaterialDialog.Builder(context).title(R.string.create_failed)
                        .content("你已经在竞技中，是否回去？").positiveText(R.string.ok)
                        .negativeText(R.string.leave).callback(new ArenaRejoinDialogCallback(this, existingArena, context)).show();
            }
        } catch (Exception e) {
        }
    }

    public void setArena(Arena arena, User currentUser) {
        this.arena = arena;
        this.currentUser = currentUser;
        // The local user is always a player. The id check in addPlayer stops a repeated setArena
        // from counting them twice when the arena already lists them.
        addPlayer(CubeUtils.toPublicUser(currentUser));
    }

    public void addPlayer(SimpleUser simpleUser) {
        // Players are unique by user_id. For example, with player_count 3, a new id 42 is added
        // and the count becomes 4. An id already listed leaves both the list and the count
        // unchanged.
        if (arena.getByUserId(simpleUser.user_id) == null) {
            arena.addSimpleUser(simpleUser);
            arena.player_count++;
        }
    }

    public SimpleUser getPlayer(int index) {
        return arena.players.get(index);
    }

    public String getArenaName() {
        return arena != null ? arena.name : "";
    }

    public int getFinishCount() {
        return arena.finish_count;
    }

    public void giveCreator(int id) {
        HttpApi.postContent(ApiUrls.ARENA_CREATOR_CHANGE, new JArenaCreatorChange(id), new GiveCreatorCallback(this));
    }

    public int getPlayerCount() {
        return arena.player_count;
    }

    public void kickUser(int userId) {
        HttpApi.postContent(ApiUrls.ARENA_KICK_USER, new JKickArenaUser(userId),
                (MessageCallback) null);
    }

    public int getNumber() {
        return arena.number;
    }

    public boolean isCreator() {
        // Compares ids, so both currentUser and the arena's creator must be set.
        return currentUser.user_id == arena.creator.user_id;
    }

    public int getGroup() {
        return arena.group;
    }

    public int getItem() {
        return arena.item;
    }

    public SimpleUser getCreator() {
        return arena.creator;
    }

    public String getScramble() {
        return arena != null ? arena.scramble : "";
    }

    public int getDefaultTime() {
        return arena.default_time;
    }

    public long getEnd() {
        return arena.end;
    }

    public String getArenaId() {
        return arena.arena_id;
    }

    public boolean isInArena() {
        return arena != null;
    }

    public void sendJoinMessage() {
        TextMessage message = TextMessage.obtain("加入房间");
        // Sends type 1 with the local user's public fields as JSON, which other clients parse back
        // into a SimpleUser in dispatchMessage. It is sent without a result callback.
        message.setExtra(JSONObject.toJSONString(new ArenaMessageExtra(1, JSONObject.toJSONString(CubeUtils.toPublicUser(currentUser)))));
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, arena.arena_id,
                message, null, null, null, null);
    }

    public void leaveArena() {
        // The HTTP leave and the type 2 broadcast go out before quitChatRoom, while arena is still
        // set and the user is still in the chatroom.
        HttpApi.postContent(ApiUrls.ARENA_LEAVE, new RequestContentV2(), (MessageCallback) null);
        TextMessage message = TextMessage.obtain("离开房间");
        message.setExtra(JSONObject.toJSONString(new ArenaMessageExtra(2,
                JSONObject.toJSONString(new JArenaLeaveUser(currentUser.user_id)))));
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, arena.arena_id,
                message, null, null, null, null);
        quitChatRoom();
    }

    public void destroyArena() {
        HttpApi.postContent(ApiUrls.ARENA_DESTROY, new RequestContentV2(), new DestroyArenaCallback(this));
    }

    /**
     * Quits the chatroom only, with no HTTP leave and no leave broadcast.
     */
    public void leaveRoom() {
        quitChatRoom();
    }

    public void nextArena() {
        HttpApi.postContent(ApiUrls.ARENA_NEXT, new RequestContentV2(), new NextArenaCallback(this));
    }
}
