/*
 * Resends the scramble request when the scramble view is tapped, but only while it shows the
 * failure text; the retry reuses the time stored by the last request and does not animate.
 */
package com.belnovia.cube.fragment;

import android.view.View;

import com.belnovia.cube.R;

class ScrambleClickListener implements View.OnClickListener {

    final TimingFragment fragment;

    ScrambleClickListener(TimingFragment timingFragment) {
        fragment = timingFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getString(R.string.fail_to_get_scramble).equals(fragment.scrambleView.getText())) {
            fragment.loadScramble(false, fragment.scrambleTime);
        }
    }
}
