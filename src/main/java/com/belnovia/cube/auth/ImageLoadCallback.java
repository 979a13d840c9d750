package com.belnovia.cube.auth;

import android.graphics.Bitmap;
import android.view.View;

import com.belnovia.cube.view.uk.co.senab.photoview.PhotoView;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

/**
 * Puts the decoded bitmap into the PhotoView and hides the progress view on both success and
 * failure.
 */
class ImageLoadCallback extends BaseDataSubscriber<CloseableReference<com.facebook.imagepipeline.e.b>> {
    final PhotoView photoView;
    final View progressView;
    final ImageViewer owner;

    ImageLoadCallback(ImageViewer owner, PhotoView photoView, View progressView) {
        this.owner = owner;
        this.photoView = photoView;
        this.progressView = progressView;
    }

    @Override
    public void a(DataSource<CloseableReference<com.facebook.imagepipeline.e.b>> dataSource) {
        if (!dataSource.b()) {
            return;
        }
        final CloseableReference<com.facebook.imagepipeline.e.b> image = dataSource.d();
        if (image != null) {
            final CloseableReference<com.facebook.imagepipeline.e.b> closeableReference = image.b();
            try {
                Bitmap bitmap = closeableReference.a().d();
                // Null or recycled bitmaps are skipped, and the old image stays.
                if (bitmap != null && !bitmap.isRecycled()) {
                    photoView.setImageBitmap(bitmap);
                }
            } finally {
                // Runs even if setting the bitmap throws: both references are closed and the
                // spinner is hidden.
                image.close();
                closeableReference.close();
                progressView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void b(DataSource dataSource) {
        dataSource.f();
        progressView.setVisibility(View.GONE);
    }
}
