// Stands in for LocalMedia of PictureSelector 2.x (com.luck.picture.lib.entity): one picked or taken
// picture, with only the members this app calls.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Local files of one picture: the original copy and, when compression was asked for, the
 * compressed JPEG. Cropping is not offered, so there is never a cut path.
 */
public class LocalMedia implements Serializable {

    private final String originalPath;
    private final String compressPath;

    public LocalMedia(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
