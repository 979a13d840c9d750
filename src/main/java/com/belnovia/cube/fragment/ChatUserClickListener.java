/*
 * Opens a member-info dialog when an avatar in the chat list is tapped, looking the user up by id
 * in the ArenaManager singleton. If the id is not found, nothing happens.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.content.SimpleUser;
import com.belnovia.cube.dialog.MemberInfoDialog;
import com.belnovia.cube.view.chat.ChatAdapter;

class ChatUserClickListener implements ChatAdapter.OnAvatarClickListener {
    final ChatFragment chatFragment;

    ChatUserClickListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onAvatarClick(int userId) {
        SimpleUser user = ArenaManager.getInstance().getUserById(userId);
        if (user != null) {
            new MemberInfoDialog(chatFragment.getActivity(), user).show();
        }
    }
}
