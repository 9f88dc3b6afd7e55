// Stands in for PictureSelectionModel of PictureSelector 2.x (com.luck.picture.lib): the options of
// one pick and its start, with only the members this app's PictureSelectorConfig calls.
package com.luck.picture.lib;

import android.content.Intent;

/**
 * Options of one gallery pick or camera shot; {@link #forResult(int)} starts it.
 */
public final class PictureSelectionModel {

    private final PictureSelector selector;
    private final boolean camera;
    private int maxSelectNum = 9;
    private boolean compress;

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
    }

    /** At most this many pictures are returned from the gallery. */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Also write a compressed JPEG of each picture (getCompressPath). */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Starts picking; the result arrives in onActivityResult with this request code. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(selector.activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_CAMERA, camera)
                .putExtra(PictureSelectorActivity.EXTRA_MAX, maxSelectNum)
                .putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress);
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }
}
