/*
 * Failure handler for a change to the good-at field. It keeps the previous value from
 * construction; on failure it puts that value back into the User, redraws the label through
 * goodAt() and saves the user. Success uses only the base MessageCallback behaviour.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;

/**
 * 保存擅长项目更新
 * */
class GoodAtUpdateCallback extends MessageCallback {
    final UserInfoFragment fragment;
    final User user;
    final String oldGoodAt;

    GoodAtUpdateCallback(UserInfoFragment fragment, User user, String oldGoodAt) {
        this.fragment = fragment;
        this.user = user;
        this.oldGoodAt = oldGoodAt;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        super.onFailure(errorCode, errorMessage);
        CubeApplication.showToast( R.string.modify_good_at_failed);
        // Whatever string was passed in as oldGoodAt becomes the stored value here.
        user.good_at = oldGoodAt;
        fragment.goodAtView.setText(user.goodAt());
        CubeUtils.saveCurrentUser(fragment.getActivity(), user, true);
    }
}
