/*
 * Handles the final server reply for a backup. It copies the returned backup_time into the current
 * user, shows it as a date in the fragment and saves the user. A failure shows a toast instead,
 * and both paths dismiss the progress dialog.
 */
package com.belnovia.cube.fragment;

import android.view.View;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.PutUserBackUp;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;

/**
 * 备份结果回调
 * */
class BackUpCallback extends MessageCallback {
    final UserInfoFragment fragment;

    BackUpCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        CubeApplication.showToast( R.string.back_up_failed);
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(String result) {
        PutUserBackUp putUserBackUp = JSONObject.parseObject(result, PutUserBackUp.class);
        CubeApplication.showToast( R.string.back_up_success);
        User user = CubeApplication.getCurrentUser();
        user.backup_time = putUserBackUp.backup_time;
        // backup_time is taken as seconds since the epoch and multiplied by 1000L to get
        // milliseconds; for example, 1500000000 becomes 1500000000000. The long literal keeps the
        // product from overflowing int. The date is formatted in the device's default time zone.
        fragment.backupTimeView.setText(new SimpleDateFormat("yyyy-MM-dd").format(user.backup_time * 1000L));
        fragment.backupTimeView.setVisibility(View.VISIBLE);
        CubeUtils.saveCurrentUser(fragment.getActivity(), user, true);
        fragment.progressDialog.dismiss();
    }
}
