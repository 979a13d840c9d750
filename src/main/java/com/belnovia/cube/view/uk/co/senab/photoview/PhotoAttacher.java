/*
 * Keeps an ImageView's matrix as a fixed fit times a user transform. onTouch feeds every event to
 * both detectors: pinches reach onScale and then setScale, double taps go to
 * PhotoDoubleTapListener, and single-finger moves translate the user matrix directly. Each change
 * ends in apply(), which pulls the image back into place and pushes the product to the view.
 * update() must run whenever the drawable or view size changes, because it alone rebuilds the fit
 * and discards zoom and pan.
 */
package com.belnovia.cube.view.uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom and pan of an ImageView through its image matrix: the drawable fitted and centred, times
 * the user's zoom (1 to 3) and offset, kept on screen.
 */
public class PhotoAttacher implements PhotoViewListener, ScaleGestureDetector.OnScaleGestureListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Fit of the drawable into the view; only update() changes it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, post-multiplied onto the fit; its X scale is what getScale reports.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch product base × supp, rebuilt by getDisplayRect and again at the end of apply.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    /**
     * Pointer position from the previous event, rewritten after every event so each MOVE applies
     * only the step since the last one.
     */
    private float lastX, lastY;

    public PhotoAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The plain listener reacts to nothing; the detector is kept so it can deliver double
        // taps.
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new PhotoDoubleTapListener(this));
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public float getMinScale() {
        return 1f;
    }

    public float getMidScale() {
        return 1.75f;
    }

    public float getMaxScale() {
        return 3f;
    }

    /**
     * Read from suppMatrix alone, so 1 means "fitted" whatever scale the fit itself uses.
     */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // Example: current 2.5 and a requested 3.75 clamp to 3, so factor is 3 / 2.5 = 1.2,
        // applied about the focal point. The animate flag is not used.
        float s = Math.max(getMinScale(), Math.min(getMaxScale(), scale));
        float factor = s / getScale();
        suppMatrix.postScale(factor, factor, focalX, focalY);
        apply();
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return null;
    }

    public OnViewTapListener getOnViewTapListener() {
        return null;
    }

    /**
     * The drawable's bounds on screen, or null without a drawable.
     */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's intrinsic bounds through fit then user transform, giving its
        // on-screen rectangle.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Fits a new drawable or view size, back at scale 1.
     */
    void update() {
        Drawable d = imageView.getDrawable();
        float w = imageView.getWidth(), h = imageView.getHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a drawable, with an empty view or with no intrinsic size, the fit stays identity
        // rather than mapping from or to an empty rectangle.
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /**
     * Centres the image on an axis where it is smaller than the view, else keeps the view covered.
     */
    private void apply() {
        RectF r = getDisplayRect();
        if (r != null) {
            float w = imageView.getWidth(), h = imageView.getHeight();
            // Example with view width 1000: an 800-wide image at left 50 gets dx = 200 / 2 − 50 =
            // 50 and is centred. A 1500-wide image at left 20 gets −20, and one whose right edge
            // is at 900 gets +100, so no gap shows.
            float dx = r.width() <= w ? (w - r.width()) / 2 - r.left : r.left > 0 ? -r.left : r.right < w ? w - r.right : 0;
            float dy = r.height() <= h ? (h - r.height()) / 2 - r.top : r.top > 0 ? -r.top : r.bottom < h ? h - r.bottom : 0;
            suppMatrix.postTranslate(dx, dy);
            // getDisplayRect built drawMatrix before this translate, so it is rebuilt to include
            // it.
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        // With no drawable the view gets the fit matrix, which update() left as identity.
        imageView.setImageMatrix(r == null ? baseMatrix : drawMatrix);
    }

    boolean onTouch(MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        ViewParent parent = imageView.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    // At the start of every gesture the parent is asked not to intercept, so a pan
                    // is not stolen; the MOVE branch hands it back at an edge.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float dx = event.getX() - lastX, dy = event.getY() - lastY;
                    // Bounds before this step; not null, since onTouch returned early without a
                    // drawable.
                    RectF before = getDisplayRect();
                    suppMatrix.postTranslate(dx, dy);
                    apply();
                    // At an image edge a sideways drag goes to the pager.
                    boolean atEdge = dx > 0 ? before.left >= -1 : before.right <= imageView.getWidth() + 1;
                    if (atEdge && Math.abs(dx) > Math.abs(dy) && parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on from the finger that stays.
                int i = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(i);
                lastY = event.getY(i);
                // Returns early so the common update below does not overwrite the anchor with
                // pointer 0, which may be the lifting finger.
                return true;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The step is relative: current scale 1.2 and detector factor 1.1 ask for 1.32, then
        // setScale clamps to 1–3.
        setScale(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), false);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // True lets the detector go on delivering onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
