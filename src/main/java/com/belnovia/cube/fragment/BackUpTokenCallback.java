/*
 * Receives the upload token for a backup. It uploads the result of format() on the BackUp given at
 * construction under the token's name with a ".bak" suffix, and BackUpUploadCallback handles the
 * result. On failure it runs the base handler, closes the progress dialog and shows a toast.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.content.BackUp;
import com.belnovia.cube.content.QiNiuToken;
import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.storage.UploadManager;

/**
 * 备份时先获取token,然后上传备份
 * */
class BackUpTokenCallback extends MessageCallback {

    final UserInfoFragment fragment;
    final BackUp backUp;

    BackUpTokenCallback(UserInfoFragment fragment, BackUp backUp) {
        this.fragment = fragment;
        this.backUp = backUp;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        super.onFailure(errorCode, errorMessage);
        fragment.progressDialog.dismiss();
        CubeApplication.showToast( R.string.back_up_failed);
    }

    @Override
    public void onSuccess(String result) {
        // The base onSuccess runs first. The JSON must carry the name and token fields read below.
        super.onSuccess(result);
        QiNiuToken qiNiuToken = JSONObject.parseObject(result, QiNiuToken.class);

        UploadManager uploadManager = new UploadManager(ApiUrls.uploadConfiguration());
        // The final null passes no upload options to put.
        uploadManager.put(backUp.format(), qiNiuToken.name + ".bak", qiNiuToken.token,
                new BackUpUploadCallback(this), null);
    }
}
