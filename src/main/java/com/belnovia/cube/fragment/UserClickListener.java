/*
 * Opens MemberInfoDialog for the user its row was bound to. It gets the activity through the
 * holder's outer fragment, and each bind makes a fresh listener.
 */
package com.belnovia.cube.fragment;

import android.view.View;

import com.belnovia.cube.content.SimpleUser;
import com.belnovia.cube.dialog.MemberInfoDialog;

class UserClickListener implements View.OnClickListener {
    final ArenaMembersFragment.UserInfoHolder holder;
    final SimpleUser user;

    UserClickListener(ArenaMembersFragment.UserInfoHolder userInfoHolder, SimpleUser user) {
        holder = userInfoHolder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        new MemberInfoDialog(holder.fragment.getActivity(), user).show();
    }
}
