// Stands in for DialogUIUtils of DialogUI (com.dou361.dialogui), with only the members this app
// calls: an action sheet, a loading dialog, a dialog around a given view, and a null-safe dismiss.
package com.dou361.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;

import java.util.List;

/**
 * Builds the dialogs; each {@code show*} method returns a {@link BuildBean} whose {@code show()}
 * shows the dialog and returns it. Views are built in code.
 */
public class DialogUIUtils {

    private static Context appContext;

    /** Application init (called from the Application class); keeps the application context. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Bottom action sheet: one row per item and a bottom button labelled bottomTxt. A tap on a row
     * or on the button closes the sheet and reports it to the listener.
     */
    public static BuildBean showSheet(Context context, List<TieBean> datas, CharSequence bottomTxt, int gravity,
                                      boolean cancelable, boolean outsideTouchable,
                                      final DialogUIItemListener listener) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int gap = dp(context, 8);
        root.setPadding(gap, gap, gap, gap);
        final Dialog dialog = newDialog(context, root, gravity, cancelable, outsideTouchable);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackground(roundRect(context, Color.WHITE));
        root.addView(items);
        for (int i = 0; i < datas.size(); i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0xFFE5E5E5);
                items.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final String title = datas.get(i).getTitle();
            final int position = i;
            TextView item = sheetRow(context, title);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemClick(title, position);
                    }
                }
            });
            items.addView(item);
        }
        if (!TextUtils.isEmpty(bottomTxt)) {
            TextView bottom = sheetRow(context, bottomTxt);
            bottom.setBackground(roundRect(context, Color.WHITE));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = gap;
            bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onBottomBtnClick();
                    }
                }
            });
            root.addView(bottom, params);
        }
        return new BuildBean(dialog);
    }

    /** Loading dialog: a spinner with msg beside (isVertical: below) it, on a white or dark card. */
    public static BuildBean showLoading(Context context, CharSequence msg, boolean isVertical, boolean cancelable,
                                        boolean outsideTouchable, boolean isWhiteBg) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        int padding = dp(context, 16);
        root.setPadding(padding, padding, padding, padding);
        root.setBackground(roundRect(context, isWhiteBg ? Color.WHITE : 0xCC000000));
        root.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(context);
            text.setText(msg);
            text.setTextColor(isWhiteBg ? Color.BLACK : Color.WHITE);
            text.setPadding(padding, padding / 2, padding, padding / 2);
            root.addView(text);
        }
        return new BuildBean(newDialog(context, root, Gravity.CENTER, cancelable, outsideTouchable));
    }

    /** Dialog showing rootView, placed by gravity. */
    public static BuildBean showCustomAlert(Context context, View rootView, int gravity, boolean cancelable,
                                            boolean outsideTouchable) {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return new BuildBean(newDialog(context, rootView, gravity, cancelable, outsideTouchable));
    }

    /** Dismisses each dialog that is not null and still showing. */
    public static void dismiss(DialogInterface... dialogs) {
        if (dialogs == null) {
            return;
        }
        for (DialogInterface dialog : dialogs) {
            if (dialog == null || (dialog instanceof Dialog && !((Dialog) dialog).isShowing())) {
                continue;
            }
            dialog.dismiss();
        }
    }

    private static Dialog newDialog(Context context, View content, int gravity, boolean cancelable,
                                    boolean outsideTouchable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        return dialog;
    }

    private static TextView sheetRow(Context context, CharSequence text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(0xFF007AFF);
        row.setMinHeight(dp(context, 50));
        return row;
    }

    private static GradientDrawable roundRect(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(context, 8));
        return drawable;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
