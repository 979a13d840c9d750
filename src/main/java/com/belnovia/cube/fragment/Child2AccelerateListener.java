/*
 * Speeds up the demo cube by 2 per tap while its step is below 10 and saves the new step under
 * cube_speed. For example, 8 becomes 10, and at 10 a toast shows instead.
 */
package com.belnovia.cube.fragment;

import android.view.View;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.auth.CubeUtils;

class Child2AccelerateListener implements View.OnClickListener {

    final PrimaryChild2Fragment fragment;

    Child2AccelerateListener(PrimaryChild2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.cubeView.getDx() < 10) {
            fragment.cubeView.setDx(fragment.cubeView.getDx() + 2);
            CubeUtils.saveIntPreference(fragment.getActivity(), "cube_speed", fragment.cubeView.getDx());
        } else {
            CubeApplication.showToast("已经是最快了");
        }
    }
}
