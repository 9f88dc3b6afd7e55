/*
 * Shows the password-change screen: it inflates its layout, binds the two new-password fields, and
 * applies a translucent status bar in light mode with padding on the top view. Clicks on the back
 * and confirm views arrive in one handler, where back closes the screen.
 */
package com.zallefen.fastin.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.utils.StatusBarUtil;

public class PersonalSetPwdActivity extends BaseActivity {

    @BindView(R.id.ed_new_pwd)
    EditText edNewPwd;
    @BindView(R.id.ed_new_pwd2)
    EditText edNewPwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_set_pwd);
        // Binding has to follow setContentView so the password fields resolve against the inflated
        // layout.
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
    }

    public void initView() {

    }

    public void initData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                break;
        }
    }
}
