/*
 * Runs the timing screen: it shows a scramble fetched from the server, times a solve with a
 * countdown timer and hands the result to a confirm dialog. TimingLayoutListener drives it,
 * starting the timer and sliding the scramble out, then either offering the time for saving or
 * fetching the next scramble. Each timer tick turns elapsed seconds into five digits and posts
 * them through TimingMessageHandler to the TimingView. The last stopped time sits in a static
 * field so a new view shows it again.
 */
package com.belnovia.cube.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.activity.MainActivity;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.RecordManager;
import com.belnovia.cube.content.GetScramble;
import com.belnovia.cube.dialog.CubeChooserDialog;
import com.belnovia.cube.dialog.RecordDialog;
import com.belnovia.cube.dialog.ResultConfirmDialog;
import com.belnovia.cube.view.ScrambleScrollView;
import com.belnovia.cube.view.TimingLayout;
import com.belnovia.cube.view.TimingView;

public class TimingFragment extends BaseMenuFragment implements CubeChooserDialog.ChooseListener,
        ResultConfirmDialog.ResultConfirmListener {

    private TimingLayout timingLayout;
    TimingView timingView;
    TextView scrambleView;
    ScrambleScrollView scrambleScroll;
    /**
     * Pixel height from resources; ScrollCheckTask compares the scramble text height against it.
     */
    int scrambleHeight;
    TimingCountDownTimer timer;
    private Handler handler = new TimingMessageHandler(this);
    /**
     * Static, so the last stopped time outlives this fragment instance and is shown by the next
     * onCreateView.
     */
    static float lastTime = 0.0f;
    private ResultConfirmDialog timeSaver;
    private Animation inAnimation;
    Animation outAnimation;
    /**
     * Time sent with the last scramble request, or -1 when there is none, kept so a tap on a
     * failed scramble can resend the same request.
     */
    float scrambleTime;
    private RecordDialog recordDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_timing, null);
        timingLayout = (TimingLayout) v.findViewById(R.id.fm_timing_layout);
        timingView = (TimingView) v.findViewById(R.id.time_view);
        scrambleView = (TextView) v.findViewById(R.id.cube_intermingle);
        scrambleScroll = (ScrambleScrollView) v.findViewById(R.id.fm_timing_cube_scramble_scroll_view);
        inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.intermingle_translate_in);
        outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.interming_translate_out);
        timingLayout.setTimingLayoutListener(timingListener);
        // Only the slide-out animation hides the scroll view when it ends; the slide-in has no
        // listener.
        outAnimation.setAnimationListener(animationListener);
        refreshScramble(false, -1);
        // 999000 ms in total at 10 ms ticks, so a solve can be timed up to 999 seconds, which fits
        // the three whole-second digits of splitTime.
        timer = new TimingCountDownTimer(999000, 10);
        int[] times = TimingView.toDigits(lastTime);
        timingView.showDigits(times, true);
        timingView.setValue(times);
        scrambleHeight = getResources().getDimensionPixelSize(R.dimen.scramble_height);
        scrambleView.setOnClickListener(new ScrambleClickListener(this));
        timeSaver = new ResultConfirmDialog(getActivity(), this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        timingView.setKeepScreenOn(CubeUtils.getBooleanPreference(getActivity(), "keep_on"));
    }

    private TimingLayout.Listener timingListener = new TimingLayoutListener(this);

    private Animation.AnimationListener animationListener = new AnimationEndListener(this);

    void refreshScramble(boolean animate, float time) {
        loadScramble(animate, time);
    }

    final void loadScramble(boolean animate, float time) {
        scrambleTime = time;
        // This placeholder text makes TimingLayoutListener.isLocked return true until
        // ScrambleCallback replaces it.
        scrambleView.setText(R.string.scrambling);
        scrambleScroll.setVisibility(View.VISIBLE);
        if (animate) scrambleScroll.startAnimation(inAnimation);
        // The request names the current group and item from RecordManager, plus the just-saved
        // time or -1.
        int stepCount = RecordManager.getInstance().getGroupIndex();
        int solveCount = RecordManager.getInstance().getItemIndex();
        HttpApi.postContent(ApiUrls.SCRAMBLE, new GetScramble(stepCount, solveCount, time), new ScrambleCallback(this));
    }

    // hundreds, tens, ones, tenths and hundredths of the time
    private int[] splitTime(float time) {
        int[] times = new int[5];
        // The int cast applies to time before dividing, so whole seconds feed the first three
        // digits; for 123.5 the result is {1, 2, 3, 5, 0}, and the casts truncate rather than
        // round.
        times[0] = (int) time / 100;
        times[1] = (int) time % 100 / 10;
        times[2] = (int) time % 10;
        times[3] = (int) ((time - (int) time) * 10);
        times[4] = (int) ((time - (int) time) * 100) % 10;
        return times;
    }

    final void resetTimeDisplay() {
        // Zeros go through the handler like tick updates, so they are queued behind any tick
        // message already pending.
        handler.obtainMessage(TimingMessageHandler.DISPLAY_TIME, new int[]{0, 0, 0, 0, 0}).sendToTarget();
    }

    class TimingCountDownTimer extends CountDownTimer {

        /**
         * Seconds since the start, written only in onTick, so it holds the value from the latest
         * tick.
         */
        float elapsed;

        public TimingCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished counts down from 999000, so 996500 ms left gives 999 - 996.5 =
            // 2.5 seconds.
            elapsed = 999.0f - millisUntilFinished / 1000.0f;
            handler.obtainMessage(TimingMessageHandler.DISPLAY_TIME, splitTime(elapsed)).sendToTarget();
        }

        @Override
        public void onFinish() {

        }
    }

    final void uploadTime() {
        // Offers the last ticked time in the confirm dialog; the time is only stored once
        // onTimeSelected is called.
        timeSaver.showTime(timer.elapsed);
    }

    @Override
    public void onShare() {
        scrambleScroll.setVisibility(View.VISIBLE);
        scrambleScroll.startAnimation(inAnimation);
    }

    @Override
    public void onTimeSelected(float time) {
        // The confirmed time is stored first and then sent along with the next scramble request.
        RecordManager.getInstance().addTime(time);
        refreshScramble(true, time);
    }

    @Override
    public void onCubeChanged(int index, int itemIndex) {
        refreshScramble(true, -1);
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_change_cube:
                // While timing, each of these menu items only stops and resets the solve and skips
                // its own action.
                if (isTiming()) {
                    resetTiming();
                    return;
                }
                if (CubeApplication.getCurrentUser() != null) {
                    CubeChooserDialog cubeChooserDialog = new CubeChooserDialog(getActivity(), this);
                    cubeChooserDialog.show();
                } else {
                    CubeApplication.showToast("请先登录.");
                }
                break;
            case R.id.menu_record:
                if (isTiming()) {
                    resetTiming();
                    return;
                }
                if (CubeApplication.getCurrentUser() != null) {
                    if (recordDialog == null) {
                        recordDialog = new RecordDialog(getActivity());
                    }
                    recordDialog.setTimes(RecordManager.getInstance().getTimes());
                    recordDialog.show();
                } else {
                    CubeApplication.showToast("请先登录.");
                }
                break;
            case R.id.menu_cancel_ignore:
                if (isTiming()) {
                    resetTiming();
                    return;
                }
                ((MainActivity) getActivity()).cancelIgnore();
                break;
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.fm_time_title;
    }

    @Override
    public int getMenuRes() {
        return R.menu.fm_timing_menu;
    }

    public boolean isTiming() {
        return timingLayout == null ? false : timingLayout.isTiming();
    }

    public void resetTiming() {
        // Stops the timer and keeps its last elapsed value as lastTime, the same as timer mode 1
        // in TimingLayoutListener.
        timer.cancel();
        lastTime = timer.elapsed;
        timingLayout.setState(0);
        // Same branch as layout state 1: a logged-in user gets the confirm dialog, anyone else
        // gets a new scramble.
        if (CubeApplication.getCurrentUser() != null) {
            uploadTime();
        } else {
            refreshScramble(true, -1);
        }
    }
}
