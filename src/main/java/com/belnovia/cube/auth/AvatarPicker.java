package com.belnovia.cube.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.activity.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image, has CropImageActivity cut it square and hands the cropped file to the listener.
 * Both requests go through the fragment, so their results come back to it.
 */
public class AvatarPicker {
    static final int REQ_PICK = 11;
    static final int REQ_CROP = 12;

    public interface Listener {
        void onPhotoPicked(File avatar);
    }

    final Fragment host;
    final Listener listener;

    public AvatarPicker(Fragment host, Listener listener) {
        this.host = host;
        this.listener = listener;
    }

    public void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        host.startActivityForResult(intent, REQ_PICK);
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQ_PICK) {
            Context context = host.getActivity();
            File dir = new File(CubeApplication.getTempPath());
            dir.mkdirs();
            File file = new File(dir, "picked_" + System.currentTimeMillis());
            try (InputStream in = context.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            host.startActivityForResult(new Intent(context, CropImageActivity.class).setData(Uri.fromFile(file)), REQ_CROP);
        } else if (requestCode == REQ_CROP) {
            listener.onPhotoPicked(new File(data.getStringExtra("data")));
        }
    }
}
