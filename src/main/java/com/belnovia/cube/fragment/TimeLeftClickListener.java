/*
 * Handles a tap on the remaining-time row, which only the creator gets. It computes the seconds
 * left until the room ends, then either asks to confirm a one-hour extension or shows a toast.
 */
package com.belnovia.cube.fragment;

import android.view.View;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.a.ArenaManager;
import com.afollestad.materialdialogs.MaterialDialog;

class TimeLeftClickListener implements View.OnClickListener {
    final RoomInfoFragment fragment;

    TimeLeftClickListener(RoomInfoFragment roomInfoFragment) {
        fragment = roomInfoFragment;
    }

    @Override
    public void onClick(View v) {
        int timeNow = (int) (System.currentTimeMillis() / 1000);
        timeNow = (int) ArenaManager.getInstance().getEnd() - timeNow;
        // The dialog only opens with under 30 minutes left: 1799 s opens it, while exactly 1800 s
        // shows the toast.
        if (timeNow < 30 * 60) {
            new MaterialDialog.Builder(fragment.getActivity())
                    .title("时间")
                    .content("确定要再添加一个小时吗?")
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .callback(new TimeDialogCallback(this, timeNow))
                    .show();
        } else {
            CubeApplication.showToast("增加房间时间需要在30分钟内");
        }
    }
}
