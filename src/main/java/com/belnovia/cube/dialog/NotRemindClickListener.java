/*
 * Toggles the update dialog's do-not-remind checkbox when its row is tapped, and saves the choice.
 * Checking stores the current time as update_not_remind and this version's version_code as
 * version_not_remind; unchecking resets both to 0.
 */
package com.belnovia.cube.dialog;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;

class NotRemindClickListener implements View.OnClickListener {
    final UpdateDialog owner;

    NotRemindClickListener(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppCompatCheckBox checkBox = (AppCompatCheckBox) owner.contentView.findViewById(R.id.dialog_update_not_remind_check);
        // The click arrives on the row view rather than on the checkbox, so the checkbox is
        // flipped by hand before its new state is read.
        checkBox.setChecked(!checkBox.isChecked());
        if (checkBox.isChecked()) {
            CubeUtils.saveLongPreference(owner.context, "update_not_remind", System.currentTimeMillis());
            CubeUtils.saveIntPreference(owner.context, "version_not_remind", owner.version.version_code);
        } else {
            CubeUtils.saveLongPreference(owner.context, "update_not_remind", 0L);
            CubeUtils.saveIntPreference(owner.context, "version_not_remind", 0);
        }
    }
}
