/*
 * Routes incoming Rong IM messages to the arena logic, handling only chat-room messages. A text
 * message from the chat room of the arena the user is currently in is parsed and sent to
 * ArenaManager. A message from any other chat room, or arriving while the user is in no arena,
 * makes the client leave that room. init creates one receiver, which registers itself as the
 * client's receive listener.
 */
package com.belnovia.cube.rong;

import android.content.Context;
import android.text.TextUtils;

import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.content.ArenaMessageExtra;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongMessageReceiver implements RongIMClient.OnReceiveMessageListener {
    private static RongMessageReceiver instance;

    private Context context;

    private RongMessageReceiver(Context context) {
        registerListener();
        this.context = context;
    }

    public static void init(Context context) {
        // Repeated init calls create and register the receiver only once, and later calls ignore
        // the Context they pass.
        if (instance == null) {
            synchronized (RongMessageReceiver.class) {
                if (instance == null) {
                    instance = new RongMessageReceiver(context);
                }
            }
        }
    }

    /**
     * 注册消息接收后处理的Listener
     */
    public void registerListener() {
        RongIMClient.setOnReceiveMessageListener(this);
    }

    /**
     * 用于接收实时消息。
     *
     * @param message 接收到的消息的实体信息。
     */
    @Override
    public boolean onReceived(Message message, int left) {
        if (message.getConversationType().equals(Conversation.ConversationType.CHATROOM)) {
            String id = message.getTargetId();
            if (ArenaManager.getInstance().isInArena()
                    && id.equals(ArenaManager.getInstance().getArenaId())) {
                if (message.getContent() instanceof TextMessage) {
                    String extra = ((TextMessage) message.getContent()).getExtra();
                    // The extra is JSON mapped to ArenaMessageExtra, whose type and data are
                    // passed on. A text message with no extra is dispatched as type 5 with empty
                    // data.
                    if (!TextUtils.isEmpty(extra)) {
                        ArenaMessageExtra arenaMessageExtra = JSONObject.parseObject(extra, ArenaMessageExtra.class);
                        ArenaManager.getInstance().dispatchMessage(arenaMessageExtra.type, arenaMessageExtra.data, message);
                    } else {
                        ArenaManager.getInstance().dispatchMessage(5, "", message);
                    }
                }
            } else {
                //退出
                RongIMClient.getInstance().quitChatRoom(id, null);
            }
        }
        return false;
    }
}
