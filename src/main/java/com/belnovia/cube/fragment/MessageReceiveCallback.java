/*
 * Turns a received IM message into a chat entry. The result is cast to Message and its content to
 * TextMessage, the sender is found by numeric id in ArenaManager, and a MsgEntity with that
 * sender's name and photo is added to the fragment's chat view. Errors are only logged.
 */
package com.belnovia.cube.fragment;

import android.util.Log;

import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.content.SimpleUser;
import com.belnovia.cube.view.chat.MsgEntity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

class MessageReceiveCallback extends RongIMClient.ResultCallback {
    final ChatFragment fragment;

    MessageReceiveCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        handleMessage((Message) result);

    }

    public void handleMessage(Message message) {
        TextMessage textMessage = (TextMessage) message.getContent();
        // The sender id string must parse as an int and the user must be known to ArenaManager,
        // because user is dereferenced below.
        SimpleUser user = ArenaManager.getInstance().getUserById(Integer.parseInt(message.getSenderUserId()));
        // The entry is stamped with the local time it is handled, not with a time taken from the
        // message.
        MsgEntity entity = new MsgEntity.Builder()
                .withUsername(user.username)
                .withType(MsgEntity.TYPE_TO_TEXT)
                .withUserId(user.user_id)
                .withPhoto(user.photo)
                .withTime(System.currentTimeMillis())
                .withContent(textMessage.getContent())
                .build();
        fragment.chatView.addMessage(entity);

    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e("onError11", errorCode + "");
    }
}
