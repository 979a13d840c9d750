/*
 * Speeds up the demo cube by 2 per tap while its step is below 11 and saves the new step under
 * cube_speed. For example, 9 becomes 11, and at 11 a toast shows instead.
 */
package com.belnovia.cube.fragment;

import android.view.View;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.auth.CubeUtils;

class Child1AccelerateListener implements View.OnClickListener {

    final PrimaryChild1Fragment fragment;

    Child1AccelerateListener(PrimaryChild1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.cubeView.getDx() < 11) {
            fragment.cubeView.setDx(fragment.cubeView.getDx() + 2);
            CubeUtils.saveIntPreference(fragment.getActivity(), "cube_speed", fragment.cubeView.getDx());
        } else {
            CubeApplication.showToast("已经是最快了");
        }
    }
}
