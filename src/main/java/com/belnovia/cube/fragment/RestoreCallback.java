/*
 * Handles the reply to the restore request sent by RestoreDialogCallback. The parsed backup field
 * is given to a new RestoreBackupTask, built as an inner instance of the fragment. A failure
 * closes the progress dialog and shows a toast.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.content.GetUserBackUp;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取备份的数据
 * */
class RestoreCallback extends MessageCallback {
    final RestoreDialogCallback owner;

    RestoreCallback(RestoreDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        owner.fragment.progressDialog.dismiss();
        CubeApplication.showToast("恢复失败");
    }

    @Override
    public void onSuccess(String result) {
        GetUserBackUp getUserBackUp = JSONObject.parseObject(result, GetUserBackUp.class);
        owner.fragment.new RestoreBackupTask().execute(getUserBackUp.backup);
    }
}
