// Stands in for PictureConfig of PictureSelector 2.x (com.luck.picture.lib.config): the request codes
// this app passes to forResult and matches in onActivityResult.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** Request code for picking from the gallery. */
    public static final int CHOOSE_REQUEST = 188;
    /** Request code for taking a photo. */
    public static final int REQUEST_CAMERA = 909;

    private PictureConfig() {
    }
}
