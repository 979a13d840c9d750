package com.belnovia.cube.fragment;

/**
 * Builds the formula pages when the delayed post fires.
 */
class SetupPagesRunnable implements Runnable {
    final CfopGridFragment fragment;

    SetupPagesRunnable(CfopGridFragment cfopGridFragment) {
        fragment = cfopGridFragment;
    }

    @Override
    public void run() {
        // The fragment may have been removed within the delay, e.g. when the activity was recreated.
        if (fragment.isAdded()) {
            fragment.setupViews();
        }
    }
}
