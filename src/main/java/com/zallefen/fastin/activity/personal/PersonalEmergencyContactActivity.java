/*
 * Lets the user edit their saved emergency contact. It prefills relationship, name and phone from
 * the user stored through SpUtil, requests an SMS code for the entered phone, then posts phone,
 * code, name and relationship to the contacts update endpoint. The countdown on the code label
 * starts only after the SMS request answers with code 200, and onDestroy cancels it. Both requests
 * show the shared progress dialog before sending and dismiss it from their callbacks.
 */
package com.zallefen.fastin.activity.personal;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.HashMap;

public class PersonalEmergencyContactActivity extends BaseActivity {

    @BindView(R.id.ed_new_phone)
    EditText edNewPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.ed_new_code)
    EditText edNewCode;
    /**
     * Filled in initView from the stored user and used only there to prefill the three inputs.
     */
    UserInfoBean userInfoBean;
    @BindView(R.id.ed_relation)
    EditText edRelation;
    @BindView(R.id.ed_name)
    EditText edName;
    /**
     * Set in sendsms on each successful send. Kept here so onDestroy can cancel it, which stops
     * ticks from writing to the label after the screen is gone.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalemergency_contact);

        // Binding must run before initView, which writes into the bound EditTexts. Before binding
        // those fields are still null.
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);  // 状态栏透明
        QMUIStatusBarHelper
                .setStatusBarLightMode(this); // 状态栏黑色字体
        // Pads the top bar so its content sits below the now-translucent status bar.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
        initData();
    }

    public void initView() {
        // When no user is stored, the inputs are left empty and the user types everything.
        userInfoBean = SpUtil.getUser(this);
        if (userInfoBean != null) {
            edRelation.setText(userInfoBean.getUrgentRelationship());
            edName.setText(userInfoBean.getUrgentName());
            edNewPhone.setText(userInfoBean.getUrgentPhone());
        }
    }

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }


    @OnClick({R.id.iv_back, R.id.tv_code, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // While the countdown runs the label is not clickable, so this case cannot fire again
            // until onFinish restores it.
            case R.id.tv_code:
//                发送验证码
                if (TextUtils.isEmpty(edNewPhone.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the trimmed length is checked, not the characters. A 10-character entry is
                // rejected, while 11 or more characters pass, including a 12-character one.
                if (edNewPhone.getText().toString().trim().length() < 11) {
                    Toast.makeText(this, "手机号输入错误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendsms(tvCode, edNewPhone.getText().toString().trim());
                break;
            case R.id.tv_confirm:

//                格式效验
                if (TextUtils.isEmpty(edNewPhone.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (edNewPhone.getText().toString().trim().length() < 11) {
                    Toast.makeText(this, "手机号输入错误！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The code is checked here only for being present. Whether it matches is decided
                // by the server in updatePhone.
                if (TextUtils.isEmpty(edNewCode.getText().toString().trim())) {
                    Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The checks run in order phone, length, code, name, relationship. The first one
                // that fails shows its toast and returns, so only one message appears per tap.
                if (TextUtils.isEmpty(edName.getText().toString().trim())) {
                    Toast.makeText(this, "请输入姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(edRelation.getText().toString().trim())) {
                    Toast.makeText(this, "请输入与联系人关系！", Toast.LENGTH_SHORT).show();
                    return;
                }

                updatePhone();
                break;
        }
    }

    public void updatePhone() {
        HashMap<String, Object> map = new HashMap<>();
        // Every value is the trimmed text of its input, matching what the checks in onViewClicked
        // tested.
        map.put("urgentPhone", edNewPhone.getText().toString().trim());
        map.put("code", edNewCode.getText().toString().trim());
        map.put("urgentName", edName.getText().toString().trim());
        map.put("urgentRelationship", edRelation.getText().toString().trim());
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/user/updContacts", map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {

            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // A 200 code closes the screen after the success toast. Any other code keeps the
                // screen open and shows the server message so the user can correct the input.
                if (code == 200) {
                    ToastShowImg.showText(PersonalEmergencyContactActivity.this, "修改成功");
                    finish();
                } else {
                    ToastShowImg.showText(PersonalEmergencyContactActivity.this, msg);
                }
            }
        });
    }


    /*   验证码方法*/
    public void sendsms(TextView tv, String phone) {
        // The tv argument is handed to the countdown, which disables it and rewrites its text each
        // second.
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/sms/sms", map).subscribe(new BaseServer() {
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

                Toast.makeText(PersonalEmergencyContactActivity.this, "短信发送失败，请稍后发送！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailed(String msg) {

                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(PersonalEmergencyContactActivity.this, "短信发送失败，请稍后发送！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (code == 200) {
                    // The constructor starts the countdown right away and makes the label
                    // unclickable, so no separate start call is needed.
                    mCountDownTimer = new countDownTimer<>(tv);
                    Toast.makeText(PersonalEmergencyContactActivity.this, "验证码发送成功！", Toast.LENGTH_LONG).show();
                } else {
                    // String concatenation turns a null msg into the text "null" instead of
                    // throwing.
                    Toast.makeText(PersonalEmergencyContactActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // 60 秒倒计时，期间验证码按钮不可点击
    public class countDownTimer<T> extends CountDownTimer {
        /**
         * The label the countdown drives. It is set once in the constructor and written on every
         * tick and on finish.
         */
        private TextView mTextView;

        /**
         * The generic argument is cast to TextView, so passing any other type throws
         * ClassCastException here.
         */
        public countDownTimer(T text) {
            // Runs 60000 ms in total with a tick every 1000 ms, which gives about 60 label
            // updates.
            super(60000, 1000);
            mTextView = (TextView) text;
            mTextView.setClickable(false);
            start();
        }

        /**
         * 显示重新开始
         */
        public void startVIew() {
            // Disables the label again before restarting, because onFinish re-enabled it.
            mTextView.setClickable(false);
            start();
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the seconds. For example, 59500 ms remaining shows "59秒".
            mTextView.setText(String.format("%s秒", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the original prompt and re-enables the label so a new code can be
            // requested.
            mTextView.setText("获取验证码");
            mTextView.setClickable(true);
        }
    }
}
