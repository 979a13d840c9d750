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
        fragment.setupViews();
    }
}
