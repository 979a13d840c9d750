/*
 * Receives a Fresco decode result for one page of `ImageViewer`. When the final image arrives, it
 * shows a copy of the bitmap in the `PhotoView` and hides the progress view. On failure it only
 * hides the progress view.
 */
package com.belnovia.cube.auth;

import android.graphics.Bitmap;
import android.view.View;

import com.belnovia.cube.view.uk.co.senab.photoview.PhotoView;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

class ImageLoadCallback extends BaseDataSubscriber<CloseableReference<com.facebook.imagepipeline.image.CloseableBitmap>> {
    final PhotoView photoView;
    final View progressView;
    final ImageViewer owner;

    ImageLoadCallback(ImageViewer owner, PhotoView photoView, View progressView) {
        this.owner = owner;
        this.photoView = photoView;
        this.progressView = progressView;
    }

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableBitmap>> dataSource) {
        // Intermediate results are ignored, so only the finished image is shown.
        if (!dataSource.isFinished()) {
            return;
        }
        final CloseableReference<com.facebook.imagepipeline.image.CloseableBitmap> image = dataSource.getResult();
        if (image != null) {
            // The clone holds its own reference while the bitmap is read. Both references are
            // closed in `finally`, so the decoded image can go back to Fresco's pool.
            final CloseableReference<com.facebook.imagepipeline.image.CloseableBitmap> closeableReference = image.clone();
            try {
                Bitmap bitmap = closeableReference.get().getUnderlyingBitmap();
                // Null or recycled bitmaps are skipped, and the old image stays. The view gets a
                // copy: the pooled bitmap is recycled once the cache lets it go.
                if (bitmap != null && !bitmap.isRecycled()) {
                    photoView.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                }
            } finally {
                image.close();
                closeableReference.close();
                // This runs in `finally`, so the spinner is hidden even if copying the bitmap
                // throws.
                progressView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
        dataSource.getFailureCause();
        // Hiding the spinner is the only visible effect of a failure: the `PhotoView` keeps
        // whatever it showed before.
        progressView.setVisibility(View.GONE);
    }
}
