package com.belnovia.cube.fragment;

/**
 * Builds the formula pages when the delayed post fires.
 */
class SetupPagesRunnable implements Runnable {
    final CfopFormulaFragment2 fragment;

    SetupPagesRunnable(CfopFormulaFragment2 cfopFormulaFragment) {
        fragment = cfopFormulaFragment;
    }

    @Override
    public void run() {
        // The fragment may have been removed within the delay, e.g. when the activity was recreated.
        if (fragment.isAdded()) {
            fragment.setupViews();
        }
    }
}
