/*
 * Completion handler for the backup file upload. On success it sends the stored key to the
 * fragment's uploadBackup; otherwise it shows a failure toast and closes the progress dialog,
 * ending the backup flow.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * 备份文件上传完成后的回调
 * */
class BackUpUploadCallback implements UpCompletionHandler {
    final BackUpTokenCallback owner;

    BackUpUploadCallback(BackUpTokenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
            owner.fragment.uploadBackup(key);
        } else {
            CubeApplication.showToast( R.string.back_up_failed);
            owner.fragment.progressDialog.dismiss();
        }
    }
}
