// Stands in for PictureMimeType of PictureSelector 2.x (com.luck.picture.lib.config): the media kind
// passed to openGallery/openCamera. Only images are offered.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Images only. */
    public static int ofImage() {
        return 1;
    }
}
