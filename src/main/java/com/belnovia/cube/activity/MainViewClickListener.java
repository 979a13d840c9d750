/*
 * Routes a click to one of three actions. While the timing fragment is running it resets the
 * timer. Otherwise it toggles the drawer held in view, closing it when open and opening it when
 * shut.
 */
package com.belnovia.cube.activity;

import android.view.View;

import com.belnovia.cube.fragment.TimingFragment;

class MainViewClickListener implements View.OnClickListener {
    final MainActivity activity;
    final View view;

    MainViewClickListener(final MainActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        // The timing check comes first, so a click while timing is running never moves the drawer.
        if (activity.currentFragment instanceof TimingFragment && ((TimingFragment) activity.currentFragment).isTiming()) {
            ((TimingFragment) activity.currentFragment).resetTiming();
        } else if (activity.drawerLayout.isDrawerOpen(view)) {
            activity.drawerLayout.closeDrawer(view);
        } else {
            activity.drawerLayout.openDrawer(view);
        }
    }
}
