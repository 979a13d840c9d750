/*
 * Failure handler for a gender change request. It shows a toast, inverts the boolean gender on the
 * User it was given, redraws the sex label from genderStr and saves that user. Success falls
 * through to the base MessageCallback.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;

/**
 * 保存性别更新
 * */
class GenderUpdateCallback extends MessageCallback {
    final UserInfoFragment fragment;
    final User user;

    GenderUpdateCallback(UserInfoFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        super.onFailure(errorCode, errorMessage);
        CubeApplication.showToast( R.string.modify_gender_failed);
        user.gender = !user.gender;
        fragment.sexView.setText(user.genderStr(fragment.getActivity()));
        CubeUtils.saveCurrentUser(fragment.getActivity(), user, true);
    }
}
