package com.belnovia.cube.activity;

import android.content.Intent;
import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final StoreActivity activity;
    final String imagePath;


    ImageClickListener(StoreActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity, ImageViewActivity.class);
        // The "data" key must match what ImageViewActivity reads for the image path.
        i.putExtra("data", imagePath);
        activity.startActivity(i);
    }

}
