// Stands in for BuildBean of DialogUI (com.dou361.dialogui.bean): what the DialogUIUtils.show*
// methods return; show() shows the built dialog.
package com.dou361.dialogui.bean;

import android.app.Dialog;

/**
 * A built dialog waiting to be shown.
 */
public class BuildBean {

    private final Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
