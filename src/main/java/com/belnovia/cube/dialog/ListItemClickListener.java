/*
 * Tapping a row in the RecordDialog's list asks that dialog to confirm deleting the entry at the
 * tapped position.
 */
package com.belnovia.cube.dialog;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final RecordDialog owner;

    ListItemClickListener(RecordDialog owner) {
        this.owner = owner;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.confirmDelete(position);
    }
}
