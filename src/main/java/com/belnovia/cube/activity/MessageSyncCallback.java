/*
 * Stores system messages fetched from the server through DataManager and shows MainActivity's
 * unread dot when any unread message exists. On failure nothing new is stored, but the dot is
 * still set from messages already saved.
 */
package com.belnovia.cube.activity;

import android.view.View;

import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.DataManager;
import com.belnovia.cube.content.SystemMessageR;
import com.belnovia.cube.daos.CubeGroup;

import java.util.Date;
import java.util.List;

class MessageSyncCallback extends MessageCallback {
    final MainActivity activity;

    MessageSyncCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String result) {
        super.onFailure(code, result);
        if (DataManager.getInstance().hasUnreadMessages()) {
            MainActivity.unreadDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(String result) {
        final List<SystemMessageR> messageRList = SystemMessageR.parseArray(result);
        for (SystemMessageR systemMessageR : messageRList) {
            // created is multiplied by 1000L to turn it into the milliseconds Date expects, and
            // the L makes the product a long. For example, 1500000000 becomes 1500000000000. With
            // no signed-in user, the owner id is 0.
            final CubeGroup group = new CubeGroup(null, systemMessageR.system_message_id, systemMessageR.title, systemMessageR.content, "", new Date(systemMessageR.created * 1000L), systemMessageR.is_read, activity.getCurrentUser() == null ? 0 : activity.getCurrentUser().user_id);
            // Each server message goes to saveSystemMessage before the unread check below.
            DataManager.getInstance().saveSystemMessage(group);
        }
        // In this callback the dot is only ever made visible, never hidden.
        if (DataManager.getInstance().hasUnreadMessages()) {
            MainActivity.unreadDot.setVisibility(View.VISIBLE);
        }
    }
}
