/*
 * Lets the user pick a crop from an image file. setImageFilePath decodes a downsampled bitmap.
 * updateFrame maps that bitmap into view coordinates through the image matrix and places the
 * largest centred frame of the aspect ratio; onLayout repeats this when the size changes.
 * onTouchEvent moves or resizes the frame inside imageRect, onDraw dims everything outside it, and
 * getCroppedImage scales the frame back into bitmap pixels. frame and imageRect share one view
 * coordinate space and must be updated together.
 */
package com.belnovia.cube.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows an image file with a crop frame of a fixed aspect ratio: drag inside moves the frame, drag
 * at a corner resizes it; the frame stays on the image.
 */
public class CropImage extends ImageView {
    /**
     * One past the four corner codes, so a dragMode above 0 that is not MOVE means a corner.
     */
    private static final int MOVE = 5;

    private Bitmap bitmap;
    private int aspectX = 1, aspectY = 1;
    /**
     * The frame and the shown image, in view coordinates.
     */
    private final RectF frame = new RectF();
    private final RectF imageRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    /**
     * Touch tolerance around the corners, 24 dp, which is 72 px at density 3. Twice this value is
     * also the smallest frame width.
     */
    private final float touchSize;
    /**
     * 0 none, 1-4 the corner held (top left, top right, bottom left, bottom right), 5 moving.
     */
    private int dragMode;
    private float lastX, lastY;

    public CropImage(Context context) {
        this(context, null);
    }

    public CropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        touchSize = 24 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Translucent black laid over the area outside the frame.
        dimPaint.setColor(0x99000000);
    }

    /**
     * Decodes the file at most about 1024 pixels on its longer side.
     */
    public void setImageFilePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. For example, 4000 by 3000 stops at
        // 4, giving 1000 by 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // decodeFile returns null when the file can't be decoded. updateFrame then empties the
        // frame, and the view ignores touches.
        bitmap = BitmapFactory.decodeFile(path, options);
        setImageBitmap(bitmap);
        // Before the first layout the width is 0, so onLayout places the frame later.
        updateFrame();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        // Places the largest centred frame for the new ratio, which drops any moves or resizes the
        // user made.
        updateFrame();
    }

    public boolean isNotReady() {
        // True until a bitmap has been decoded and a layout has given the frame an area.
        return bitmap == null || frame.isEmpty();
    }

    public Bitmap getViewBitmap() {
        // The decoded and possibly downsampled bitmap, not the file at full size.
        return bitmap;
    }

    /**
     * The frame's part of the decoded bitmap, always as a new bitmap.
     */
    public Bitmap getCroppedImage() {
        // Bitmap pixels per view pixel. A 1000-wide bitmap shown 500 wide gives 2, so a frame 50
        // px right of the image's left edge starts at x = 100.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((frame.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((frame.top - imageRect.top) * scale));
        // Width and height are clamped so that rounding cannot run past the bitmap edge.
        int w = Math.min(bitmap.getWidth() - x, Math.round(frame.width() * scale));
        int h = Math.min(bitmap.getHeight() - y, Math.round(frame.height() * scale));
        // A new ARGB_8888 bitmap of w by h; the source bitmap is only read.
        Bitmap cropped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(bitmap, new Rect(x, y, x + w, y + h), new Rect(0, 0, w, h), null);
        return cropped;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The view size is first known here. An unchanged layout keeps the frame the user has set.
        if (changed || frame.isEmpty()) {
            updateFrame();
        }
    }

    /**
     * The largest centred frame of the aspect ratio on the image.
     */
    private void updateFrame() {
        // With no bitmap or no view size there is nothing to map the frame onto.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            frame.setEmpty();
            return;
        }
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The image matrix holds the FIT_CENTER scale and offset that ImageView sets up during
        // layout.
        getImageMatrix().mapRect(imageRect);
        // The matrix is relative to the content area, so the padding is added to reach view
        // coordinates.
        imageRect.offset(getPaddingLeft(), getPaddingTop());
        // Starts from the full width and drops to the full height if too tall. A 600 by 400 image
        // at 1:1 first gets w 600 and h 600, then h 400 and w 400.
        float w = imageRect.width(), h = w * aspectY / aspectX;
        if (h > imageRect.height()) {
            h = imageRect.height();
            w = h * aspectX / aspectY;
        }
        frame.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false to the down event makes the view receive none of the rest of the
        // gesture.
        if (isNotReady()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean nearLeft = Math.abs(x - frame.left) < touchSize, nearRight = Math.abs(x - frame.right) < touchSize;
                boolean nearTop = Math.abs(y - frame.top) < touchSize, nearBottom = Math.abs(y - frame.bottom) < touchSize;
                if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
                    // Top-left is 1, top-right 2, bottom-left 3, bottom-right 4; near the top and
                    // the right gives 1 + 1 = 2. When a small frame puts both sides in range, left
                    // and top win.
                    dragMode = (nearTop ? 1 : 3) + (nearLeft ? 0 : 1);
                } else {
                    dragMode = frame.contains(x, y) ? MOVE : 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MOVE) {
                    // Each delta is clamped so that no edge leaves imageRect. With frame.left 10
                    // px inside imageRect.left and dx = -30, the move is limited to -10.
                    frame.offset(Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX)),
                            Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY)));
                } else if (dragMode > 0) {
                    // Codes 1 and 3 hold a left corner; codes 1 and 2 hold a top corner.
                    boolean left = dragMode == 1 || dragMode == 3, top = dragMode <= 2;
                    // The opposite corner stays; the side follows the finger within the image.
                    float fx = left ? frame.right : frame.left, fy = top ? frame.bottom : frame.top;
                    // The widest frame that fits between the fixed corner and the image edges,
                    // with the vertical room turned into width through the ratio.
                    float maxW = Math.min(left ? fx - imageRect.left : imageRect.right - fx,
                            (top ? fy - imageRect.top : imageRect.bottom - fy) * aspectX / aspectY);
                    // The finger's larger offset, in width units, sets the size. It is at least 2
                    // * touchSize, but maxW is applied last, so near an edge maxW wins.
                    float w = Math.min(maxW, Math.max(2 * touchSize, Math.max(Math.abs(x - fx), Math.abs(y - fy) * aspectX / aspectY)));
                    float h = w * aspectY / aspectX;
                    // Rebuilt outward from the fixed corner toward the held corner.
                    frame.set(left ? fx - w : fx, top ? fy - h : fy, left ? fx : fx + w, top ? fy : fy + h);
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the drag.
                dragMode = 0;
                break;
        }
        // Stored on every event, the down event included, so the first move is measured from the
        // touch point.
        lastX = x;
        lastY = y;
        // Returning true keeps the gesture's events coming while a drag is active.
        return dragMode != 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The activity recycles the bitmap while it still shows.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        // Four dim strips around the frame: full-width bands above and below, then left and right
        // pieces at the frame's height, so none of them overlap.
        canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
        // The outline is drawn last, on top of the dimming.
        canvas.drawRect(frame, framePaint);
    }
}
