/*
 * Shows a menu screen with three actions. Back closes it, one button opens
 * InsuranceAllWorkersListActivity, and the other opens InsuranceProjectListActivity for the
 * per-project lists and uploads.
 */
package com.zallefen.fastin.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.utils.StatusBarUtil;

public class InsuranceWorkerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_worker_home);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // No data is loaded here. The screen only applies the translucent, light status bar and
        // pads the top view to sit below it.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
    }

    @OnClick({R.id.iv_back, R.id.tv_insurance_user, R.id.tv_insurance_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_insurance_user:
                startActivity(new Intent(this, InsuranceAllWorkersListActivity.class));
                break;

            case R.id.tv_insurance_upload:
                startActivity(new Intent(this, InsuranceProjectListActivity.class));
                break;
        }
    }
}
