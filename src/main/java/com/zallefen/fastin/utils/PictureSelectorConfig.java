/*
 * Offers four launchers for the PictureSelector library: gallery and camera, each started from an
 * Activity or a Fragment, all limited to images with compression on.
 */
package com.zallefen.fastin.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * description：选图/拍照。结果都是压缩过的图片：相册回到 onActivityResult(188)，相机回到 909，
 * 由发起的 Activity 或 Fragment 接收。
 */
public class PictureSelectorConfig {

    /**
     * Gallery, images only, up to maxCount.
     */
    public static void initSingleConfig(Activity activity, int maxCount) {
        // maxCount goes to the library unchecked, so a value below 1 is not caught here.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxCount)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Sets no count limit: only the camera is opened, with the same compression as the gallery.
     */
    public static void initCameraConfig(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    /**
     * Mirrors initSingleConfig; keep the two in step when changing gallery options.
     */
    public static void initSingleConfigByFragment(Fragment fragment, int maxCount) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxCount)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Mirrors initCameraConfig; change both together.
     */
    public static void initCameraConfigByFragment(Fragment fragment) {
        PictureSelector.create(fragment)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .forResult(PictureConfig.REQUEST_CAMERA);
    }
}
