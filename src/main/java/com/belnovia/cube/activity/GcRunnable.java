/*
 * When run, requests garbage collection through both System.gc and the current Runtime. Both calls
 * are only hints to the VM.
 */
package com.belnovia.cube.activity;

class GcRunnable implements Runnable {
    final CropImageActivity activity;

    GcRunnable(final CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        System.gc();
        Runtime.getRuntime().gc();
    }
}
