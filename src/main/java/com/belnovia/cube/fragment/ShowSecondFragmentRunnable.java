package com.belnovia.cube.fragment;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;

/**
 * Attaches the second child fragment when the delayed post fires, and builds the formula images
 * if they are missing.
 */
class ShowSecondFragmentRunnable implements Runnable {
    final FormulaFragment fragment;

    ShowSecondFragmentRunnable(FormulaFragment formulaFragment) {
        fragment = formulaFragment;
    }

    @Override
    public void run() {
        // The fragment may have been removed within the delay, e.g. when the activity was recreated.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.getChildFragmentManager().beginTransaction().replace(R.id.fm_formula_second, fragment.secondFragment).commit();
        // The first child has built its grids by now (300 ms), so the task's refreshAll finds them.
        String[] files = CubeApplication.getFormulasDir().list();
        if (files == null || files.length < 119) {
            fragment.new InitFormulaTask(fragment.getActivity()).execute();
        }
    }
}
