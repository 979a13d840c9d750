package com.belnovia.cube.fragment;

import android.view.View;

class Child2PlayClickListener implements View.OnClickListener {

    final PrimaryChild2Fragment fragment;

    Child2PlayClickListener(PrimaryChild2Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A click reads the cube view state and changes nothing else.
     */
    @Override
    public void onClick(View v) {
        fragment.cubeView.getState();
    }
}
