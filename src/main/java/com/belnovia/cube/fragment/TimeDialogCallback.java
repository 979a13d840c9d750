/*
 * Button handler for the one-hour extension dialog. Confirming only previews the new remaining
 * time and sets timeChanged; the change is sent when RoomInfoFragment saves, and cancelling does
 * nothing.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.CubeApplication;
import com.afollestad.materialdialogs.MaterialDialog;

class TimeDialogCallback extends MaterialDialog.ButtonCallback {
    final TimeLeftClickListener listener;
    final int remaining;

    TimeDialogCallback(TimeLeftClickListener timeLeftClickListener, int remaining) {
        listener = timeLeftClickListener;
        this.remaining = remaining;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // The preview is in whole minutes: with 1200 s remaining, (1200 + 3600) / 60 = 80.
        listener.fragment.timeText.setText(String.valueOf(((remaining + 3600) / 60)) + "分");
        CubeApplication.showToast("设置成功，需要保存后生效");
        listener.fragment.timeChanged = true;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }
}
