/*
 * Completion handler for the avatar bytes upload. A successful upload passes the stored key to the
 * fragment's uploadPhoto; otherwise it shows a failure toast and closes the progress dialog.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.CubeApplication;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * 上传头像
 * */
class AvatarUploadCallback implements UpCompletionHandler {
    final AvatarTokenCallback owner;

    AvatarUploadCallback(AvatarTokenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
            owner.fragment.uploadPhoto(key);
        } else {
            CubeApplication.showToast("上传头像失败");
            owner.fragment.progressDialog.dismiss();
        }
    }
}
