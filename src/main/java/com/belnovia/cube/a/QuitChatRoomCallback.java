/*
 * Ends the local arena session when the chatroom quit answers, clearing the manager's arena and
 * user on both success and error.
 */
package com.belnovia.cube.a;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class QuitChatRoomCallback extends RongIMClient.OperationCallback {

    final ArenaManager manager;

    QuitChatRoomCallback(ArenaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        manager.arena = null;
        manager.currentUser = null;
    }

    @Override
    public void onSuccess() {
        // Reads arena_id here because arena is nulled on the next lines.
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.CHATROOM, manager.arena.arena_id, null);
        manager.arena = null;
        manager.currentUser = null;
    }
}
