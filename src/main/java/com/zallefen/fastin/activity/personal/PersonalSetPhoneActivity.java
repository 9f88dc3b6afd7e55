/*
 * Lets the signed-in user change their phone number: it prefills the old number from stored user
 * data, requests SMS codes for the old and new numbers, and submits both numbers with both codes
 * to the update endpoint. Every click goes through onViewClicked, which checks the inputs and then
 * calls sendsms or updatePhone. Both requests show the shared progress dialog first and dismiss it
 * in their error, failure and response callbacks. Each successful code request starts a countdown
 * on the button that asked for it and records it in timers, and onDestroy cancels every recorded
 * countdown.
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

public class PersonalSetPhoneActivity extends BaseActivity {

    @BindView(R.id.ed_old_phone)
    EditText edOldPhone;
    @BindView(R.id.ed_old_code)
    EditText edOldCode;
    @BindView(R.id.tv_code)
    TextView tvCodeBtn;
    @BindView(R.id.ed_new_phone)
    EditText edNewPhone;
    @BindView(R.id.ed_new_code)
    EditText edNewCode;
    @BindView(R.id.tv_code2)
    TextView tvCodeBtn2;
    /**
     * Loaded from SpUtil in initView and may be null, in which case the old-number field is left
     * empty.
     */
    UserInfoBean userInfoBean;
    /**
     * Holds one countdown per code button; put overwrites, so a new countdown for the same button
     * replaces the earlier entry.
     */
    private final HashMap<TextView, CountDownTimer> timers = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_set_phone);
        // Must run after setContentView, because the binder looks views up in the inflated layout;
        // initView below relies on these fields being set.
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
        initData();
    }

    /**
     * Fills in the old number only when a stored user exists; otherwise the user must type it.
     */
    public void initView() {
        userInfoBean = SpUtil.getUser(this);
        if (userInfoBean != null) {
            edOldPhone.setText(userInfoBean.getPhone());
        }
    }

    public void initData() {

    }

    /**
     * Cancelling the countdowns stops later onTick and onFinish calls from writing to this
     * screen's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        for (CountDownTimer timer : timers.values()) {
            timer.cancel();
        }
        timers.clear();
        super.onDestroy();
    }
    /**
     * Each branch returns early after showing a toast at the first failed check, so no request is
     * sent for invalid input.
     */
    @OnClick({R.id.iv_back, R.id.tv_code,  R.id.tv_code2, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_code:
                // The text is trimmed before checking, and only a minimum length is enforced: "
                // 1381234567 " trims to 10 characters and is rejected, while 11 or more characters
                // pass.
                if(TextUtils.isEmpty(edOldPhone.getText().toString().trim())){
                    Toast.makeText(this, "请输入旧手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(edOldPhone.getText().toString().trim().length()<11){
                    Toast.makeText(this, "旧手机号输入错误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The pressed button is passed along so the countdown is attached to the button
                // that started the request.
                sendsms(tvCodeBtn,edOldPhone.getText().toString().trim());
                break;

            case R.id.tv_code2:
                if(TextUtils.isEmpty(edNewPhone.getText().toString().trim())){
                    Toast.makeText(this, "请输入新手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(edNewPhone.getText().toString().trim().length()<11){
                    Toast.makeText(this, "新手机号输入错误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendsms(tvCodeBtn2,edNewPhone.getText().toString().trim());
                break;
            // Before submitting, only the old number's emptiness and length and the two codes'
            // emptiness are checked.
            case R.id.tv_confirm:
                if(TextUtils.isEmpty(edOldPhone.getText().toString().trim())){
                    Toast.makeText(this, "请输入旧手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(edOldPhone.getText().toString().trim().length()<11){
                    Toast.makeText(this, "旧手机号输入错误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(edOldCode.getText().toString().trim())){
                    Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uses the same message as the old-code check, so the toast does not say which
                // code is missing.
                if(TextUtils.isEmpty(edNewCode.getText().toString().trim())){
                    Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                updatePhone();
                break;
        }
    }


    /**
     * Sends the old number, old code, new number and new code in one request; the fields are read
     * again here, so edits made after the codes were sent are what gets submitted.
     */
    public void updatePhone(){

        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", edOldPhone.getText().toString().trim());
        map.put("code", edOldCode.getText().toString().trim());
        map.put("newPhone", edNewPhone.getText().toString().trim());
        map.put("newCode", edNewCode.getText().toString().trim());
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/user/updPhone", map)
                .subscribe(new BaseServer() {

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
                        // On status 200 the new number is saved locally under "user_tel" and the
                        // screen closes; any other status shows the server's message and keeps the
                        // screen open.
                        if(code==200){
                            ToastShowImg.showText(PersonalSetPhoneActivity.this, "修改成功");
                            SpUtil.putString(PersonalSetPhoneActivity.this,"user_tel",edNewPhone.getText().toString().trim());
                            finish();
                        }else {
                            ToastShowImg.showText(PersonalSetPhoneActivity.this, msg);
                        }
                    }
                });

    }

    /**
     * Requests a code for the given number; tv is the button whose countdown starts on success,
     * which lets the old and new code buttons count down independently.
     */
    public void sendsms(TextView tv, String phone ){
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/sms/sms", map)
                .subscribe(new BaseServer() {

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
                        Toast.makeText(PersonalSetPhoneActivity.this, "短信发送失败，请稍后发送！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        Toast.makeText(PersonalSetPhoneActivity.this, "短信发送失败，请稍后发送！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        if(code==200){
                            // The constructor disables the button and starts the countdown
                            // straight away, so no separate start call is needed.
                            countDownTimer countDownTimer = new countDownTimer(tv);
                            timers.put(tv, countDownTimer);
                            Toast.makeText(PersonalSetPhoneActivity.this, "验证码发送成功！", Toast.LENGTH_LONG).show();
                        }else {
                            // Concatenating with an empty string turns a null message into the
                            // text "null" rather than failing.
                            Toast.makeText(PersonalSetPhoneActivity.this, ""+msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }
    // Disables the code button and shows a 60 second countdown on it; starts on construction.
    public class countDownTimer<T> extends CountDownTimer {
        /**
         * The button whose label and clickability the countdown controls.
         */
        private TextView mTextView;

        /**
         * Runs for 60000 ms with a tick every 1000 ms; the argument is cast to TextView, so
         * anything else throws ClassCastException.
         */
        public countDownTimer(T text) {
            super(60000, 1000);
            mTextView = (TextView) text;
            mTextView.setClickable(false);
            start();
        }

        /**
         * Disables the button again and restarts the same 60 second countdown.
         */
        public void startVIew() {
            mTextView.setClickable(false);
            start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds: with 59500 ms left the label reads "59秒".
            mTextView.setText(String.format("%s秒", millisUntilFinished / 1000));
        }

        /**
         * Restores the original label and makes the button clickable again so another code can be
         * requested.
         */
        @Override
        public void onFinish() {
            mTextView.setText("获取验证码");
            mTextView.setClickable(true);

        }
    }
}
