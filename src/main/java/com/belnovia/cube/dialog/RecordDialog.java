/*
 * Shows recorded solve times with their average beneath them, or a plain message dialog when there
 * are none. setTimes replaces the list and recomputes the average through
 * SolveSession.computeStats; show then picks which dialog to open from the current list size. The
 * record dialog's buttons go to RecordDialogCallback and row taps go to ListItemClickListener.
 * confirmDelete and confirmClearAll open confirmations whose callbacks receive this object and its
 * shared times, adapter and activity fields.
 */
package com.belnovia.cube.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.solve.SolveSession;
import com.belnovia.cube.view.TimingView;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public class RecordDialog {

    MaterialDialog recordDialog;
    private MaterialDialog emptyDialog;
    private LinearLayout layout;
    private TimingView averageView;
    private ListView listView;
    private TextView averageDnfView;
    /**
     * Replaced as a whole by setTimes. The adapter reads it on every call, so a change needs
     * notifyDataSetChanged before the list shows it.
     */
    ArrayList<Float> times;
    RecordAdapter adapter;
    Activity activity;

    public RecordDialog(Activity activity) {
        this.activity = activity;
        initViews(activity);
        // autoDismiss(false) keeps the record dialog open after any of its three buttons.
        recordDialog = new MaterialDialog.Builder(activity)
                .customView(layout, true)
                .title(activity.getString(R.string.record))
                .positiveText(R.string.ok)
                .neutralText(activity.getString(R.string.share))
                .negativeText(activity.getString(R.string.clear))
                .callback(new RecordDialogCallback(this))
                .autoDismiss(false)
                .build();
        // The custom view is set to 60% of the screen height; for example, a 1920-pixel screen
        // gives 1152.
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = (int) (CubeApplication.getScreenInfo(activity).getHeight() * 0.6f);
        layout.setLayoutParams(params);
        emptyDialog = new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.record))
                .positiveText(activity.getString(R.string.ok))
                .content(activity.getString(R.string.not_found_record)).build();
    }

    /**
     * which is handed to RemoveRecordCallback with this dialog; nothing is removed until that
     * confirmation's callback acts.
     */
    void confirmDelete(final int which) {
        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.delete))
                .content(activity.getString(R.string.delete_the_record))
                .positiveText(activity.getString(R.string.ok))
                .negativeText(activity.getString(R.string.cancel))
                .callback(new RemoveRecordCallback(this, which))
                .build().show();
    }

    private void initViews(Context context) {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        layout.addView(listView);
        // The cast holds because addView gave the list LinearLayout parameters.
        LinearLayout.LayoutParams listLP = (LinearLayout.LayoutParams) listView
                .getLayoutParams();
        // The list gets the 60% height minus the average row's fixed height, so the two fill the
        // layout. For example, 1152 minus a 120-pixel average row leaves 1032.
        listLP.height = (int) (CubeApplication.getScreenInfo(context).getHeight() * 0.6f - context
                .getResources().getDimensionPixelSize(R.dimen.record_avg_time_height));
        listView.setLayoutParams(listLP);

        LinearLayout averageLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.record_avg_layout, null, false);

        averageView = (TimingView) averageLayout
                .findViewById(R.id.avg_timing_view);
        averageDnfView = (TextView) averageLayout
                .findViewById(R.id.dl_record_avg_layout_dnf);
        averageView.setTextSize(.3f);
        averageView.setWidth(3f);
        averageView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        // Shows an all-zero digit array until setTimes supplies an average.
        averageView.showDigits(new int[]{0, 0, 0, 0, 0}, false);
        layout.addView(averageLayout);

        // Starts empty, so show opens the message dialog until setTimes supplies entries.
        times = new ArrayList<Float>();
        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListItemClickListener(this));
    }

    final void confirmClearAll() {
        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.delete))
                .content(activity.getString(R.string.delete_all_record))
                .positiveText(activity.getString(R.string.ok))
                .negativeText(activity.getString(R.string.cancel))
                .callback(new ClearRecordsCallback(this)).build().show();
    }

    public void show() {
        // The check runs on every show, so a list emptied by setTimes after construction switches
        // back to the message dialog.
        if (times.size() == 0) {
            emptyDialog.show();
        } else {
            recordDialog.show();
        }
    }

    public void setTimes(ArrayList<Float> times) {
        // Keeps a reference to the caller's list rather than a copy.
        this.times = times;
        // With no times, the average display is reset and the list emptied.
        if (times.size() <= 0) {
            averageView.showDigits(new int[]{0, 0, 0, 0, 0}, false);
            adapter.notifyDataSetChanged();
        } else {
            // The average is computed over the whole list and passed to showTimingResult with both
            // the timing view and the DNF label.
            CubeUtils.showTimingResult(SolveSession.computeStats(times).average, averageView, averageDnfView);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's two child views so recycled rows skip findViewById.
     */
    class RecordViewHolder {
        TextView dnfView;
        TimingView timeView;
    }

    class RecordAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater.from(activity);

        @Override
        public int getCount() {
            return times.size();
        }

        @Override
        public Object getItem(int position) {
            return times.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder;
            // A new row is inflated and styled once; a recycled row reuses the holder stored in
            // its tag.
            if (convertView == null) {
                holder = new RecordViewHolder();
                convertView = inflater.inflate(R.layout.record_item, null, false);
                holder.timeView = (TimingView) convertView
                        .findViewById(R.id.record_item_time);
                holder.timeView.setTextSize(.4f);
                holder.timeView.setWidth(4f);
                holder.timeView.setGravity(Gravity.BOTTOM
                        | Gravity.LEFT);
                holder.dnfView = (TextView) convertView
                        .findViewById(R.id.dl_record_time_dnf);
                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }

            // Each row shows its own time through the same helper used for the average, with the
            // row's DNF label.
            CubeUtils.showTimingResult(times.get(position), holder.timeView,
                  holder.dnfView);
            return convertView;
        }
    }
}
