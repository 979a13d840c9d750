/*
 * Handles the server reply to an avatar update. It reads the new photo URL into the current user,
 * shows it in the fragment's photo view and in MainActivity's avatar, closes the progress dialog
 * and saves the user. A failure only shows a toast and closes the dialog.
 */
package com.belnovia.cube.fragment;

import android.net.Uri;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.activity.MainActivity;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.PutUserPhoto;
import com.belnovia.cube.content.User;
import com.alibaba.fastjson.JSONObject;

/**
 * 上传头像
 * */
class AvatarUploadResultCallback extends MessageCallback {
    final UserInfoFragment fragment;

    AvatarUploadResultCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        CubeApplication.showToast("上传头像失败");
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(String result) {
        CubeApplication.showToast("上传成功");
        User user = CubeApplication.getCurrentUser();
        // user.photo is overwritten first, so both views and the saved copy use the same URL
        // string.
        user.photo = JSONObject.parseObject(result, PutUserPhoto.class).photo;
        fragment.photoView.setImageURI(Uri.parse(user.photo));
        ((MainActivity) fragment.getActivity()).showAvatar(Uri.parse(user.photo));
        fragment.progressDialog.dismiss();
        CubeUtils.saveCurrentUser(fragment.getActivity(), user, true);
    }
}
