// Stands in for PictureSelectorActivity of PictureSelector 2.x (com.luck.picture.lib): runs the
// device's picture picker or camera, copies and compresses the pictures, and returns them to the
// caller. Declared in the manifest (no layout: it shows nothing itself).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera mode: the camera app writes into a file under the external cache dir, shared through
 * {@link PictureFileProvider}. Gallery mode: ACTION_GET_CONTENT for images, at most maxSelectNum
 * kept. Each picture is copied to the cache dir (original path) and, if asked, re-encoded as a JPEG
 * of at most 1920 px a side, turned upright (compress path).
 */
public class PictureSelectorActivity extends Activity {

    /**
     * Unlike the PictureSelector library, whose activity shows its own album grid, this stub hands
     * picking to the device's picker (ACTION_GET_CONTENT) or camera app. The returned pictures are
     * then copied, and compressed if asked, on a background thread, and sent back as LocalMedia in
     * the result intent. The camera file is saved across recreation so that onActivityResult can
     * still find it.
     */
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_MAX = "maxSelectNum";
    static final String EXTRA_COMPRESS = "compress";
    private static final int MAX_SIDE = 1920;

    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photo = (File) savedInstanceState.getSerializable("photo");
            return;
        }
        try {
            if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
                photo = new File(getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                Uri output = FileProvider.getUriForFile(this, getPackageName() + ".luckProvider", photo);
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, output)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1), 1);
            }
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo", photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        if (photo != null) {
            uris.add(Uri.fromFile(photo));
        } else if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        final int max = photo != null ? 1 : getIntent().getIntExtra(EXTRA_MAX, 1);
        final boolean compress = getIntent().getBooleanExtra(EXTRA_COMPRESS, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<LocalMedia> result = new ArrayList<>();
                // The system picker does not enforce maxSelectNum as the library's album does, so
                // pictures beyond the limit are dropped here in the order returned.
                for (int i = 0; i < uris.size() && result.size() < max; i++) {
                    try {
                        result.add(load(uris.get(i), i, compress));
                    } catch (IOException | RuntimeException e) {
                        // An unreadable picture is left out.
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, result));
                        finish();
                    }
                });
            }
        }).start();
    }

    private LocalMedia load(Uri uri, int index, boolean compress) throws IOException {
        String stamp = System.currentTimeMillis() + "_" + index;
        File original = photo;
        if (original == null) {
            original = new File(getCacheDir(), "picture_" + stamp);
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(original)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        String compressPath = null;
        if (compress) {
            File target = new File(getCacheDir(), "compress_" + stamp + ".jpg");
            compressPath = compress(original, target) ? target.getPath() : null;
        }
        return new LocalMedia(original.getPath(), compressPath);
    }

    /** Writes source as an upright JPEG of at most MAX_SIDE px a side; false if it is no image. */
    private static boolean compress(File source, File target) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            return false;
        }
        int degrees;
        switch (new ExifInterface(source.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        try (OutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }
}
