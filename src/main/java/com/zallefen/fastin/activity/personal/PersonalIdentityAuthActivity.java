/*
 * Collects the emergency contact for identity verification and submits it together with identity
 * data from the launching Intent (photo paths, name and ID number) to the worker real-name
 * endpoint. Every tap first passes OnclickUtils.isFastClick2, and nothing is handled when it
 * returns false. After a 200 response the user info is refreshed through SystemUtils.getuserINfo2,
 * and the next screen is chosen from the IsWorkers and isPartner flags read in initData.
 */
package com.zallefen.fastin.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.firstparty.FirstPartyCertificationActivity;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.OnclickUtils;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;

import java.util.HashMap;

public class PersonalIdentityAuthActivity extends BaseActivity {
    @BindView(R.id.ed_phone_red)
    EditText edPhone;
    @BindView(R.id.ed_ownership)
    EditText edOwnership;
    @BindView(R.id.ed_name)
    EditText edName;
    /**
     * Copied unchanged from the Intent in initData. getStringExtra returns null for an absent
     * extra, and that null is then sent as is in doAuth.
     */
    String identityFrontPic, identityBackPic, headerPic, userName, idNum;
    boolean IsWorkers, isPartner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_identity_auth);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);  // 状态栏透明
        QMUIStatusBarHelper
                .setStatusBarLightMode(this); // 状态栏黑色字体
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
        initData();
    }

    public void initView() {

    }

    public void initData() {
        // A missing IsWorkers extra counts as a worker (default true). A missing isPartner extra
        // counts as not a partner (default false).
        IsWorkers = getIntent().getBooleanExtra("IsWorkers", true);
        isPartner = getIntent().getBooleanExtra("isPartner", false);
        identityBackPic = getIntent().getStringExtra("identityBackPic");
        identityFrontPic = getIntent().getStringExtra("identityFrontPic");
        headerPic = getIntent().getStringExtra("headerPic");
        userName = getIntent().getStringExtra("name");
        idNum = getIntent().getStringExtra("idNum");
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // The throttle applies to every case, back included, so a quick second tap on either
        // button is dropped.
        if (!OnclickUtils.isFastClick2()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // The order is phone, name, relationship. The first empty trimmed field shows its
                // toast and stops the submit.
                if (TextUtils.isEmpty(edPhone.getText().toString().trim())) {
                    Toast.makeText(this, "紧急联系人不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edName.getText().toString().trim())) {
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edOwnership.getText().toString().trim())) {
                    Toast.makeText(this, "归属关系不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                doAuth();
                break;
        }
    }

    public void doAuth() {
        // The identity values come straight from initData. Only the three contact values are read
        // from the inputs, trimmed as in the checks.
        HashMap<String, Object> map = new HashMap<>();
        map.put("back", identityFrontPic);
        map.put("hold", headerPic);
        map.put("idNo", idNum);
        map.put("just", identityBackPic);
        map.put("name", userName);
        map.put("urgentName", edName.getText().toString().trim());
        map.put("urgentPhone", edPhone.getText().toString().trim());
        map.put("urgentRelationship", edOwnership.getText().toString().trim());
        // Shown before the request starts. Each callback dismisses it before showing any message.
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/user/workerRealName", map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // onError shows a fixed retry message, while onFailed shows the message passed in.
                Toast.makeText(PersonalIdentityAuthActivity.this, "认证失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(PersonalIdentityAuthActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (code == 200) {

                    ToastUtils.showShort("认证提交成功!");
                    // The user info is refreshed before navigating so the following screens see
                    // the new verification state.
                    SystemUtils.getuserINfo2();
                    // Workers go on to PersonalIdentityAuthThreeActivity. Everyone else goes to
                    // FirstPartyCertificationActivity with the isPartner value read in
                    // initData. This screen is not finished, so back returns to it.
                    if (IsWorkers) {
                        startActivity(new Intent(PersonalIdentityAuthActivity.this,
                                PersonalIdentityAuthThreeActivity.class));
                    } else {
                        Intent intent = new Intent(PersonalIdentityAuthActivity.this,
                                FirstPartyCertificationActivity.class);
                        intent.putExtra("isPartner", isPartner);
                        startActivity(intent);
                    }
                } else {
                    // String concatenation shows a null msg as the text "null". The screen stays
                    // open so the user can resubmit.
                    Toast.makeText(PersonalIdentityAuthActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
