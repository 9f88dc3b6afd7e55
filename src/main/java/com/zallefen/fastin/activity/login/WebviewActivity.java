/*
 * Shows one agreement page in a WebView under a fixed top bar. The title comes from the "type"
 * extra. The "url" extra, when it is not empty, is loaded in place, and the back arrow closes the
 * screen.
 */
package com.zallefen.fastin.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.utils.StatusBarUtil;

/**
 * Shows an agreement page. Extras: "type" picks the title (0 user agreement, 1 privacy policy,
 * 2 disclaimer) and "url" is the page loaded.
 */
public class WebviewActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Runs after translucent(), which lets the layout draw under the status bar, so the top
        // bar is padded clear of it.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));

        int type = getIntent().getIntExtra("type", 0);
        // A type other than 1 or 2 gets the user-agreement title, and so does a missing extra,
        // which reads as 0.
        if (type == 1) {
            tvTitle.setText("隐私政策");
        } else if (type == 2) {
            tvTitle.setText("免责声明");
        } else {
            tvTitle.setText("用户协议");
        }
        // Links inside the page open in this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // With a null or empty url nothing is loaded and the page stays blank under its title.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
