/*
 * Checks the signed-in user against the server. On success it logs in the returned user, shows
 * their photo and calls onUserChecked. On failure with code 10004, 10005 or 10007 it logs out,
 * notifies the activity, shows a toast and opens the banned dialog. Any other failure still calls
 * onUserChecked.
 */
package com.belnovia.cube.activity;

import android.net.Uri;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

class UserCheckCallback extends MessageCallback {
    final MainActivity activity;

    UserCheckCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String result) {
        // These error codes require the user to log in again
        if (code == 10004 || code == 10005 || code == 10007) {
            if (activity.getCurrentUser() != null) {
                CubeApplication.logout();
                activity.notifyUserChanged();
                CubeApplication.showToast(activity.getString(R.string.login_again));
                CubeUtils.showBannedDialog(activity, code, result);
            }
        } else {
            // Other error codes keep the session, so onUserChecked runs as it does on success, but
            // only when a user is signed in.
            if (activity.getCurrentUser() != null) {
                activity.onUserChecked();
            }
        }
    }

    @Override
    public void onSuccess(String result) {
        final User user = JSONObject.parseObject(result, User.class);
        CubeApplication.login(user);
        activity.showAvatar(Uri.parse(user.photo));
        activity.onUserChecked();
    }
}
