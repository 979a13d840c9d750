package com.belnovia.cube.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.GetUserRecords;
import com.belnovia.cube.content.PostRecord;
import com.belnovia.cube.content.SimpleUser;
import com.belnovia.cube.content.UserRecords;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Another user's profile, read-only: the user comes in the "data" extra, the records from the
 * server.
 */
public class UserInfoActivity extends BaseActivity {

    SimpleUser user;
    private TextView trainTimeView;
    private LinearLayout statisticsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setupToolbar();
        user = (SimpleUser) getIntent().getSerializableExtra("data");
        setToolbarTitleText(user.username);
        ((SimpleDraweeView) findView(R.id.ac_user_info_photo)).setImageURI(Uri.parse(user.photo));
        ((TextView) findView(R.id.ac_user_info_name)).setText(user.username);
        ((TextView) findView(R.id.ac_user_info_sex)).setText(user.gender ? R.string.male : R.string.female);
        ((TextView) findView(R.id.ac_user_info_good_at)).setText(user.goodAt());
        ((TextView) findView(R.id.ac_user_info_introduction)).setText(user.introduction);
        trainTimeView = (TextView) findView(R.id.ac_user_info_train_time);
        statisticsLayout = (LinearLayout) findView(R.id.ac_user_info_statistics_layout);
        HttpApi.postContent(ApiUrls.USER_RECORDS, new GetUserRecords(user.user_id), new UserInfoCallback(this));
    }

    static void showUserRecords(UserInfoActivity activity, UserRecords userRecords) {
        activity.trainTimeView.setText(CubeUtils.formatDuration(userRecords.seconds));
        activity.statisticsLayout.removeAllViews();
        if (userRecords.records != null) {
            for (PostRecord record : userRecords.records) {
                CubeUtils.addStatisticsView(activity, record, activity.statisticsLayout)
                        .setOnClickListener(new RecordClickListener(activity, record));
            }
        }
    }
}
