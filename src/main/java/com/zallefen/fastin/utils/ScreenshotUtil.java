/*
 * Draws an activity's decor view into a bitmap and writes it to the gallery as a PNG through
 * MediaStore. The first method returns a Chinese message for the outcome and the second a boolean;
 * once the insert has succeeded, any later failure deletes the new row.
 */
package com.zallefen.fastin.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.OutputStream;

/**
 * description：截屏保存到相册
 */
public class ScreenshotUtil {

    /**
     * Draws the activity's window into a bitmap and saves it to the gallery. Returns the text to
     * show.
     */
    public static String saveScreenshortFromActivity(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Before layout the view has zero size, and createBitmap throws on a zero width or height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return "截图失败";
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        boolean saved = saveImageToGallery(bitmap, activity);
        // Recycled right after saving, so the bitmap must not be used afterwards.
        bitmap.recycle();
        return saved ? "截图已保存到相册" : "截图保存失败";
    }

    /**
     * Inserts the bitmap as a PNG into MediaStore's images.
     */
    public static boolean saveImageToGallery(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The millisecond time keeps the names of separate saves apart.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "fastin_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = resolver.openOutputStream(uri);
            // When out is null, compress is never called and ok is false.
            boolean ok = out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            if (out != null) {
                out.close();
            }
            if (!ok) {
                resolver.delete(uri, null, null);
            }
            return ok;
        } catch (Exception e) {
            // uri is still null if the insert itself threw, so there is nothing to delete.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return false;
        }
    }
}
