// Stands in for PictureSelector of PictureSelector 2.x (com.luck.picture.lib): starts picking pictures
// from the device or taking one with the camera, and reads the result, with only the members this
// app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: {@code PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
 * .maxSelectNum(n).compress(true).forResult(PictureConfig.CHOOSE_REQUEST)}; the caller's
 * onActivityResult then reads {@link #obtainMultipleResult(Intent)}.
 */
public final class PictureSelector {

    static final String EXTRA_RESULT = "com.luck.picture.lib.result";

    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /** The result goes to the activity's onActivityResult. */
    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /** The result goes to the fragment's onActivityResult. */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** Pick pictures from the device (mimeType: PictureMimeType.ofImage()). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    /** Take one picture with the camera (mimeType: PictureMimeType.ofImage()). */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    /** The pictures delivered to onActivityResult; empty when nothing was picked. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = data == null ? null : (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
        return result == null ? new ArrayList<LocalMedia>() : result;
    }
}
