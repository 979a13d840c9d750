package com.belnovia.cube.fragment;

import android.view.View;

class Child1PlayClickListener implements View.OnClickListener {

    final PrimaryChild1Fragment fragment;

    Child1PlayClickListener(PrimaryChild1Fragment fragment) {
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
