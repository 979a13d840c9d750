/*
 * Handles a tap on a row of either list in CubeChooserDialog. A tap on the row that is already
 * selected does nothing; any other tap moves the selection. A tap in the group list (groupIndex 0)
 * also refills the chooser's shared item list from that group's string array and resets the item
 * selection to 0. It then retitles both tabs and, 300 ms later, moves the pager to the item page
 * through DelayedPageSwitch.
 */
package com.belnovia.cube.dialog;

import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import com.belnovia.cube.solve.SolveSession;

import java.util.Arrays;

class ChooseItemClickListener implements View.OnClickListener {
    final AppCompatCheckBox checkBox;
    final CubeChooserDialog.CubeListAdapter adapter;
    final int position;

    ChooseItemClickListener(CubeChooserDialog.CubeListAdapter adapter, int position, AppCompatCheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {

        if (adapter.selectedIndex != position) {
            // Both the old and the new row are redrawn. The rebind runs on a later layout pass and
            // reads the selectedIndex set below, which is what unchecks the old row.
            adapter.notifyItemChanged(adapter.selectedIndex);
            adapter.notifyItemChanged(position);
            checkBox.setChecked(true);
            adapter.selectedIndex = position;
            int index = adapter.selectedIndex;
            if (adapter.groupIndex == 0) {
                adapter.chooser.cubeNames.clear();
                adapter.chooser.cubeNames.addAll(Arrays.asList(adapter.chooser.context.getResources().
                        getStringArray(SolveSession.itemArrayIds[position])));
                adapter.chooser.cubeAdapter.setSelectedIndex(0);
                adapter.chooser.cubeAdapter.notifyDataSetChanged();
                index = 0;
                // adapter.cubeNames is the group adapter's own list, the group names, so tab 0
                // shows the group just picked.
                adapter.chooser.setTabTitle(0, adapter.cubeNames.get(position));
                new Handler().postDelayed(new DelayedPageSwitch(this), 300);

            }
            // After a group change, tab 1 names the first item of the new list, or is blank if
            // that group's array is empty.
            if (adapter.chooser.cubeNames.size() > 0) {
                adapter.chooser.setTabTitle(1, adapter.chooser.cubeNames.get(index));
            } else {
                adapter.chooser.setTabTitle(1, "");
            }

        }
    }

}
