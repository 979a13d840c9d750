/*
 * When the cube view reports a finished turn, posts Child0EnableRunnable to the activity's UI
 * thread, where button state must change. The turn direction is ignored.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.view.CubeView;

class Child0TurnListener implements CubeView.CubeViewListener {

    final PrimaryChild0Fragment fragment;

    Child0TurnListener(PrimaryChild0Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTurnFinished(boolean direction) {
        fragment.getActivity().runOnUiThread(new Child0EnableRunnable(this));
    }
}
