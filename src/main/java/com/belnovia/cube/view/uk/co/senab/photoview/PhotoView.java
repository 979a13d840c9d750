/*
 * Shows an image through PhotoAttacher: every path that sets an image, and every size change,
 * calls update() so the image is fitted again at scale 1, and all touches go to the attacher.
 */
package com.belnovia.cube.view.uk.co.senab.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that zooms by pinch and double tap and pans while zoomed; a new image starts fitted.
 */
public class PhotoView extends ImageView implements PhotoViewListener {
    private PhotoAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with the image matrix that the attacher sets.
        setScaleType(ScaleType.MATRIX);
        attacher = new PhotoAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null while the super constructor sets an image from the layout.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        attacher.update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        attacher.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize resets suppMatrix through update(), so any zoom and pan are lost.
        attacher.update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false without a drawable, so such a view takes no gestures.
        return attacher.onTouch(event);
    }
}
