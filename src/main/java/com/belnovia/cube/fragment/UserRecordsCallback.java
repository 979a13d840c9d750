/*
 * Fills the profile's statistics after the user-records request: the JSON reply gives total
 * training seconds, formatted into trainTimeView, and a list of records, each shown as a row
 * through UserInfoFragment.showRecord.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.PostRecord;
import com.belnovia.cube.content.UserRecords;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class UserRecordsCallback extends MessageCallback {

    final UserInfoFragment fragment;

    UserRecordsCallback(UserInfoFragment userInfoFragment) {
        fragment = userInfoFragment;
    }

    @Override
    public void onFailure(int status, String msg) {
        // A failure only runs the base handling, so the views keep their current contents.
        super.onFailure(status, msg);
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        UserRecords userRecords = JSONObject.parseObject(result, UserRecords.class);
        fragment.trainTimeView.setText(CubeUtils.formatDuration(userRecords.seconds));
        List<PostRecord> list = userRecords.records;
        // Cleared first so a refresh replaces the rows; a null or empty list leaves the layout
        // empty.
        fragment.statisticsLayout.removeAllViews();
        if (list != null && list.size() > 0) {
            for (PostRecord record : list) {
                fragment.showRecord(record);
            }
        }
    }
}
