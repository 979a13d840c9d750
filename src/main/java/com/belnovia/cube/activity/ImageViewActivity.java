/*
 * Shows images in a swipeable pager whose title reads "current / total". File type 3 shows a
 * single image from a byte array extra; any other type shows the list of paths from the "images"
 * extra. The pager reports page changes back through onImageSelected, which rewrites the title.
 */
package com.belnovia.cube.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.ImageViewer;

import java.util.ArrayList;

public class ImageViewActivity extends BaseActivity implements ImageViewer.OnImageSelectedListener{

    private ImageViewer imagePager;
    private ArrayList<String> imageUrls;
    private int fileType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        setupToolbar();
        ViewPager pager = (ViewPager) findView(R.id.ac_image_view_pager);
        imagePager = new ImageViewer(this, pager);
        // The file type defaults to 1 when the extra is missing.
        fileType = getIntent().getIntExtra("file", 1);
        int index = getIntent().getIntExtra("index", 0);
        imageUrls = getIntent().getStringArrayListExtra("images");
        if (fileType == 3) {
            imagePager.setImageBytes(fileType, index, getIntent().getByteArrayExtra("data"));
            // For the byte-array type there is exactly one image, so the title is always "n / 1".
            setToolbarTitleText(String.format("%d / %d", index + 1, 1));
        } else {
            imagePager.setImagePaths(fileType, index, imageUrls);
            // The index is shown one-based: starting at index 0 of 4 paths gives "1 / 4".
            setToolbarTitleText(String.format("%d / %d", index + 1, imageUrls.size()));
        }
        imagePager.setListener(this);
    }

    @Override
    public void onImageSelected(int index) {
        if (fileType == 3) {
            setToolbarTitleText(String.format("%d / %d", index + 1, 1));
        } else {
            // imageUrls is only read for non-byte types, where onCreate has already loaded it from
            // the intent.
            setToolbarTitleText(String.format("%d / %d", index + 1, imageUrls.size()));
        }
    }
}
