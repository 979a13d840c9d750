/*
 * Slows the demo cube by 2 per tap while its step is above 1 and saves it under the shared
 * cube_speed preference. For example, 3 becomes 1, and at 1 a toast shows instead.
 */
package com.belnovia.cube.fragment;

import android.view.View;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.auth.CubeUtils;

class Child1DecelerateListener implements View.OnClickListener {

    final PrimaryChild1Fragment fragment;

    Child1DecelerateListener(PrimaryChild1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.cubeView.getDx() > 1) {
            fragment.cubeView.setDx(fragment.cubeView.getDx() - 2);
            CubeUtils.saveIntPreference(fragment.getActivity(), "cube_speed", fragment.cubeView.getDx());
        } else {
            CubeApplication.showToast("已经是最慢了");
        }
    }
}
