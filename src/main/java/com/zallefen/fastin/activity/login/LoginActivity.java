/*
 * Runs a phone-number and SMS-code login screen that will neither send a code nor log in until the
 * agreement radio button is checked. The code button checks the phone number, starts a 60-second
 * countdown on itself and asks the server for an SMS. The login button checks the phone and code,
 * then posts them with a stored rid. A successful login stores the returned token and chains a
 * user-info request. That request saves the profile to preferences, sets RESULT_OK, may open a
 * follow-up screen chosen by role, and finishes. The phone and sms fields carry the typed values
 * from the click handler into the request methods.
 */
package com.zallefen.fastin.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.personal.IdChoiceActivity;
import com.zallefen.fastin.activity.personal.PersonalIdentityAuthThreeActivity;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.SystemUtils;
import com.zallefen.fastin.utils.ToastShowImg;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_tiltle)
    TextView tvTiltle;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_login)
    TextView tvLoginBtn;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.radioBtn)
    RadioButton radioBtn;
    RadioGroup radioGroupDialog;
    RadioButton radioBtnDialog;
    TextView tvContentDialog;
    TextView tvConfirmDialog;
    MaterialDialog materialDialog;
    /**
     * Remembers whether the agreement button was already checked before the latest tap. A tap on a
     * RadioButton inside a group cannot uncheck it, so this flag is what lets a second tap clear
     * it.
     */
    boolean isLoginChecked = false;
    /**
     * Written by onViewClicked just before sendsms or doLogin runs; both request methods read it
     * rather than the EditText, so they must only be called after it is assigned.
     */
    private String phone;
    private String sms;
    /**
     * Holds at most one running countdown: it is replaced on each code request and cancelled in
     * onDestroy.
     */
    private CountDownTimer codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        // The text holds two 《…》 titles of four characters each, so each link span covers six
        // characters, brackets included.
        String str = "我已认真阅读并同意易招的《用户协议》和《隐私政策》";
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(str);
        // For the first title, index points at its 《 and the span [index, index + 6) ends just
        // after its 》.
        int index = str.indexOf("《");
        // Opens the web page screen with type 0 and the first document's address.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebviewActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("url", "http://api.app.example/api/mianze.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线,设置字体颜色
                super.updateDrawState(ds);
                // Colours the link text and drops the default underline so the span blends into
                // the sentence.
                ds.setColor(getResources().getColor(R.color.color_42d0e5));
                ds.setUnderlineText(false);
            }
        }, index, index + 6, 0);
        // lastIndexOf finds the second title; the two lookups only land on different titles while
        // the text contains exactly two 《.
        int last = str.lastIndexOf("《");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebviewActivity.class);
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
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // the links would not respond.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(ssb, TextView.BufferType.SPANNABLE);
        // Makes the agreement button toggle. The first tap checks it and sets the flag; the next
        // tap sees the flag, clears it and clears the whole group, which unchecks the button.
        radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginChecked) {
                    isLoginChecked = false;
                    radioGroup.clearCheck();
                } else if (radioBtn.isChecked()) {
                    isLoginChecked = true;
                }
            }
        });
    }

    /**
     * Both buttons refuse to act, showing the agreement hint, while the radio button is unchecked;
     * only then are the fields read and validated.
     */
    @OnClick({R.id.tv_code, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                if (!radioBtn.isChecked()) {
                    showTips();
                    return;
                }
                phone = edName.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (phone.length() < 11) {
                    Toast.makeText(this, "手机号输入错误！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!radioBtn.isChecked()) {
                    showTips();
                    return;
                }

                // Cancels an earlier countdown before replacing it, so two timers never write to
                // the same button.
                if (codeTimer != null) {
                    codeTimer.cancel();
                }
                // Building the timer disables the button and starts the countdown at once, before
                // the SMS request has answered, so the button stays locked for the full 60 s even
                // if sending fails.
                codeTimer = new countDownTimer<>(tvCode);
                sendsms();
                break;
            case R.id.tv_login:
                if (!radioBtn.isChecked()) {
                    showTips();
                    return;
                }
                phone = edName.getText().toString().trim();
                sms = edCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (phone.length() < 11) {
                    Toast.makeText(this, "手机号输入错误！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(sms)) {
                    Toast.makeText(this, "请输入短信验证码！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!radioBtn.isChecked()) {
                    showTips();
                    return;
                }

                // Hides the keyboard before the progress dialog appears and the request starts.
                SystemUtils.hideSoftKey(this, edName);
                doLogin();
                break;
        }
    }


    //发送验证码
    public void sendsms() {
        // Posts the phone number to the SMS endpoint while the progress dialog shows; each of the
        // four callbacks dismisses it.
        HttpMoths util = HttpMoths.getIntance();
        HashMap<String, Object> baseMap = new HashMap<>();
        baseMap.put("phone", this.phone);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        util.startServerRequest("/api/sms/sms", baseMap).subscribe(new BaseServer() {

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
                Toast.makeText(LoginActivity.this, "短信发送失败，请稍后发送！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(LoginActivity.this, "短信发送失败，请稍后发送！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int status, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // Status 200 means the code was sent; any other status shows the server's message
                // instead.
                if (status == 200) {
                    Toast.makeText(LoginActivity.this, "验证码发送成功！", Toast.LENGTH_LONG).show();
                } else {
                    // Concatenating with an empty string turns a null msg into the text "null"
                    // rather than passing null to the toast.
                    Toast.makeText(LoginActivity.this, msg + "", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    //登录
    public void doLogin() {
        HashMap<String, Object> baseMap = new HashMap<>();
        baseMap.put("phone", this.phone);
        baseMap.put("authCode", this.sms);
        // The rid comes from preferences under "user_rid" and is an empty string if nothing was
        // stored there.
        baseMap.put("rid", SpUtil.getString(this, "user_rid", ""));
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        // Login request: onSuccess does nothing, and the dialog is closed in onError, onFailed and
        // onResponse.
        HttpMoths.getIntance().startServerRequest("/api/user/loginByCode", baseMap).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {

            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(LoginActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(LoginActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int status, String msg) {

                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // Two checks apply. The outer one is the response status; the inner one parses the
                // body with fastjson and requires its own code to be 200. If the body code
                // differs, no token is stored and no message is shown.
                if (status == 200) {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                    DataReturnModel<String> string = JSON.parseObject(response, new TypeReference<DataReturnModel<String>>() {
                    });
                    if (string != null && string.code == 200) {
                        GlobalVariable.TOKEN_VALID = true;
                        // The body's data string is the session token; it is saved under
                        // "user_token" before the user-info request is made.
                        String value = string.data;
                        SpUtil.putString(LoginActivity.this, "user_token", value);
                        initUserInfo();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, msg + "", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Fetches the logged-in user's profile with an empty parameter map and saves it. A 200 reply
     * ends this screen; any other status marks the token invalid and keeps the user here.
     */
    private void initUserInfo() {
        // 先从服务端获取用户信息
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HashMap<String, Object> requestParams = new HashMap<>();
        HttpMoths.getIntance().startServerRequest("/api/user/userInfo", requestParams).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {
            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(LoginActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(LoginActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int status, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // The dialog in this request is dismissed here and in onError and onFailed;
                // onSuccess leaves it as is.
                if (status == 200) {
                    GlobalVariable.TOKEN_VALID = true;
                    // The TypeToken keeps the generic argument at runtime, so Gson fills data as a
                    // UserInfoBean and not as a plain map.
                    Type objType = new TypeToken<DataReturnModel<UserInfoBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    DataReturnModel<UserInfoBean> userInfo = gson.fromJson(response, objType);
                    UserInfoBean userInfoV3 = userInfo.data;
                    // Saves the whole bean and also copies name, phone, avatar, id and role id
                    // under separate preference keys; the role id is also passed to reFreshUser.
                    SpUtil.saveUser(LoginActivity.this, userInfoV3);
                    SpUtil.putString(LoginActivity.this, "user_name", userInfoV3.getUsername());
                    SpUtil.putString(LoginActivity.this, "user_tel", userInfoV3.getPhone());
                    SpUtil.putString(LoginActivity.this, "user_logo", userInfoV3.getHeadimg());
                    SpUtil.putString(LoginActivity.this, "user_id", userInfoV3.getId());
                    SpUtil.putInt(LoginActivity.this, "user_role_id", userInfoV3.getRoleId());
                    SpUtil.reFreshUser(LoginActivity.this, userInfoV3.getRoleId());
                    // The result is set before any follow-up screen starts, so the caller receives
                    // RESULT_OK whichever branch runs.
                    setResult(RESULT_OK);
                    // Only role ids of 2 or below open a follow-up screen: role 2 goes on to
                    // platform auth, lower roles to the identity choice. Higher roles just return
                    // to the caller.
                    if (userInfoV3.getRoleId() <= 2) {
                        if (userInfoV3 != null && userInfoV3.getRoleId() == 2) {
                            Intent intent6 = new Intent(LoginActivity.this, PersonalIdentityAuthThreeActivity.class);
                            startActivity(intent6);
                        } else {
                            //选择身份
                            Intent intent = new Intent(LoginActivity.this, IdChoiceActivity.class);
                            startActivity(intent);
                        }
                    }

                    // Finishes on every 200 reply, after any follow-up activity has been started.
                    finish();
                } else {
                    // Clears the token flag that doLogin set, so a login whose profile fetch fails
                    // is not treated as valid.
                    GlobalVariable.TOKEN_VALID = false;
                    Toast.makeText(LoginActivity.this, msg + "", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its onTick and onFinish do not touch views of a destroyed
        // activity.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    public void showTips() {
        ToastShowImg.showText(this, "请阅读并同意相关协议", 3);
    }

    /**
     * Countdown bound to the code button. Its argument is cast to TextView, so any other type
     * throws ClassCastException on construction. It runs 60,000 ms in 1,000 ms ticks, locks and
     * greys the button at the start and unlocks it at the end.
     */
    public class countDownTimer<T> extends CountDownTimer {
        private TextView mTextView;

        public countDownTimer(T t) {
            super(60 * 1000, 1000);
            this.mTextView = (TextView) t;
            mTextView.setClickable(false);
            mTextView.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.shape_b6b6b6_33_2_line));
            mTextView.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_999999_80));
            start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down the remaining time; for example, 59,400 ms left shows
            // as 59 seconds.
            mTextView.setText(String.format("%s秒", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the original label, the active background and white text, then makes the
            // button tappable again.
            mTextView.setText("获取验证码");
            mTextView.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.shape_42d0e5_2));
            mTextView.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_white));
            mTextView.setClickable(true);
        }
    }
}
