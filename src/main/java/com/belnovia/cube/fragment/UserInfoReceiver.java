/*
 * Broadcast receiver that updates the user-info screen after other screens change a field. For
 * each known action it reads the new value from the current user and writes it into the matching
 * view; other actions are ignored.
 */
package com.belnovia.cube.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnovia.cube.CubeApplication;

/**
 * 从其他界面修改字段后,更新UI
 * */
class UserInfoReceiver extends BroadcastReceiver {

    final UserInfoFragment fragment;

    UserInfoReceiver(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_CHANGE_EMAIL".equals(action)) {
            String newEmail = CubeApplication.getCurrentUser().email;
            // Only an exact empty string counts as no email. It clears hasEmail and shows "未设置";
            // any other value sets hasEmail and is shown as it is.
            if ("".equals(newEmail)) {
                fragment.hasEmail = false;
                fragment.emailView.setText("未设置");
            } else {
                fragment.hasEmail = true;
                fragment.emailView.setText(newEmail);
            }

        } else if ("ACTION_CHANGE_NAME".equals(action)) {
            String newUsername = CubeApplication.getCurrentUser().username;
            fragment.usernameView.setText(newUsername);
        } else if ("ACTION_CHANGE_SIGNATURE".equals(action)) {
            String newSignature = CubeApplication.getCurrentUser().introduction;
            fragment.introductionView.setText(newSignature);
        } else if ("ACTION_RESET_PASSWORD".equals(action)) {
            // The password itself is not shown; after a reset the view gets a fixed mask.
            fragment.passwordView.setText("******");
        }
    }
}
