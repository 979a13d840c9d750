/*
 * Feeds a commodity's picture gallery to a ViewPager, reusing a caller-supplied array that holds
 * one ImageView per picture. The page count comes from commodity.pictures, so the array must have
 * at least that many entries or instantiateItem goes out of bounds. Each page adds its pre-built
 * view to the container and loads the picture URL into it with Glide, which shows a placeholder
 * image until the load completes.
 */
package com.belnovia.cube.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnovia.cube.R;
import com.belnovia.cube.content.Commodity;
import com.bumptech.glide.Glide;

class ImagePagerAdapter extends PagerAdapter {
    final StoreActivity activity;
    final Commodity commodity;
    final ImageView[] imageViews;

    ImagePagerAdapter(StoreActivity activity, Commodity commodity, ImageView[] imageViews) {
        this.activity = activity;
        this.commodity = commodity;
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return commodity.pictures.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(imageViews[position]);
        Glide.with(activity).load(commodity.pictures.get(position)).placeholder(R.mipmap.pic_1).into(imageViews[position]);
        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // by identity.
        return imageViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached, not released, so the same ImageView is added again if the
        // pager later re-creates this page.
        container.removeView(imageViews[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
