/*
 * Drives a `ViewPager` of zoomable images in one of three modes. Mode 1 loads URI strings through
 * Fresco and `ImageLoadCallback`. Mode 2 loads local file paths with Glide. Mode 3 shows one
 * bitmap decoded from bytes. Each setter stores the mode and source, then installs a fresh adapter
 * that reads those fields when pages are created, and then jumps to the given index. Page
 * selections are forwarded to an optional listener.
 */
package com.belnovia.cube.auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belnovia.cube.R;
import com.belnovia.cube.view.uk.co.senab.photoview.PhotoView;
import com.bumptech.glide.Glide;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;

public class ImageViewer implements ViewPager.OnPageChangeListener {
    private Context context;
    private ViewPager pager;
    private ArrayList<String> paths;
    /**
     * Used only in mode 3, and set by `setImageBytes`.
     */
    private Bitmap bitmap;
    /**
     * Only 1, 2 and 3 select a source. Any other value gives pages with no image.
     */
    private int mode;
    private int index;
    private OnImageSelectedListener listener;


    public ImageViewer(Context context, ViewPager pager) {
        this.context = context;
        this.pager = pager;
        // The viewer listens to its own pager so that `onPageSelected` can notify the listener.
        pager.addOnPageChangeListener(this);
        // Keeps two pages on each side alive, so up to five pages may be loading at once.
        pager.setOffscreenPageLimit(2);
    }

    /**
     * The fields are set before `setAdapter` because `getCount` and `instantiateItem` read them.
     * For modes other than 3, `paths` must not be null.
     */
    public void setImagePaths(int mode, int index, ArrayList<String> paths) {
        this.paths = paths;
        this.mode = mode;
        this.index = index;
        pager.setAdapter(new ImagePagerAdapter());
        pager.setCurrentItem(this.index);
    }

    public void setImageBytes(int mode, int index, byte[] bytes) {
        // `decodeByteArray` returns null for bytes it cannot decode, and the single page then
        // shows no image.
        this.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        this.mode = mode;
        this.index = index;
        pager.setAdapter(new ImagePagerAdapter());
        pager.setCurrentItem(this.index);
    }

    public void loadImage(Context context, Uri uri, final PhotoView photoView, final View progressView) {
        loadUri(context, uri, new ImageLoadCallback(this, photoView, progressView));
    }


    public void loadUri(Context context, Uri uri, DataSubscriber subscriber) {
        // Callbacks run on the UI thread, because `ImageLoadCallback` changes views directly.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(uri).build(), context).subscribe(subscriber, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Without a listener, page changes are ignored.
        if (listener != null)
            listener.onImageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setListener(OnImageSelectedListener listener) {
        this.listener = listener;
    }


    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Mode 3 always has exactly one page. The other modes have one page per path.
            return mode == 3 ? 1 : paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its inflated root view, which `instantiateItem` returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(context, R.layout.item_image_view_new, null);
            final View progressView = view.findViewById(R.id.item_image_view_new_progress);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.item_image_view_new_view);
            switch (mode) {
                case 1:
                    // An empty or null path falls back to the bundled user photo resource. The
                    // spinner is then not made visible.
                    if (!TextUtils.isEmpty(paths.get(position))) {
                        Uri uri = Uri.parse(paths.get(position));
                        progressView.setVisibility(View.VISIBLE);
                        loadImage(context, uri, photoView, progressView);
                    } else {
                        loadImage(context, CubeUtils.getResourceUri(R.mipmap.user_photo), photoView, progressView);
                    }
                    break;
                case 2:
                    progressView.setVisibility(View.GONE);
                    // Glide decodes the file to at most 800 by 800 and bypasses the memory cache.
                    Glide.with(context)
                            .load(new File(paths.get(position))).fitCenter().dontAnimate().override(800, 800).skipMemoryCache(true).into(photoView);
                    break;
                case 3:
                    progressView.setVisibility(View.GONE);
                    photoView.setImageBitmap(bitmap);
                    break;
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Cancels any pending Glide load on the page's `PhotoView` before the page is removed.
            Glide.clear((View) ((View) object).findViewById(R.id.item_image_view_new_view));
            container.removeView((View) object);
        }
    }

    public interface OnImageSelectedListener {
        public void onImageSelected(int index);
    }
}
