// Stands in for the FileProvider of PictureSelector 2.x (com.luck.picture.lib): shares the camera's
// output file with the camera app. Declared in the manifest with authority "<package>.luckProvider".
package com.luck.picture.lib;

import androidx.core.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
