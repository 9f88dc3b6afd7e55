/*
 * Screen for creating or editing a resume; the intent extra "type" chooses which title is shown,
 * and both header buttons simply close the screen.
 */
package com.zallefen.fastin.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.utils.StatusBarUtil;

public class ResumeDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    int type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_detail);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);//设置状态栏透明
        QMUIStatusBarHelper.setStatusBarLightMode(this);//设置状态栏黑色文字、图标
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.top_view));
        // Defaults to 0 when the extra is absent, which gives the new-resume title; only 1 gives
        // the edit title.
        type=getIntent().getIntExtra("type",0);
        if(type==1){
            tvTitle.setText("修改简历");
        }else{
            tvTitle.setText("新建简历");
        }
        initView();
    }

    public void initView(){

    }

    public void initData(){

    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The confirm button only closes the screen, exactly like the back button; nothing is
            // sent or stored here.
            case R.id.tv_confirm:
                finish();
                break;
        }
    }
}
