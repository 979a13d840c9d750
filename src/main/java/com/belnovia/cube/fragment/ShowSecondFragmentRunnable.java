package com.belnovia.cube.fragment;

import com.belnovia.cube.R;

/**
 * Attaches the second child fragment when the delayed post fires.
 */
class ShowSecondFragmentRunnable implements Runnable {
    final FormulaFragment fragment;

    ShowSecondFragmentRunnable(FormulaFragment formulaFragment) {
        fragment = formulaFragment;
    }

    @Override
    public void run() {
        fragment.getChildFragmentManager().a().b(R.id.fm_formula_second, fragment.secondFragment).b();
    }
}
