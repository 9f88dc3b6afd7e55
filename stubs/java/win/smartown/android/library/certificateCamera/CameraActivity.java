// Stands in for CameraActivity of smartown's certificate camera (win.smartown.android.library.certificateCamera):
// takes a photo of an ID card or licence and returns the saved file's path, with only the members
// this app calls. Declared in the manifest (no layout: the device's camera app takes the picture).
package win.smartown.android.library.certificateCamera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Started for request code 19; answers result code 20 with the JPEG's path when a photo was taken.
 */
public class CameraActivity extends Activity {

    private static final int REQUEST_CODE = 19;
    private static final int RESULT_CODE = 20;
    private static final String[] HINTS = {"请拍摄身份证人像面", "请拍摄身份证国徽面", "请拍摄营业执照"};

    private File photo;

    /** type 1: ID card front, 2: ID card back, 3: business licence. */
    public static void openCertificateCamera(Activity activity, int type) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class).putExtra("type", type), REQUEST_CODE);
    }

    /** The taken photo's file path, or null. */
    public static String getResult(Intent data) {
        return data.getStringExtra("result");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photo = (File) savedInstanceState.getSerializable("photo");
            return;
        }
        int type = getIntent().getIntExtra("type", 1);
        if (type >= 1 && type <= HINTS.length) {
            Toast.makeText(this, HINTS[type - 1], Toast.LENGTH_LONG).show();
        }
        photo = new File(getExternalCacheDir(), "certificate_" + System.currentTimeMillis() + ".jpg");
        try {
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".certificateCameraProvider", photo);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1);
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
        if (resultCode == RESULT_OK && photo.length() > 0) {
            setResult(RESULT_CODE, new Intent().putExtra("result", photo.getPath()));
        }
        finish();
    }
}
