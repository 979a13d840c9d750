/*
 * Starts a login on UserLoginActivity when the soft keyboard's Go action is pressed.
 */
package com.belnovia.cube.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final UserLoginActivity activity;


    EditorActionListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            activity.login();
            // The method returns false on both paths, so the event is never reported as consumed
            // and the text view's default handling still runs.
            return false;
        }

        return false;
    }

}
