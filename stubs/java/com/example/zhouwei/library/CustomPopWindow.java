// Stands in for CustomPopWindow of CustomPopwindow (com.example.zhouwei.library), with only the
// members this app calls: a builder around android.widget.PopupWindow.
package com.example.zhouwei.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow showing one content view, built by {@link PopupWindowBuilder}.
 */
public class CustomPopWindow {

    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // A width or height of 0 from size() is passed to the PopupWindow as is. The library falls
        // back to WRAP_CONTENT for both sides when either one is 0.
        popupWindow = new PopupWindow(builder.contentView, builder.width, builder.height);
        popupWindow.setTouchable(builder.touchable);
        popupWindow.setFocusable(builder.focusable);
        // A touch outside dismisses the window only when enabled on both counts.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(builder.outsideTouchDismiss && builder.outsideTouchable);
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public static class PopupWindowBuilder {

        private View contentView;

        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        private boolean touchable = true;

        private boolean focusable = true;

        private boolean outsideTouchable = true;

        private boolean outsideTouchDismiss = true;

        /** The context is not needed here: the content view comes ready-made through setView. */
        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.contentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            this.outsideTouchDismiss = dismiss;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
