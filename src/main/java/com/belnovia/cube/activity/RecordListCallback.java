/*
 * Handles the reply to a record-list request for RecordLineChartActivity. The body is parsed as a
 * JSON array of PostRecord and passed to the activity's static updateRecords. On failure only the
 * base-class handling runs, so the chart screen gets no update.
 */
package com.belnovia.cube.activity;

import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.content.PostRecord;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

class RecordListCallback extends MessageCallback {
    final RecordLineChartActivity activity;

    RecordListCallback(RecordLineChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, String message) {
        super.onFailure(errorNo, message);
    }

    @Override
    public void onSuccess(String responseString) {
        super.onSuccess(responseString);
        List<PostRecord> postRecords = JSONArray.parseArray(responseString, PostRecord.class);
        RecordLineChartActivity.updateRecords(activity, postRecords);
    }
}
