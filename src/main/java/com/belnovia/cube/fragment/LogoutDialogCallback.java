/*
 * Confirm button of the logout dialog. It signs out of the Tencent SDK when the user's platform is
 * 2, clears the application session, saves no user and tells MainActivity to refresh and switch to
 * the time tab.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.activity.MainActivity;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.tauth.Tencent;

class LogoutDialogCallback extends MaterialDialog.ButtonCallback {
    final UserInfoFragment fragment;

    LogoutDialogCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        User user = CubeApplication.getCurrentUser();
        // A null current user skips the SDK sign-out, but the local logout below still runs.
        if (user != null) {
            if (user.platform == 2) {
                Tencent.createInstance("YOUR_QQ_APP_ID", fragment.getActivity()).logout(fragment.getActivity());
            } else if (user.platform == 1) {
            }
        }
        CubeApplication.logout();
        CubeUtils.saveCurrentUser(fragment.getActivity(), null, false);
        ((MainActivity) fragment.getActivity()).notifyUserChanged();
        ((MainActivity) fragment.getActivity()).selectNavItem(R.id.ac_main_nav_time);
    }
}
