package com.belnovia.cube.dialog;

import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.RecordManager;
import com.afollestad.materialdialogs.MaterialDialog;

class ChooserConfirmCallback extends MaterialDialog.ButtonCallback {
    final CubeChooserDialog outter;

    ChooserConfirmCallback(CubeChooserDialog outter) {
        this.outter = outter;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        int group = outter.groupAdapter.getSelectedIndex();
        int solve = outter.cubeAdapter.getSelectedIndex();
        int step = RecordManager.getInstance().getGroupIndex();
        int solveCount = RecordManager.getInstance().getItemIndex();
        if (step != group || solveCount != solve) {
            RecordManager.getInstance().startRecord(group, solve);
            CubeUtils.saveIntPreference(outter.context, "choose_cube_group", group);
            CubeUtils.saveIntPreference(outter.context, "choose_cube_item", solve);
            if (outter.listener != null) {
                outter.listener.onCubeChanged(group, solve);
            }
            dialog.dismiss();
        }
    }

}
