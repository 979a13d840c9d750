/*
 * Connects the chat view's send event to the chat fragment by passing each sent entity's text
 * content to sendText.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.view.chat.ChatView;
import com.belnovia.cube.view.chat.MsgEntity;

class ChatMessageForwarder implements ChatView.ChatListener {
    private final ChatFragment sink;

    ChatMessageForwarder(ChatFragment fragment) {
        this.sink = fragment;
    }

    @Override
    public void onMessageSent(MsgEntity msgEntity) {
        sink.sendText(msgEntity.content);
    }
}
