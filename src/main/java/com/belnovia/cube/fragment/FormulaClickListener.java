/*
 * Handles a tap on one formula in a CFOP grid page by opening MultiFormulaActivity with the tapped
 * position, the page index, that page's formula array and its title. The activity is started from
 * the parent fragment with request code 1, and its result goes back through
 * FormulaFragment.onActivityResult into setFormulas for the same page.
 */
package com.belnovia.cube.fragment;

import android.content.Intent;
import android.view.View;

import com.belnovia.cube.activity.MultiFormulaActivity;

class FormulaClickListener implements View.OnClickListener {
    final CfopGridFragment.FormulaGridAdapter adapter;
    final int position;

    FormulaClickListener(CfopGridFragment.FormulaGridAdapter formulaGridAdapter, int position) {
        adapter = formulaGridAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), MultiFormulaActivity.class);
        intent.putExtra("index", position);
        intent.putExtra("cfop_index", adapter.cfopIndex);
        // Sends the whole array of the page picked by cfopIndex, so the activity can return an
        // edited array together with the same cfop_index.
        intent.putExtra("formulas", adapter.fragment.formulas[adapter.cfopIndex]);
        intent.putExtra("cube_turn", true);
        intent.putExtra("color_id", adapter.cfopIndex);
        intent.putExtra("TITLE", CfopGridFragment.pagerTitles[adapter.cfopIndex]);
        // Started through the parent FormulaFragment, whose onActivityResult checks request code 1.
        adapter.fragment.getParentFragment().startActivityForResult(intent, 1);
    }
}
