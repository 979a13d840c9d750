/*
 * Applies the chooser's selection when OK is pressed. It reads the group and item indexes from the
 * two list adapters and compares them with RecordManager's current ones. Only a change starts a
 * new record, saves both indexes under choose_cube_group and choose_cube_item, notifies the
 * optional listener and dismisses the dialog.
 */
package com.belnovia.cube.dialog;

import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.RecordManager;
import com.afollestad.materialdialogs.MaterialDialog;

class ChooserConfirmCallback extends MaterialDialog.ButtonCallback {
    final CubeChooserDialog owner;

    ChooserConfirmCallback(CubeChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        int group = owner.groupAdapter.getSelectedIndex();
        int item = owner.cubeAdapter.getSelectedIndex();
        int currentGroup = RecordManager.getInstance().getGroupIndex();
        int currentItem = RecordManager.getInstance().getItemIndex();
        // Picking the group and item already in use leaves the record, the preferences and the
        // listener untouched.
        if (currentGroup != group || currentItem != item) {
            RecordManager.getInstance().startRecord(group, item);
            CubeUtils.saveIntPreference(owner.context, "choose_cube_group", group);
            CubeUtils.saveIntPreference(owner.context, "choose_cube_item", item);
            if (owner.listener != null) {
                owner.listener.onCubeChanged(group, item);
            }
            dialog.dismiss();
        }
    }

}
