/*
 * Opens RecordLineChartActivity for one of the user's records when that record's view is clicked.
 */
package com.belnovia.cube.activity;

import android.content.Intent;
import android.view.View;

import com.belnovia.cube.content.PostRecord;

class RecordClickListener implements View.OnClickListener {
    final UserInfoActivity activity;
    final PostRecord record;

    RecordClickListener(UserInfoActivity activity, PostRecord record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity, RecordLineChartActivity.class);
        // The extras carry the profile's user and this record's group and item ids. Their keys
        // must match the ones the chart screen reads.
        i.putExtra("USER", activity.user);
        i.putExtra("GROUP_ID", record.group_id);
        i.putExtra("ITEM_ID", record.item_id);
        activity.startActivity(i);
    }

}
