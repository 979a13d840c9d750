/*
 * Builds one equal-width tab per page of the given ViewPager and follows the pager by registering
 * itself as its page-change listener. Scroll callbacks store the page position and offset; the
 * indicator under the tabs is drawn between the current tab and the next according to that offset,
 * and the strip scrolls to keep the current tab centred. Every callback is then passed on to the
 * optional delegate set with setOnPageChangeListener.
 */
package com.belnovia.cube.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovia.cube.R;

/**
 * One tab per page of a ViewPager (child 0 is the LinearLayout of TextView tabs), with an
 * indicator under the current tab that follows the page scroll.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    ViewPager pager;
    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    private final float density;
    private ViewPager.OnPageChangeListener delegate;
    private int position;
    private float offset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to the full width when the tabs are narrower than
        // the screen.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        indicator.setColor(ContextCompat.getColor(context, R.color.accent));
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        tabs.removeAllViews();
        // The pager must already have its adapter, because the tabs are built from its count and
        // titles.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            tab.setOnClickListener(new PagerTabClickListener(this, i));
            // Zero width with weight 1 splits the row into equal shares.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts the indicator on the current page, with no offset.
        position = pager.getCurrentItem();
        offset = 0;
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the page on the left and positionOffset is the fraction, from
        // 0 to 1, moved toward the next page.
        this.position = position;
        offset = positionOffset;
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Keeps the current tab centred while the pages move.
            scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // At rest the offset is snapped back to 0, so the indicator sits exactly under the
        // selected tab.
        if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
            position = pager.getCurrentItem();
            offset = 0;
            invalidate();
        }
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(position);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabs.getChildAt(position + 1);
        if (next != null && offset > 0) {
            // Moves both edges toward the next tab by the offset; for example, a left edge of 0, a
            // next left of 100 and an offset of 0.25 give 25.
            left += offset * (next.getLeft() - left);
            right += offset * (next.getRight() - right);
        }
        // The indicator is a bar 3 dp high along the bottom edge.
        canvas.drawRect(left, getHeight() - 3 * density, right, getHeight(), indicator);
    }
}
