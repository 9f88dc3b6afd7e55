package com.zallefen.fastin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zallefen.fastin.activity.login.UserPrivActivityV3;
import com.zallefen.fastin.utils.SpUtil;

/**
 * Launcher. The first start asks for privacy consent through UserPrivActivityV3; once agreed, the
 * consent is stored and every start goes straight on to HomeActivity.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Result codes of UserPrivActivityV3: agreed / cancelled.
     */
    public static final int RESULT_OK1 = 1001;
    public static final int RESULT_CANCEL1 = 1002;

    private static final int REQUEST_PRIVACY = 1000;
    private static final String PRIVACY_AGREED = "privacy_agreed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SpUtil.getBoolean(this, PRIVACY_AGREED, false)) {
            goHome();
        } else if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, UserPrivActivityV3.class), REQUEST_PRIVACY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PRIVACY) {
            return;
        }
        if (resultCode == RESULT_OK1) {
            SpUtil.putBoolean(this, PRIVACY_AGREED, true);
            goHome();
        } else {
            // RESULT_CANCEL1 (or the screen closed any other way): leave the app.
            finish();
        }
    }

    private void goHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
