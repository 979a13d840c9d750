/*
 * Opens ImageViewActivity for the single commodity image whose path was captured when this
 * listener was built.
 */
package com.belnovia.cube.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

class ImageClickListener implements View.OnClickListener {
    final StoreActivity activity;
    final String imagePath;


    ImageClickListener(StoreActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View view) {
        // putStringArrayListExtra needs an ArrayList, so the one-element singleton list is copied
        // into a new ArrayList.
        Intent i = new Intent(activity, ImageViewActivity.class);
        // ImageViewActivity reads a list of paths under "images" (type 1 and index 0 by default).
        i.putStringArrayListExtra("images", new ArrayList<>(Collections.singletonList(imagePath)));
        activity.startActivity(i);
    }

}
