/*
 * Slows the demo cube by 2 per tap while its step is above 2 and saves it under the shared
 * cube_speed preference. For example, 4 becomes 2, and at 2 a toast shows instead.
 */
package com.belnovia.cube.fragment;

import android.view.View;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.auth.CubeUtils;

class Child2DecelerateListener implements View.OnClickListener {

    final PrimaryChild2Fragment fragment;

    Child2DecelerateListener(PrimaryChild2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.cubeView.getDx() > 2) {
            fragment.cubeView.setDx(fragment.cubeView.getDx() - 2);
            CubeUtils.saveIntPreference(fragment.getActivity(), "cube_speed", fragment.cubeView.getDx());
        } else {
            CubeApplication.showToast("已经是最慢了");
        }
    }
}
