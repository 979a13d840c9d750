/*
 * Runs the player's side of an arena round: it shows the scramble, times a solve and ranks the
 * times players report. TimingLayout state changes reach TimingListener, which starts
 * MatchCountDownTimer and slides the scramble out. Every 10 ms tick posts the elapsed time, split
 * into digits, to MatchHandler, which draws it on timingView. When timing stops,
 * ResultConfirmDialog shows the time and calls onTimeSelected, which sends it to ArenaManager and
 * locks the timer. EventBus delivers UserTimeEvent to add a ranked entry and NextRoundEvent to
 * reset the round and show the next scramble.
 */
package com.belnovia.cube.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.a.NextRoundEvent;
import com.belnovia.cube.a.UserTimeEvent;
import com.belnovia.cube.activity.ArenaActivity;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.SimpleUser;
import com.belnovia.cube.dialog.MemberInfoDialog;
import com.belnovia.cube.dialog.ResultConfirmDialog;
import com.belnovia.cube.view.TimingLayout;
import com.belnovia.cube.view.TimingView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MatchFragment extends Fragment implements AdapterView.OnItemClickListener, ResultConfirmDialog.ResultConfirmListener {

    private TimingLayout timingLayout;

    TimingView timingView;

    private TextView scrambleText;

    private ListView listView;

    View scrambleLayout;

    private MatchAdapter matchAdapter;

    private ArrayList<MatchEntry> entries;

    private Animation inAnimation;

    Animation outAnimation;

    MatchCountDownTimer countDownTimer;

    /**
     * Receives digit arrays (what 1) from timer ticks and from resetTime, and draws them on
     * timingView.
     */
    private Handler handler = new MatchHandler(this);

    private TimingLayout.Listener timingListener = new TimingListener(this);

    private Animation.AnimationListener animationListener = new HideAnimationListener(this);

    private ResultConfirmDialog confirmDialog;

    /**
     * Splits seconds into hundreds, tens, units, tenths and hundredths, truncating at each step:
     * 123.45 gives {1, 2, 3, 4, 5}. Three integer digits cover the timer's 999 s span.
     */
    private int[] splitTime(float time) {
        return new int[]{(int) time / 100, (int) time % 100 / 10, (int) time % 10, (int) ((time - (int) time) * 10), (int) ((time - (int) time) * 100) % 10};
    }


    /**
     * Timing stays disabled until onMatchFinished or onMatchCancelled turns it back on.
     */
    private void onTimeUpdate(float time) {
        ArenaManager.getInstance().submitTime(time);
        timingLayout.setTimeEnable(false);
    }

    final void resetTime() {
        handler.obtainMessage(1, new int[]{0, 0, 0, 0, 0}).sendToTarget();
    }

    final void submitResult() {
        // Uses the elapsed value stored by the most recent tick.
        confirmDialog.showTime(countDownTimer.elapsedSeconds);
    }

    @Override
    public void onShare() {
        scrambleLayout.setVisibility(View.VISIBLE);
        scrambleLayout.startAnimation(inAnimation);
    }

    @Override
    public void onTimeSelected(float time) {
        onTimeUpdate(time);
    }

    static class MatchEntry {

        public SimpleUser user;

        public float time;

        public MatchEntry(SimpleUser user, float time) {
            this.user = user;
            this.time = time;
        }
    }

    /**
     * Valid times stay ascending ahead of all entries for which CubeUtils.isDnf is true. A DNF is
     * appended in arrival order.
     */
    public void addPlayer(UserTimeEvent event) {
        // The first entry is added directly, whether or not it is a DNF.
        if (entries.size() == 0) {
            entries.add(new MatchEntry(event.user, event.time));
            matchAdapter.notifyDataSetChanged();
        } else {
            if (!CubeUtils.isDnf(event.time)) {
                // insert in order by time
                boolean added = false;
                // The scan stops at the first DNF or at the first strictly larger time, so ties go
                // after equal times. With [10.2, 12.0, DNF], 11.5 goes in at index 1 and 12.0 goes
                // in at index 2.
                for (int i = 0; i < entries.size(); i++) {
                    float entryTime = entries.get(i).time;
                    if (CubeUtils.isDnf(entryTime)) {
                        entries.add(i, new MatchEntry(event.user, event.time));
                        added = true;
                        break;
                    } else {
                        if (event.time < entryTime) {
                            entries.add(i, new MatchEntry(event.user, event.time));
                            added = true;
                            break;
                        }
                    }
                }
                // Reached only when every entry is a valid time no larger than the new one.
                if (!added) {
                    entries.add(new MatchEntry(event.user, event.time));
                }
            } else {
                entries.add(new MatchEntry(event.user, event.time));
            }
            matchAdapter.notifyDataSetChanged();
        }
    }

    public void showScramble(String scramble) {
        scrambleText.setText(scramble);
        scrambleLayout.setVisibility(View.VISIBLE);
        scrambleLayout.startAnimation(inAnimation);
    }

    /**
     * Resets the round: turns timing back on, empties the ranking and notifies the host, which
     * must be an ArenaActivity for the cast to succeed. A running stopwatch is cancelled and the
     * layout is put back to state 0.
     */
    public void onMatchFinished() {
        timingLayout.setTimeEnable(true);
        entries.clear();
        matchAdapter.notifyDataSetChanged();
        ((ArenaActivity) getActivity()).onRoundReset();
        if (timingLayout.isTiming()) {
            countDownTimer.cancel();
            timingLayout.setState(0);
        }
    }

    /**
     * Performs the same steps as onMatchFinished.
     */
    public void onMatchCancelled() {
        timingLayout.setTimeEnable(true);
        entries.clear();
        matchAdapter.notifyDataSetChanged();
        ((ArenaActivity) getActivity()).onRoundReset();
        if (timingLayout.isTiming()) {
            countDownTimer.cancel();
            timingLayout.setState(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is done whether or not the fragment is in an arena, and onDestroyView
        // undoes it.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_arena_match, null, false);
        // Outside an arena only the bare layout is returned, and the view fields, timer, entry
        // list, adapter and dialog stay null.
        if (ArenaManager.getInstance().isInArena()) {
            timingLayout = (TimingLayout) view.findViewById(R.id.fm_arena_match_time_layout);
            timingView = (TimingView) view.findViewById(R.id.fm_arena_match_time_view);
            scrambleText = (TextView) view.findViewById(R.id.fm_arena_match_cube_intermingle);
            listView = (ListView) view.findViewById(R.id.fm_arena_match_list);
            scrambleLayout = view.findViewById(R.id.fm_arena_match_scramble_layout);
            scrambleText.setText(ArenaManager.getInstance().getScramble());
            inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.intermingle_translate_in);
            outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.interming_translate_out);
            timingLayout.setTimingLayoutListener(timingListener);
            outAnimation.setAnimationListener(animationListener);
            // A 999 s countdown with 10 ms ticks serves as a stopwatch, and onTick derives the
            // elapsed time from the time remaining.
            countDownTimer = new MatchCountDownTimer(999 * 1000, 10);
            entries = new ArrayList<MatchEntry>();
            matchAdapter = new MatchAdapter();
            listView.setAdapter(matchAdapter);
            timingView.setKeepScreenOn(CubeUtils.getBooleanPreference(getActivity(), "keep_on"));
            listView.setOnItemClickListener(this);
            confirmDialog = new ResultConfirmDialog(getActivity(), this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The timer exists only if the view was built inside an arena.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void onEventMainThread(UserTimeEvent event) {
        addPlayer(event);
    }

    /**
     * Runs the reset steps, shows the event's scramble, then runs the same reset steps again.
     */
    public void onEventMainThread(NextRoundEvent event) {
        onMatchFinished();
        showScramble(event.scramble);
        onMatchCancelled();
    }


    class MatchAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public MatchAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MatchHolder holder;
            // Rows are reused through a MatchHolder stored as the view tag, and the time view's
            // size, width and gravity are set once, when a row is inflated.
            if (convertView == null) {
                holder = new MatchHolder();
                convertView = inflater.inflate(R.layout.item_match_info, null, false);
                holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.item_match_info_photo);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_match_info_name);
                holder.dnfView = (TextView) convertView.findViewById(R.id.item_match_info_dnf);
                holder.timeView = (TimingView) convertView.findViewById(R.id.item_match_info_time);
                holder.timeView.setTextSize(0.4f);
                holder.timeView.setWidth(4);
                holder.timeView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                convertView.setTag(holder);
            } else {
                holder = (MatchHolder) convertView.getTag();
            }
            MatchEntry entry = entries.get(position);
            holder.photoView.setImageURI(Uri.parse(entry.user.photo));
            holder.nameView.setText(entry.user.username);
            // CubeUtils.showTimingResult receives both the timing view and the DNF label to show
            // the entry's time.
            CubeUtils.showTimingResult(entry.time, holder.timeView, holder.dnfView);

            return convertView;
        }


    }

    class MatchHolder {

        SimpleDraweeView photoView;
        TextView nameView;
        TimingView timeView;
        TextView dnfView;
    }

    /**
     * A stopwatch built on CountDownTimer; onFinish does nothing, so after 999 s the display stays
     * at the last tick.
     */
    class MatchCountDownTimer extends CountDownTimer {

        private float elapsedSeconds;

        public MatchCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed seconds are the fixed 999 s span minus the remaining time: 996500 ms
            // remaining gives 3.5 s, which is posted as {0, 0, 3, 5, 0}.
            elapsedSeconds = (999) - millisUntilFinished / 1000f;
            handler.obtainMessage(1, splitTime(elapsedSeconds)).sendToTarget();
        }

        @Override
        public void onFinish() {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The user is looked up again by user_id in ArenaManager. A null result means the player
        // is no longer in the room, and a toast says the user has left.
        SimpleUser user = ArenaManager.getInstance().getUserById(entries.get(position).user.user_id);
        if (user == null) {
            CubeApplication.showToast("该用户已离开房间");
            return;
        }
        MemberInfoDialog infoDialog = new MemberInfoDialog(getActivity(), user);
        infoDialog.show();
    }
}
