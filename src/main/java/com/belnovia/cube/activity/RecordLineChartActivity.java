package com.belnovia.cube.activity;

import android.os.Bundle;

import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.content.GetRecordWeek;
import com.belnovia.cube.content.PostRecord;
import com.belnovia.cube.content.SimpleUser;
import com.belnovia.cube.solve.SolveSession;
import com.belnovia.cube.view.ChartMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's records of one event over the last week: the daily average and the number of solves.
 */
public class RecordLineChartActivity extends BaseActivity {

    private LineChart averageChart, countChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_line_chart);
        setupToolbar();
        SimpleUser user = (SimpleUser) getIntent().getSerializableExtra("USER");
        int groupId = getIntent().getIntExtra("GROUP_ID", 0);
        int itemId = getIntent().getIntExtra("ITEM_ID", 0);
        setToolbarTitleText(user.username);
        setToolbarSubtitle(SolveSession.getGroupName(this, groupId) + " " + SolveSession.getItemName(this, groupId, itemId));
        averageChart = (LineChart) findView(R.id.ac_record_line_chart_chart);
        countChart = (LineChart) findView(R.id.ac_record_line_chart_count_chart);
        averageChart.setDescription("");
        countChart.setDescription("");
        averageChart.setMarkerView(new ChartMarkerView(this, R.layout.item_line_chart, true));
        countChart.setMarkerView(new ChartMarkerView(this, R.layout.item_line_chart, false));
        HttpApi.postContent(ApiUrls.RECORD_LIST, new GetRecordWeek(user.user_id, groupId, itemId, 0),
                new RecordListCallback(this));
    }

    static void updateRecords(RecordLineChartActivity activity, List<PostRecord> records) {
        ArrayList<String> days = new ArrayList<>();
        ArrayList<Entry> averages = new ArrayList<>();
        ArrayList<Entry> counts = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        for (int i = 0; i < records.size(); i++) {
            PostRecord record = records.get(i);
            // The server's times are in seconds.
            days.add(format.format(record.time * 1000));
            averages.add(new Entry(record.average, i));
            counts.add(new Entry(record.count, i));
        }
        activity.averageChart.setData(new LineData(days, new LineDataSet(averages, activity.getString(R.string.average))));
        activity.countChart.setData(new LineData(days, new LineDataSet(counts, activity.getString(R.string.solve_count))));
        activity.averageChart.invalidate();
        activity.countChart.invalidate();
    }
}
