/*
 * Forwards a tap on an outgoing message's avatar to the adapter's avatar listener with that
 * message's user_id, doing nothing while no listener is set.
 */
package com.belnovia.cube.view.chat;

import android.view.View;

class ToMsgClickListener implements View.OnClickListener {
    final MsgEntity entity;
    final ChatAdapter adapter;

    ToMsgClickListener(ChatAdapter adapter, MsgEntity entity) {
        this.entity = entity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.avatarClickListener != null) {
            adapter.avatarClickListener.onAvatarClick(entity.user_id);
        }
    }
}
