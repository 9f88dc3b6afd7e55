// Stands in for MaterialDialog of material-dialogs 0.9.x (com.afollestad.materialdialogs), with
// only the members this app calls: a dialog showing a custom layout.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * Dialog whose content is the custom layout given to {@link Builder#customView(int, boolean)}.
 */
public class MaterialDialog extends Dialog {

    private final FrameLayout root;

    private MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new FrameLayout(builder.context);
        if (builder.customViewRes != 0) {
            ViewGroup holder = root;
            if (builder.wrapInScrollView) {
                holder = new ScrollView(builder.context);
                root.addView(holder);
            }
            holder.addView(LayoutInflater.from(builder.context).inflate(builder.customViewRes, holder, false));
        }
        setContentView(root);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    /** The dialog's root view; the custom layout's views are found through it. */
    public View getView() {
        return root;
    }

    public static class Builder {

        private final Context context;

        private int customViewRes;

        private boolean wrapInScrollView;

        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
