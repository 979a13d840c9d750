/*
 * Shows the arena chat room: it sends typed text to the room and turns arena events from the event
 * bus into chat entries. onCreateView registers the fragment with the default EventBus and builds
 * the ChatView, wiring its send and avatar callbacks to helper objects that hold this fragment;
 * onDestroyView unregisters it. Each onEventMainThread handler builds one MsgEntity stamped with
 * the local receive time, not the send time, and appends it to chatView. chatView must therefore
 * exist before any event arrives.
 */
package com.belnovia.cube.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.a.CreatorChangeEvent;
import com.belnovia.cube.a.NextRoundEvent;
import com.belnovia.cube.a.UserJoinEvent;
import com.belnovia.cube.a.UserLeaveEvent;
import com.belnovia.cube.a.UserMessageEvent;
import com.belnovia.cube.a.UserOfflineEvent;
import com.belnovia.cube.a.UserTimeEvent;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.SimpleUser;
import com.belnovia.cube.view.chat.ChatView;
import com.belnovia.cube.view.chat.MsgEntity;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

// Message view types: 40 for system notices, 10 for messages from others, 1 for own messages.
public class ChatFragment extends Fragment {
    ChatView chatView;

    /**
     * Sends the text as a chat room message addressed by the current arena id, so ArenaManager
     * must already hold the arena. Send results and the echoed message go to the two callback
     * objects built around this fragment.
     */
    final void sendText(String content) {
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, ArenaManager.getInstance().getArenaId(),
                TextMessage.obtain(content), null, null, new SendMessageLogger(this), new MessageReceiveCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers with the bus here and unregisters in onDestroyView. The pairing stops the bus
        // from calling handlers that would touch a chatView whose view is gone.
        EventBus.getDefault().register(this);
        chatView = new ChatView(getActivity());
        chatView.setOnChatViewListener(new ChatMessageForwarder(this));
        chatView.setOnClickAvatarListener(new ChatUserClickListener(this));
        return chatView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus runs onEventMainThread handlers on the UI thread, which lets every handler here add
     * to chatView directly.
     */
    public void onEventMainThread(UserTimeEvent event) {
        // Fills the score template with the username and the time or DNF text formatted by
        // CubeUtils.
        String content = String.format(getString(R.string.arena_confirm_score),
                event.user.username, CubeUtils.formatTimeOrDnf(getActivity(), event.time));
        MsgEntity msgEntity = new MsgEntity.Builder()
                .withType(MsgEntity.TYPE_MATCH)
                .withTime(System.currentTimeMillis())
                .withContent(content)
                .build();
        chatView.addMessage(msgEntity);
    }

    public void onEventMainThread(CreatorChangeEvent event) {
        // The cast assumes the event carries a text message; any other content type throws
        // ClassCastException here.
        TextMessage message = (TextMessage) event.message.getContent();
        MsgEntity msgEntity = new MsgEntity.Builder()
                .withType(MsgEntity.TYPE_MATCH)
                .withTime(System.currentTimeMillis())
                .withContent(message.getContent())
                .build();
        chatView.addMessage(msgEntity);
    }

    public void onEventMainThread(UserJoinEvent event) {
        // Join notices are shown as incoming messages carrying the joiner's name and photo, not as
        // system notices.
        TextMessage message = event.message;
        SimpleUser user = event.user;
        MsgEntity msgEntity = new MsgEntity.Builder()
                .withUsername(user.username)
                .withType(MsgEntity.TYPE_COME_TEXT)
                .withUserId(user.user_id)
                .withPhoto(user.photo)
                .withTime(System.currentTimeMillis())
                .withContent(message.getContent())
                .build();
        chatView.addMessage(msgEntity);
    }

    public void onEventMainThread(UserLeaveEvent event) {
        // Leave notices use the same incoming-message type as joins, so both look alike apart from
        // their text.
        TextMessage message = event.message;
        SimpleUser user = event.user;
        MsgEntity msgEntity = new MsgEntity.Builder()
                .withUsername(user.username)
                .withType(MsgEntity.TYPE_COME_TEXT)
                .withUserId(user.user_id)
                .withPhoto(user.photo)
                .withTime(System.currentTimeMillis())
                .withContent(message.getContent())
                .build();
        chatView.addMessage(msgEntity);
    }

    public void onEventMainThread(UserMessageEvent event) {
        TextMessage message = (TextMessage) event.message.getContent();
        SimpleUser user = event.user;
        // Sender id is compared with the logged-in user's id. Sender 7 while logged in as 7 gives
        // TYPE_TO_TEXT, and any other sender gives TYPE_COME_TEXT.
        int type = user.user_id == CubeApplication.getCurrentUser().user_id ? MsgEntity.TYPE_TO_TEXT : MsgEntity.TYPE_COME_TEXT;
        MsgEntity msgEntity = new MsgEntity.Builder()
                .withUsername(user.username)
                .withType(type)
                .withUserId(user.user_id)
                .withPhoto(user.photo)
                .withTime(System.currentTimeMillis())
                .withContent(message.getContent())
                .build();
        chatView.addMessage(msgEntity);
    }

    public void onEventMainThread(NextRoundEvent event) {
        MsgEntity msgEntity = new MsgEntity.Builder()
                .withType(MsgEntity.TYPE_MATCH)
                .withTime(System.currentTimeMillis())
                .withContent(String.format(getString(R.string.arena_next), event.number))
                .build();
        chatView.addMessage(msgEntity);
    }

    public void onEventMainThread(UserOfflineEvent event) {
        // The offline notice's own text becomes a system entry, with the same cast precondition as
        // the other message handlers.
        TextMessage message = (TextMessage) event.message.getContent();
        MsgEntity msgEntity = new MsgEntity.Builder()
                .withType(MsgEntity.TYPE_MATCH)
                .withTime(System.currentTimeMillis())
                .withContent(message.getContent())
                .build();
        chatView.addMessage(msgEntity);
    }
}
