/*
 * Crops an image to a square and returns it as a JPEG file path to the caller. The source path
 * comes from the launching intent's data URI. Pressing OK crops once, frees the view's bitmap,
 * shows a loading dialog, and after a one-second delay a starter runnable takes over.
 * SaveCroppedImageTask writes the bitmap on a background thread, reports a result code and always
 * finishes the activity. outputFile and progressDialog are shared between the activity and the
 * task.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.view.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends BaseActivity {

    private CropImage cropView;
    private String imagePath;
    Bitmap croppedBitmap;
    private File outputFile;
    private boolean cropping;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_crop_image);
        setToolbarTitle(R.string.crop);
        cropView = (CropImage) findViewById(R.id.ac_crop_image_image);
        imagePath = getIntent().getData().getPath();
        cropView.setImageFilePath(imagePath);
        cropView.setAspectRatio(1, 1);
        // The cropping flag blocks a second crop request while one is in progress.
        cropping = false;
        // Runs GcRunnable on this thread's looper one second after creation.
        new Handler().postDelayed(new GcRunnable(this), 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ac_crop_image, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ac_crop_image_ok:
                if (cropView.isNotReady()) {
                    // Before the view is ready, the press is reported as unhandled and nothing is
                    // cropped.
                    return false;
                }
                if (!cropping) {
                    cropping = true;
                    croppedBitmap = cropView.getCroppedImage();
                    // The view's full bitmap is recycled once the crop is taken, so only the
                    // cropped bitmap stays in memory; the view should not draw it again.
                    cropView.getViewBitmap().recycle();
                    System.gc();
                    Runtime.getRuntime().gc();
                    progressDialog = CubeUtils.getLoadingDialog(this, true);
                    progressDialog.show();
                    new Handler().postDelayed(new CropTaskStarter(this), 1000);
                }
            // The OK case has no break, so after starting a crop it falls through here and the
            // base class also sees the item.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private File createOutputFile() {
        // File name is the current time in milliseconds under the app's temp directory; the field
        // keeps it so the task can read it later.
        outputFile = new File(CubeApplication.getTempPath() + "/" + System.currentTimeMillis());
        return outputFile;
    }

    /**
     * Result codes: 0 saved, 1 bitmap under 100 px on a side, 2 output file could not be written.
     */
    class SaveCroppedImageTask extends AsyncTask<Bitmap, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so outputFile is set before the
            // background write uses it.
            createOutputFile();
        }

        @Override
        protected Integer doInBackground(Bitmap... bitmaps) {
            return saveBitmap(bitmaps);
        }

        @Override
        protected void onPostExecute(Integer result) {
            showResult(result);
        }

        protected Integer saveBitmap(Bitmap... params) {
            try {
                Bitmap bitmap = params[0];
                // Either side under 100 pixels gives code 1, and nothing is written.
                if (bitmap.getWidth() < 100 || bitmap.getHeight() < 100) {
                    return 1;
                }
                // Try-with-resources closes the stream even when compress or flush throws; either
                // exception type maps to code 2.
                try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                    // jpeg
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                    fileOutputStream.flush();
                }
                // The bitmap is recycled only after a write has finished.
                bitmap.recycle();
                System.gc();
                Runtime.getRuntime().gc();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return 2;
            } catch (IOException e) {
                e.printStackTrace();
                return 2;
            }
            return 0;
        }

        protected void showResult(Integer result) {
            // The dialog shown at crop time is dismissed for every result code.
            progressDialog.dismiss();
            switch (result) {
                case 2:
                    showToast(R.string.crop_failed);
                    break;
                case 0:
                    Intent intent = new Intent();
                    // On success the caller receives the absolute file path under the "data"
                    // extra. For codes 1 and 2 setResult is never called, so the caller gets
                    // RESULT_CANCELED.
                    intent.putExtra("data", outputFile.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    break;
                case 1:
                    showToast(R.string.photo_is_small);
                    break;
            }
            finish();
        }
    }
}
