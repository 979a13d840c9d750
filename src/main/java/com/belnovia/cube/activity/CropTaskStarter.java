package com.belnovia.cube.activity;

class CropTaskStarter implements Runnable {
    final CropImageActivity activity;

    CropTaskStarter(final CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each run starts a new SaveCroppedImageTask on the activity's current bitmap.
        activity.new SaveCroppedImageTask().execute(activity.croppedBitmap);
    }
}
