/*
 * Toggles one cube in a cube adapter's selection when its row is clicked, keeping the adapter's
 * selected collection, the row redraw and the row's checkbox in step.
 */
package com.belnovia.cube.dialog;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;

class CubeItemClickListener implements View.OnClickListener {

    final GoodAtCubeDialog.CubeAdapter adapter;
    final int position;
    final AppCompatCheckBox checkBox;


    CubeItemClickListener(GoodAtCubeDialog.CubeAdapter adapter, int position, AppCompatCheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The same items[position] entry is used for the membership test, the removal and the
        // addition, so selection is tracked by item and not by row index.
        if (adapter.selected.contains(adapter.items[position])) {
            adapter.selected.remove(adapter.items[position]);
            adapter.notifyItemChanged(position);
            checkBox.setChecked(false);
        } else {
            // Adding is refused once three or more items are selected, so this listener never
            // grows the selection past three; removal is allowed at any size.
            if (adapter.selected.size() >= 3) {
                CubeApplication.showToast(R.string.select_two);
                return;
            }
            adapter.selected.add(adapter.items[position]);
            adapter.notifyItemChanged(position);
            checkBox.setChecked(true);
        }
    }
}
