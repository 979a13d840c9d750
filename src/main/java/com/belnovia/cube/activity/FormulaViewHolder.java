/*
 * RecyclerView holder for one formula row that keeps a reference to the FormulaAdapter that owns
 * it, next to the item view.
 */
package com.belnovia.cube.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FormulaViewHolder extends RecyclerView.ViewHolder {
    final AddFormulaActivity.FormulaAdapter adapter;

    FormulaViewHolder(AddFormulaActivity.FormulaAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

}
