/*
 * Shows a just-finished solve time and offers four choices: accept it, accept it with two seconds
 * added, report 0, or share. showTime stores the time, draws it and opens the dialog. onClick
 * reports the chosen value or the share request to the listener, then closes the dialog.
 */
package com.belnovia.cube.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.belnovia.cube.R;
import com.belnovia.cube.view.TimingView;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 成绩确认对话框
 */
public class ResultConfirmDialog implements View.OnClickListener {

    private Context context;
    private View dialogView;
    private MaterialDialog dialog;
    /**
     * May be null; each branch in onClick checks it.
     */
    private ResultConfirmListener listener;
    private TimingView timeView;
    /**
     * Set by showTime and read by onClick, so showTime must run before a button press for the
     * reported value to be right.
     */
    private float time;

    public interface ResultConfirmListener {

        public void onShare();

        public void onTimeSelected(float second);
    }

    public ResultConfirmDialog(Context context, ResultConfirmListener listener) {
        this.context = context;
        this.listener = listener;
        initViews();
        // Built once; each showTime call re-shows the same instance.
        dialog = new MaterialDialog.Builder(context).title(R.string.this_score)
                .customView(dialogView, false).build();
    }

    private void initViews() {
        dialogView = View.inflate(context, R.layout.dl_record_confirm, null);
        timeView = (TimingView) dialogView.findViewById(R.id.dl_record_confirm_time);
        timeView.setTextSize(.6f);
        timeView.setWidth(4f);
        timeView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        // All four buttons share this object as their listener, and onClick tells them apart by
        // id.
        dialogView.findViewById(R.id.dl_record_confirm_confirm).setOnClickListener(this);
        dialogView.findViewById(R.id.dl_record_confirm_2).setOnClickListener(this);
        dialogView.findViewById(R.id.dl_record_confirm_ndf).setOnClickListener(this);
        dialogView.findViewById(R.id.dl_record_confirm_shou).setOnClickListener(this);
    }

    public void showTime(float second) {
        time = second;
        timeView.showDigits(TimingView.toDigits(time), false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dl_record_confirm_confirm:
                if (listener != null) {
                    listener.onTimeSelected(time);
                }
                break;
            case R.id.dl_record_confirm_2:
                if (listener != null) {
                    // Adds two seconds; for example, 12.5 is reported as 14.5.
                    listener.onTimeSelected(time + 2f);
                }
                break;
            case R.id.dl_record_confirm_ndf:
                if (listener != null) {
                    // This button reports 0f instead of the shown time.
                    listener.onTimeSelected(0f);
                }
                break;
            case R.id.dl_record_confirm_shou:
                if (listener != null) {
                    listener.onShare();
                }
                break;
        }
        // The dialog closes after every handled click, even when no listener is set.
        dialog.dismiss();
    }
}
