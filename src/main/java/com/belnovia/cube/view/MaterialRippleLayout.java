/*
 * Turns any single child into a button with a ripple. Every touch is taken from the child here; a
 * press state is mirrored onto the child, and a release inside the bounds starts a ripple that
 * grows from the touch point while it fades out. The click reaches the child through
 * RippleClickTask, either at release or after the ripple when rippleDelayClick is set. The
 * animators drive radius and rippleAlpha through their setters, and each setter invalidates the
 * view, so dispatchDraw repaints the circle over the child.
 */
package com.belnovia.cube.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps exactly one child, takes all touches and draws a ripple from the touch point over it. A tap
 * reaches the child once, through performClick.
 */
public class MaterialRippleLayout extends FrameLayout {
    View childView;
    boolean ripplePersistent;
    boolean rippleDelayClick;
    /**
     * Starting alpha of each ripple: 0.2 * 255 truncates to 51.
     */
    int rippleAlpha = (int) (0.2f * 255);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private float radius;
    private float touchX, touchY;
    private AnimatorSet rippleAnimator;

    public MaterialRippleLayout(Context context) {
        this(context, null);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.BLACK);
        paint.setAlpha(rippleAlpha);
        gestureDetector = new GestureDetector(context, new RippleLongPressListener(this));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A second child is rejected with an exception, so childView always names the only child.
        if (childView != null) {
            throw new IllegalStateException("MaterialRippleLayout can host only one child");
        }
        childView = child;
        super.addView(child, index, params);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public int getRippleAlpha() {
        return paint.getAlpha();
    }

    public void setRippleAlpha(Integer alpha) {
        paint.setAlpha(alpha);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting every event keeps all touches away from the child, so its click only ever
        // comes from performClick.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event before the press logic runs.
        gestureDetector.onTouchEvent(event);
        // The bounds check includes the edges: a release exactly at x == width still counts as
        // inside.
        boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                childView.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                // A release outside the bounds clears the press and starts no ripple and no click.
                if (!inside) {
                    childView.setPressed(false);
                    break;
                }
                Runnable click = new RippleClickTask(this);
                startRipple(click);
                // Without a delay the click fires at release while the ripple plays; the pressed
                // look is cleared after the platform's pressed-state duration.
                if (!rippleDelayClick) {
                    click.run();
                    postDelayed(new PressResetTask(this), ViewConfiguration.getPressedStateDuration());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                childView.setPressed(false);
                break;
        }
        return true;
    }

    private void startRipple(Runnable clickAction) {
        // Cancels any ripple that is still running, so only one ripple animates at a time.
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }
        // Restores the full starting alpha, because the last ripple faded the paint to 0.
        setRippleAlpha(rippleAlpha);
        // The end radius reaches the farthest corner; for example, a touch at (30, 10) in a 100 by
        // 40 view gives w = 70 and h = 30, so the radius is about 76.2.
        float w = Math.max(touchX, getWidth() - touchX), h = Math.max(touchY, getHeight() - touchY);
        rippleAnimator = new AnimatorSet();
        rippleAnimator.playTogether(
                ObjectAnimator.ofFloat(this, new RippleRadiusProperty(this, Float.class, "radius"), 0, (float) Math.hypot(w, h)),
                ObjectAnimator.ofInt(this, new RippleAlphaProperty(this, Integer.class, "rippleAlpha"), rippleAlpha, 0));
        rippleAnimator.setDuration(350);
        rippleAnimator.addListener(new RippleAnimationEndListener(this, clickAction));
        rippleAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A radius of 0 draws nothing; the circle is drawn after the children, so it lies on top
        // of them.
        if (radius > 0) {
            canvas.drawCircle(touchX, touchY, radius, paint);
        }
    }
}
