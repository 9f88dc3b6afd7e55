/*
 * Builds and shows a two-button tip dialog from the dialog_tips layout through MaterialDialog.
 * Title, body and confirm text are filled in only when the caller passes non-empty strings. When
 * the body contains the phrase 免责声明, that phrase becomes a green clickable link that opens the
 * disclaimer page in WebviewActivity. Either button dismisses the dialog and then hands the
 * caller's position back to a ListItemListener, with a boolean that tells which button was
 * pressed.
 */
package com.zallefen.fastin.utils;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.WebviewActivity;

/**
 * dialog
 **/
public class DialogUtils {
    MaterialDialog materialDialog;


    /**
     * Returns the dialog after it is already showing, so the caller can dismiss it later. The
     * postion argument is not used by the dialog itself and is only handed back to the listener. A
     * null listener is allowed, and then the buttons simply close the dialog.
     */
    public static MaterialDialog dialogShowNormal(final Context mConttext, String content, String title, String Confirm, final int postion, final ListItemListener listener) {
        // Tapping outside does not cancel the dialog, which leaves the two buttons as the way to
        // get a listener callback.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(mConttext)
                .canceledOnTouchOutside(false)
                .customView(R.layout.dialog_tips, false).build();
        // A transparent window background lets the custom layout supply the visible background.
        materialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView tvTitle = materialDialog.getView().findViewById(R.id.tvTitle);

        TextView tv_content = materialDialog.getView().findViewById(R.id.tv_content);
        TextView tvCancel = materialDialog.getView().findViewById(R.id.tv_cancel);
        TextView tvConfirm = materialDialog.getView().findViewById(R.id.tv_confirm);
        if (!TextUtils.isEmpty(content) && content.contains("免责声明")) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(content);
            // indexOf finds only the first occurrence, and the span covers exactly four
            // characters, the length of the phrase. For example, with content 请阅读免责声明, start is 3
            // and the span covers indices 3 to 7.
            int start = content.indexOf("免责声明");
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(mConttext, WebviewActivity.class);
                    intent.putExtra("type", 2);
                    // Builds the same address as ConstantVersion3.URL_MZ, but by inline
                    // concatenation.
                    intent.putExtra("url", ConstantVersion3.URL + "/api/mianze.html");
                    mConttext.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mConttext.getResources().getColor(R.color.color_00c750));
                    ds.setUnderlineText(false);
                }
            }, start, start + 4, 0);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the
            // phrase would be coloured but not react.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(ssb, TextView.BufferType.SPANNABLE);
        } else if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);

        }
        // An empty title or confirm text leaves whatever the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(Confirm)) {
            tvConfirm.setText(Confirm);

        }


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closed. Cancel passes true as the second argument.
                materialDialog.dismiss();
                if (listener != null) {
                    listener.goToConfirm(postion, true);
                }
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                if (listener != null) {
                    // Confirm passes false as the second argument.
                    listener.goToConfirm(postion, false);
                }
            }
        });
        materialDialog.show();
        return materialDialog;
    }


    public interface ListItemListener {

        /**
         * 按钮点击回调，istrue 为 true 表示点击了取消
         */
        void goToConfirm(int position, boolean istrue);

    }
}
