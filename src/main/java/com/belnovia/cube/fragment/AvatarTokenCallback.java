/*
 * Handles the upload-token reply when the avatar changes: it parses the token, re-encodes the
 * fragment's chosen photo as PNG and hands the bytes to the storage UploadManager, with
 * AvatarUploadCallback taking the upload's result. A failed token request shows a toast and
 * dismisses the fragment's progress dialog, so that dialog must already exist when this callback
 * runs.
 */
package com.belnovia.cube.fragment;

import android.graphics.Bitmap;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.QiNiuToken;
import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;

/**
 * 上传头像
 * */
class AvatarTokenCallback extends MessageCallback {
    final UserInfoFragment fragment;

    AvatarTokenCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        CubeApplication.showToast("上传头像失败");
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(String result) {
        QiNiuToken qiNiuToken = JSONObject.parseObject(result, QiNiuToken.class);

        UploadManager uploadManager = new UploadManager(ApiUrls.uploadConfiguration());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // photoPath must name a readable image file, since the decoded bitmap is used without a
        // check; quality 100 has no effect because PNG is lossless.
        Bitmap bitmap = CubeUtils.decodeSampledBitmap(fragment.photoPath);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // The object key is the token's name plus ".png". This callback is passed to the
        // completion handler so it can reach the fragment.
        uploadManager.put(baos.toByteArray(), qiNiuToken.name + ".png", qiNiuToken.token,
                new AvatarUploadCallback(this), null);
    }
}
