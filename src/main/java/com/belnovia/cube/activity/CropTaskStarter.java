package com.belnovia.cube.activity;

import android.graphics.Bitmap;

class CropTaskStarter implements Runnable {
    final CropImageActivity activity;

    CropTaskStarter(final CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each run starts a new CropTask on the activity's current bitmap.
        activity.new CropTask().execute(new Bitmap[] { activity.bitmap });
    }
}
