/*
 * Uploads the registering user's avatar to Qiniu storage, using the upload token that a prior
 * server request returns. It parses the token response, decodes the image at activity.avatarPath
 * with downsampling, re-encodes it as PNG in memory, and uploads the bytes under the token's name
 * with a .png suffix. QiniuCompletionHandler then reports the result back to UserRegisterActivity
 * through this object's activity field.
 */
package com.belnovia.cube.activity;

import android.graphics.Bitmap;

import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.QiNiuToken;
import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;

class AvatarUploadTask extends MessageCallback {
    final UserRegisterActivity activity;

    AvatarUploadTask(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString) {
        QiNiuToken qiNiuToken = JSONObject.parseObject(responseString, QiNiuToken.class);
        UploadManager uploadManager = new UploadManager(ApiUrls.uploadConfiguration());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = CubeUtils.decodeSampledBitmap(activity.avatarPath);
        // PNG is lossless, so Android ignores the quality argument of 100 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // The key is the server-provided name plus ".png". The last argument is null, so the
        // uploader gets no extra upload options.
        uploadManager.put(stream.toByteArray(), qiNiuToken.name + ".png", qiNiuToken.token,
                new QiniuCompletionHandler(this),
                null);
    }
}
