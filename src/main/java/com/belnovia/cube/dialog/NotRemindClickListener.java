package com.belnovia.cube.dialog;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;

class NotRemindClickListener implements View.OnClickListener {
    final UpdateDialog outter;

    NotRemindClickListener(UpdateDialog outter) {
        this.outter = outter;
    }

    @Override
    public void onClick(View v) {
        AppCompatCheckBox checkBox = (AppCompatCheckBox) outter.contentView.findViewById(R.id.dialog_update_not_remind_check);
        checkBox.setChecked(!checkBox.isChecked());
        if (checkBox.isChecked()) {
            CubeUtils.saveLongPreference(outter.context, "update_not_remind", System.currentTimeMillis());
            CubeUtils.saveIntPreference(outter.context, "version_not_remind", outter.version.version_code);
        } else {
            CubeUtils.saveLongPreference(outter.context, "update_not_remind", 0L);
            CubeUtils.saveIntPreference(outter.context, "version_not_remind", 0);
        }
    }
}
