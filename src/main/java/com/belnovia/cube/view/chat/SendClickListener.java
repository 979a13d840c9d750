/*
 * Turns a send tap into an outgoing text entity with the input text, the current user's photo and
 * the current time. It then clears the input, scrolls to the last row and passes the entity to the
 * chat listener, without adding it to the adapter here.
 */
package com.belnovia.cube.view.chat;

import android.view.View;

import com.belnovia.cube.CubeApplication;

class SendClickListener implements View.OnClickListener {
    final ChatView chatView;

    SendClickListener(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onClick(View v) {
        MsgEntity entity = new MsgEntity();
        entity.type = MsgEntity.TYPE_TO_TEXT;
        entity.content = chatView.inputEdit.getEditableText().toString();
        entity.photo = CubeApplication.getCurrentUser().photo;
        entity.time = System.currentTimeMillis();
        chatView.inputEdit.setText("");
        chatView.recyclerView.scrollToPosition(chatView.adapter.getItemCount() - 1);
        if (chatView.chatListener != null) {
            chatView.chatListener.onMessageSent(entity);
        }
    }
}
