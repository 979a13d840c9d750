/*
 * RecyclerView holder for one formula grid item that keeps a reference to the FormulaGridAdapter
 * it was built by.
 */
package com.belnovia.cube.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FormulaViewHolder extends RecyclerView.ViewHolder {
    final CfopGridFragment.FormulaGridAdapter adapter;

    FormulaViewHolder(CfopGridFragment.FormulaGridAdapter formulaGridAdapter, View contentView) {
        super(contentView);
        adapter = formulaGridAdapter;
    }
}
