/*
 * Shows a consent screen with a long service and privacy notice whose two 《…》 titles open web
 * pages. It reports the user's choice to the caller through result codes defined in
 * SplashActivity. Confirm returns RESULT_OK1, while cancel and the back key both return
 * RESULT_CANCEL1. Every exit passes no data intent and finishes the activity.
 */
package com.zallefen.fastin.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.SplashActivity;

public class UserPrivActivityV3 extends Activity {

    Context context;
    @BindView(R.id.tv_private)
    TextView tvPrivate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_login_tips);
        ButterKnife.bind(this);
        String str = "您将要开始使用的易招应用是由易招科技有限公司开发、拥有、运营的招聘求职信息服务平台。本应用的使用需要联网。接入互联网产生的流量费用请咨询当地的网络运营商。我们承诺会采取业界先进的安全措施保护您的信息安全。在您使用本应用时,我们会向您申请或获取定位、相机、相册、麦克风、通知等权限,同时需要您的设备信息、日志信息用于信息发布、打击违法违规行为及防止平台用户个人信息泄露等功能。点击“同意”,视为您已阅读并同意易招《服务协议》、《隐私政策》及上述内容。";
        context = this;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(str);

        // The same link scheme as the login screen: the first 《 opens type 0 and the last opens
        // type 1. Each title is six characters with its brackets, so index + 6 ends right after
        // its 》.
        int index = str.indexOf("《");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(UserPrivActivityV3.this, WebviewActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("url", "http://api.app.example/api/mianze.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线,设置字体颜色
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_42d0e5));
                ds.setUnderlineText(false);
            }
        }, index, index + 6, 0);

        // Finds the second title; this relies on the notice containing exactly two 《.
        int last = str.lastIndexOf("《");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(UserPrivActivityV3.this, WebviewActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("url", "http://api.app.example/api/yinsi.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线,设置字体颜色
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_42d0e5));
                ds.setUnderlineText(false);
            }
        }, last, last + 6, 0);

        // LinkMovementMethod is what routes taps to the two ClickableSpans.
        tvPrivate.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivate.setText(ssb, TextView.BufferType.SPANNABLE);

    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // No data intent is attached, so the caller can tell the outcomes apart only by
                // the result code.
                setResult(SplashActivity.RESULT_OK1, null);
                finish();
                break;
            case R.id.tv_cancel:
                setResult(SplashActivity.RESULT_CANCEL1, null);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Turns the back key into the same cancel result as the cancel button; without this, the
        // default back handling would finish with RESULT_CANCELED instead of RESULT_CANCEL1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(SplashActivity.RESULT_CANCEL1, null);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
