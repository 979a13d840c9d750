/*
 * Applies colors chosen in the formula color dialog. It compares them with the three saved formula
 * cube color preferences and, only when at least one differs, saves all three, reinitializes
 * CubeTheme and reruns the fragment's InitFormulaTask.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.auth.CubeTheme;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.dialog.FormulaColorDialog;

class FormulaColorListener implements FormulaColorDialog.ColorSelectListener {
    final FormulaFragment fragment;

    FormulaColorListener(FormulaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorsSelected(int underColor, int frontColor, int arrowColor) {
        // Unset preferences read as 0, so a first pick of all zeros counts as unchanged and does
        // nothing.
        int oldFormulaCubeUnderColor = CubeUtils.getIntPreferenceOrZero(fragment.getActivity(),
                "formula_cube_under_color");
        int oldFormulaCubeFrontColor = CubeUtils.getIntPreferenceOrZero(fragment.getActivity(),
                "formula_cube_front_color");
        int oldFormulaCubeArrowColor = CubeUtils.getIntPreferenceOrZero(fragment.getActivity(),
                "formula_cube_arrow_color");
        if (oldFormulaCubeUnderColor != underColor ||
                oldFormulaCubeFrontColor != frontColor ||
                oldFormulaCubeArrowColor != arrowColor) {
            CubeUtils.saveIntPreference(fragment.getActivity(),
                    "formula_cube_under_color", underColor);
            CubeUtils.saveIntPreference(fragment.getActivity(),
                    "formula_cube_front_color", frontColor);
            CubeUtils.saveIntPreference(fragment.getActivity(),
                    "formula_cube_arrow_color", arrowColor);
            // The theme init and the formula reload both run after all three saves, so they come
            // only once the new values are stored.
            CubeTheme.init(fragment.getActivity());
            fragment.new InitFormulaTask(fragment.getActivity()).execute();
        }
    }
}
