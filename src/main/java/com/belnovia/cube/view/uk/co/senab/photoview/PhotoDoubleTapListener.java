package com.belnovia.cube.view.uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Cycles the zoom level on double tap and reports single taps on the photo or the view.
 */
public class PhotoDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private PhotoAttacher attacher;

    public PhotoDoubleTapListener(PhotoAttacher attacher) {
        setAttacher(attacher);
    }

    public void setAttacher(PhotoAttacher newAttacher) {
        attacher = newAttacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        boolean handled = false;

        if (null == attacher) {
            return handled;
        }

        handled = true;

        try {
            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // Cycles the zoom. Below min or at max goes to min, [min, mid) goes to mid, and the
            // rest goes to max. For example, with min 1, mid 1.75 and max 3, a scale of 1.2 goes
            // to 1.75.
            if (scale < attacher.getMinScale() || scale >= attacher.getMaxScale()) {
                attacher.setScale(attacher.getMinScale(), x, y, true);
            } else if (scale >= attacher.getMinScale() && scale < attacher.getMidScale()) {
                attacher.setScale(attacher.getMidScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMaxScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // ignored
        }

        return handled;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean handled = false;

        if (null != attacher) {
            ImageView imageView = attacher.getImageView();

            if (attacher.getOnPhotoTapListener() != null) {
                final RectF displayRect = attacher.getDisplayRect();

                if (null != displayRect) {
                    final float x = e.getX(), y = e.getY();

                    // Check to see if the user tapped on the photo
                    if (displayRect.contains(x, y)) {

                        // Tap position as a fraction of the displayed photo. For example, left
                        // 100, width 400 and x 300 give 0.5.
                        float xResult = (x - displayRect.left)
                                / displayRect.width();
                        float yResult = (y - displayRect.top)
                                / displayRect.height();

                        attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                        // A photo tap consumes the event, so the view-tap listener is skipped.
                        return true;
                    }
                }
            }

            // Reached when there is no photo listener, no display rect, or the tap fell outside
            // the photo.
            if (attacher.getOnViewTapListener() != null) {
                attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
            }
        }

        // Stays false even after a view tap is reported.
        return handled;
    }

}
