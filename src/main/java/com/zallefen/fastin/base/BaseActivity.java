/*
 * Registers every activity with ActivityCollector on creation and removes it on destruction, and
 * gives each one a loading dialog that subclasses can show while work runs. onCreate builds the
 * dialog right after registration, so it exists before any subclass code that follows
 * super.onCreate. onDestroy dismisses the dialog if it is still showing and drops the reference
 * before unregistering.
 */
package com.zallefen.fastin.base;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zallefen.fastin.R;
import com.zallefen.fastin.utils.ActivityCollector;

public class BaseActivity extends AppCompatActivity {

    public MaterialDialog processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setProcessDialog();
    }

    protected void setProcessDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_loading, false)
                .canceledOnTouchOutside(false);
        MaterialDialog dialog = builder.build();
        processDialog = dialog;
        // The transparent window background leaves only the custom loading layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 禁用返回键
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.getProcessDialog() != null) {
            if (this.getProcessDialog().isShowing()) {
                this.getProcessDialog().dismiss();
            }
            // Passing null selects the overload that only assigns the field, not the no-argument
            // one that builds a new dialog.
            this.setProcessDialog(null);
        }
        ActivityCollector.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public void setProcessDialog(MaterialDialog processDialog) {
        this.processDialog = processDialog;
    }

    public MaterialDialog getProcessDialog() {
        return this.processDialog;
    }

}
