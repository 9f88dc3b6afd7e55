// Part of the stand-in for smartown's certificate camera (win.smartown.android.library.certificateCamera):
// shares CameraActivity's output file with the camera app. Declared in the manifest with authority
// "<package>.certificateCameraProvider".
package win.smartown.android.library.certificateCamera;

import androidx.core.content.FileProvider;

public class CameraFileProvider extends FileProvider {
}
