/*
 * Handles the server reply to a scramble request from TimingFragment.loadScramble. A failure shows
 * the failure text, which ScrambleClickListener treats as the retry signal and
 * TimingLayoutListener as a lock; a success parses the scramble JSON and displays it.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.content.Scramble;
import com.alibaba.fastjson.JSONObject;

class ScrambleCallback extends MessageCallback {

    final TimingFragment fragment;

    ScrambleCallback(TimingFragment timingFragment) {
        fragment = timingFragment;
    }

    @Override
    public void onFailure(int status, String msg) {
        super.onFailure(status, msg);
        fragment.scrambleView.setText(R.string.fail_to_get_scramble);
        fragment.scrambleScroll.setTouch(true);
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        Scramble scramble = JSONObject.parseObject(result, Scramble.class);
        fragment.scrambleView.setText(scramble.scramble);
        // The height is checked in a posted task so the view has laid out the new text before it
        // is measured.
        fragment.scrambleView.post(new ScrollCheckTask(this));
    }
}
