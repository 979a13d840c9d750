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
        int solve = owner.cubeAdapter.getSelectedIndex();
        int step = RecordManager.getInstance().getStepCount();
        int solveCount = RecordManager.getInstance().getSolveCount();
        if (step != group || solveCount != solve) {
            RecordManager.getInstance().startRecord(group, solve);
            CubeUtils.saveIntPreference(owner.context, "choose_cube_group", group);
            CubeUtils.saveIntPreference(owner.context, "choose_cube_item", solve);
            if (owner.listener != null) {
                owner.listener.onCubeChanged(group, solve);
            }
            dialog.dismiss();
        }
    }

}
