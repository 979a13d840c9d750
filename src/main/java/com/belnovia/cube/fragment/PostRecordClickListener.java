/*
 * Click handler for one record row. It opens RecordLineChartActivity with a public view of the
 * current user and the record's group_id and item_id as extras.
 */
package com.belnovia.cube.fragment;

import android.content.Intent;
import android.view.View;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.activity.RecordLineChartActivity;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.PostRecord;

/**
 * 点击记录后进入记录折线图
 * */
class PostRecordClickListener implements View.OnClickListener {


    final UserInfoFragment fragment;
    final PostRecord record;

    PostRecordClickListener(UserInfoFragment fragment, PostRecord record) {
        this.fragment = fragment;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), RecordLineChartActivity.class);
        // The extra keys USER, GROUP_ID and ITEM_ID are the names the chart activity must read.
        intent.putExtra("USER", CubeUtils.toPublicUser(CubeApplication.getCurrentUser()));
        intent.putExtra("GROUP_ID", record.group_id);
        intent.putExtra("ITEM_ID", record.item_id);
        fragment.startActivity(intent);
    }
}
