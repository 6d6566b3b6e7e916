/*
 * Drives one phone-number screen in three modes, chosen by the "type" extra: registration with an
 * SMS code, password login, and SMS-code login for a forgotten password. initData reads the mode
 * and phone; in the two code modes it shows the code row and calls sendCode at once, which starts
 * a 60-second countdown on the handler and requests an SMS. The confirm button checks the inputs,
 * shows the loading overlay and routes the request: password login goes through login and goLogin,
 * while both code modes go through checkVerify, which then calls regist or login with the
 * "message" style. login and regist ask for READ_PHONE_STATE before posting JSON. On success both
 * flows store credentials in SharedPreferencesUtil and HeaderManager and open MainActivity. Every
 * Retrofit call is added to mCallList.
 */
package com.norretia.cash.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.DeviceUtil;
import com.norretia.cash.util.DimensionUtil;
import com.norretia.cash.util.HeaderManager;
import com.norretia.cash.util.SharedPreferencesUtil;
import com.norretia.cash.util.TelephonyInfo;
import com.norretia.cash.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * 代码描述： 注册界面
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Mode values carried in the "type" extra built by newIntent; initData falls back to
     * TYPE_REGISTER when the extra is missing.
     */
    public static final int TYPE_REGISTER = 0;
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_FORGET_PWD = 2;

    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.view_head_bottom_line)
    View mViewHeadBottomLine;
    @BindView(R.id.text_phone)
    TextView mTextPhone;
    @BindView(R.id.text_register_hint)
    TextView mTextRegisterHint;
    @BindView(R.id.edit_code)
    EditText mEditCode;
    @BindView(R.id.text_get_code)
    TextView mTextGetCode;
    @BindView(R.id.view_code)
    View mViewCode;
    @BindView(R.id.relative_get_code)
    RelativeLayout mRelativeGetCode;
    @BindView(R.id.relative_code_all)
    RelativeLayout mRelativeCodeAll;
    @BindView(R.id.image_pwd)
    ImageView mImagePwd;
    @BindView(R.id.edit_pwd)
    EditText mEditPwd;
    @BindView(R.id.relative_delete)
    RelativeLayout mRelativeDelete;
    @BindView(R.id.view_pwd)
    View mViewPwd;
    @BindView(R.id.text_register_rule)
    TextView mTextRegisterRule;
    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;
    /**
     * States for mPwdVisibility; the int field starts at 0, which equals PWD_INVISIBLE, matching
     * the field's initial masked state.
     */
    private static final int PWD_INVISIBLE = 0;// 密码不可见
    private static final int PWD_VISIBLE = 1;//密码可见
    private int mPwdVisibility;
    @BindView(R.id.relative_eye)
    RelativeLayout mRelativeEye;
    @BindView(R.id.image_eye_open)
    ImageView mImageEyeOpen;
    @BindView(R.id.image_eye_close)
    ImageView mImageEyeClose;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    /**
     * The only message code the handler acts on; any other what value falls through to the empty
     * default branch.
     */
    private static final int MSG_COUNT_DOWN = 1;
    /**
     * Seconds left before another code can be requested; the handler counts it down and puts it
     * back to 60 when it reaches zero, so each new countdown starts from 60.
     */
    private int mSecond = 60;
    /**
     * Both are set from the intent in initData; mType picks the branch in click and checkVerify,
     * and mPhone is the number sent by sendCode, checkVerify and the login started from the
     * button.
     */
    private int mType;
    private String mPhone;

    /**
     * Each MSG_COUNT_DOWN decrements mSecond, shows it with an "s" suffix and posts itself again
     * 1000 ms later. Starting at 60, the first tick shows 59s and the sixtieth brings mSecond to
     * 0, which restores the clickable retry label and stops rescheduling. The whole countdown
     * therefore takes about 60 seconds.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNT_DOWN:
                    mSecond--;
                    mTextGetCode.setText(mSecond + "s");
                    if (mSecond < 1) {
                        mTextGetCode.setText("重新获取");
                        mTextGetCode.setClickable(true);
                        mSecond = 60;
                    } else {
                        Message message = handler.obtainMessage(MSG_COUNT_DOWN);
                        handler.sendMessageDelayed(message, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Attached to the password field in initView; only afterTextChanged does work, so the clear
     * button appears while the field holds text and is hidden when it is empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                mRelativeDelete.setVisibility(View.VISIBLE);
            } else {
                mRelativeDelete.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Builds the launch intent; mode and phone travel as the "type" and "phone" extras that
     * initData reads back.
     */
    public static Intent newIntent(Context context, int type, String phone) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Registering the watcher here makes the clear button follow every edit of the password field,
     * including the clear done by the relative_delete click.
     */
    @Override
    public void initView() {
        mViewHeadBottomLine.setVisibility(View.VISIBLE);
        mRelativeBack.setVisibility(View.VISIBLE);
        mEditPwd.addTextChangedListener(textWatcher);
    }

    /**
     * Only the two code modes show the code row and send an SMS straight away. Login mode instead
     * turns the rule text into a right-aligned link and changes the password hint.
     */
    @Override
    public void initData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            mType = intent.getIntExtra("type", TYPE_REGISTER);
            mPhone = intent.getStringExtra("phone");
            if (mType == TYPE_REGISTER) {
                mTextTitle.setText("注册");
                mRelativeCodeAll.setVisibility(View.VISIBLE);
                mViewCode.setVisibility(View.VISIBLE);
                sendCode();
            } else if (mType == TYPE_FORGET_PWD) {
                mTextTitle.setText("登陆");
                mRelativeCodeAll.setVisibility(View.VISIBLE);
                mViewCode.setVisibility(View.VISIBLE);
                sendCode();
            } else if (mType==TYPE_LOGIN){
                mTextTitle.setText("登陆");
                // New params give the rule text full width, a 12dp top margin and a 25dp right
                // margin, converted to pixels through DimensionUtil.dip2px.
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin= DimensionUtil.dip2px(mContext,12);
                layoutParams.rightMargin=DimensionUtil.dip2px(mContext,25);
                mTextRegisterRule.setGravity(Gravity.RIGHT);
                mTextRegisterRule.setLayoutParams(layoutParams);
                mTextRegisterRule.setText("忘记密码？短信验证码登录");
                mEditPwd.setHint("请输入登陆密码");
            }
        }

    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }

    /**
     * One handler for every clickable view, dispatched on the view id.
     */
    @OnClick({R.id.relative_delete, R.id.button_sure, R.id.text_get_code, R.id.relative_eye, R.id.relative_back,
            R.id.text_register_rule})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.relative_delete:
                mEditPwd.getText().clear();
                break;
            case R.id.button_sure:
                // The code is required only when the code row is visible, which initData arranges
                // for the register and forgot-password modes; login mode skips this check.
                if (mRelativeCodeAll.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mEditCode.getText().toString().trim())) {
                    ToastUtil.showToast(mContext, "请填写验证码", Toast.LENGTH_SHORT);
                    break;
                }
                String password = mEditPwd.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(mContext, "密码不能为空", Toast.LENGTH_SHORT);
                    break;
                }
                // The overlay stays up until a callback hides it. In the code modes it also stays
                // up across the successful checkVerify step, so it covers the whole
                // verify-then-register or verify-then-login chain.
                mLinearLoading.setVisibility(View.VISIBLE);
                hidePan();
                if (mType == TYPE_LOGIN) {
                    login(mPhone, password, "password");
                } else if (mType == TYPE_REGISTER) {
                    checkVerify();
                } else if (mType == TYPE_FORGET_PWD) {
                    checkVerify();
                }
                break;
            case R.id.text_get_code:
                sendCode();
                break;
            // Flips between shown and masked text and swaps the two eye icons to match
            // mPwdVisibility.
            case R.id.relative_eye:
                if (mPwdVisibility == PWD_INVISIBLE) {
                    mPwdVisibility = PWD_VISIBLE;
                    mImageEyeClose.setVisibility(View.GONE);
                    mImageEyeOpen.setVisibility(View.VISIBLE);
                    mEditPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwdVisibility = PWD_INVISIBLE;
                    mImageEyeClose.setVisibility(View.VISIBLE);
                    mImageEyeOpen.setVisibility(View.GONE);
                    mEditPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text so it stays there after the
                // transformation method changes.
                mEditPwd.setSelection(mEditPwd.getText().toString().length());
                break;
            // Only login mode treats this text as a link; it opens another copy of this screen in
            // forgot-password mode for the same phone. In the other modes the click does nothing.
            case R.id.text_register_rule:
                if(mType==TYPE_LOGIN) {
                    startActivity(RegisterActivity.newIntent(mContext, RegisterActivity.TYPE_FORGET_PWD, mPhone));
                }
                break;
            case R.id.relative_back:
                finish();
                break;
        }
    }

    /**
     * 登陆
     * @param phone 手机号
     * @param password 密码
     * @param check_style "password"密码登陆  "message"验证码登陆
     */
    private void login(String phone, String password, String check_style) {
        // Builds the JSON body; a JSONException on these puts is only printed, and the flow goes
        // on with whatever fields were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("password", password);
            jsonObject.put("deviceType", Constants.DEVICE_TYPE);//设备类型
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //获取设备IMEI
        new RxPermissions(this)
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {

                    // The permission result arrives asynchronously, so goLogin runs only after the
                    // user answers or at once if access is already granted. Either way the request
                    // goes out, with an empty "imei" when access is denied.
                    if (granted) {
                        jsonObject.put("imei", TelephonyInfo.getInstance(this).getImeis());
                        goLogin(jsonObject, check_style, password, phone);
                    } else {
                        jsonObject.put("imei", "");
                        goLogin(jsonObject, check_style, password, phone);
                    }
                });
    }

    /**
     * check_style is passed to apiService.login along with the body; the callers pass "password"
     * from the button and "message" after a verified SMS code.
     */
    private void goLogin(JSONObject jsonObject, String check_style, String pwd, String phone) {
        ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<Resp<UserInfoData>> call = apiService.login(check_style, requestBody);
        mCallList.add(call);
        call.enqueue(new Callback<Resp<UserInfoData>>() {
            @Override
            public void onResponse(Call<Resp<UserInfoData>> call, Response<Resp<UserInfoData>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Resp<UserInfoData> resp = response.body();
                    // An HTTP success can still carry a business failure; only code equal to
                    // Constants.CODE_SUCCESS counts as logged in, and otherwise the server's error
                    // text is shown.
                    if (resp.code != Constants.CODE_SUCCESS) {
                        //登陆失败
                        ToastUtil.showToast(mContext, resp.error, Toast.LENGTH_SHORT);
                    } else {
                        //登陆成功
                        SharedPreferencesUtil.putInt(mContext, Constants.SP_LOGIN_STATUS, Constants.LoginStatus.LOGIN);
                        // The password goes through putSecret, while the login status and phone
                        // use the plain put methods. The session key and id from the response are
                        // put into HeaderManager.
                        SharedPreferencesUtil.putSecret(mContext, Constants.SP_PWD, pwd);
                        SharedPreferencesUtil.putString(mContext, Constants.SP_PHONE, phone);
                        UserInfoData data = resp.data;
                        HeaderManager.getInstance().setAuthKey(data.getAuthKey());
                        HeaderManager.getInstance().setSessionId(data.getSessionId());
                        HeaderManager.getInstance().setPhone(mPhone);
                        HeaderManager.getInstance().setStatus(Constants.LoginStatus.LOGIN);
                        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so
                        // Back from MainActivity cannot return to this screen or a login screen
                        // below it.
                        startActivity(MainActivity.newIntent(mContext, data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                } else {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<Resp<UserInfoData>> call, Throwable t) {
                // The overlay view is null-checked in onFailure before it is hidden.
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * 校验短信验证码
     */
    private void checkVerify(){
        // Sends the phone and the trimmed code; the body is read as a plain string and compared
        // with "success".
        ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
        Call<String> call = apiService.checkVerify(mPhone, mEditCode.getText().toString().trim());
        mCallList.add(call);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // On a match the overlay stays visible while the chain continues: register
                    // mode calls regist and forgot-password mode logs in with the "message" style,
                    // both using the trimmed password.
                    if ("success".equals(response.body())) {
                        String password = mEditPwd.getText().toString().trim();
                        if (mType == TYPE_REGISTER) {
                            regist(mPhone, password);
                        } else if (mType == TYPE_FORGET_PWD) {
                            login(mPhone, password, "message");
                        }
                    } else {
                        ToastUtil.showToast(mContext, "短信验证码验证失败，请重试", Toast.LENGTH_SHORT);
                        mLinearLoading.setVisibility(View.GONE);
                    }
                } else {
                    mLinearLoading.setVisibility(View.GONE);
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }
    /**
     * 注册
     * @param phone 手机号
     * @param password 密码
     */
    private void regist(String phone, String password) {
        // Same body and permission step as login, but it ends in goRegist.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("password", password);
            jsonObject.put("deviceType", Constants.DEVICE_TYPE);//设备类型
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //获取设备IMEI
        new RxPermissions(this)
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {
                    // As in login, a denied permission still registers, with an empty "imei"
                    // value.
                    if (granted) {
                        jsonObject.put("imei", TelephonyInfo.getInstance(this).getImeis());
                        goRegist(jsonObject, phone, password);
                    } else {
                        jsonObject.put("imei", "");
                        goRegist(jsonObject, phone, password);
                    }
                });
    }

    /**
     * The registration request also carries the channel name from DeviceUtil.getChannelName next
     * to the JSON body.
     */
    private void goRegist(JSONObject jsonObject, String phone, String pwd) {
        ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<Resp<UserInfoData>> call = apiService.regist(requestBody,DeviceUtil.getChannelName(mContext));
        mCallList.add(call);
        call.enqueue(new Callback<Resp<UserInfoData>>() {
            @Override
            public void onResponse(Call<Resp<UserInfoData>> call, Response<Resp<UserInfoData>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The success test matches goLogin: code must equal Constants.CODE_SUCCESS;
                    // otherwise the error field is shown as a toast.
                    if (response.body().code != Constants.CODE_SUCCESS) {
                        //注册失败
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    } else {
                        //注册成功
                        //保存登陆状态
                        SharedPreferencesUtil.putInt(mContext, Constants.SP_LOGIN_STATUS, Constants.LoginStatus.LOGIN);
                        // Saves the same login state as goLogin, so a fresh account starts logged
                        // in without a separate login request.
                        SharedPreferencesUtil.putSecret(mContext, Constants.SP_PWD, pwd);
                        SharedPreferencesUtil.putString(mContext, Constants.SP_PHONE, phone);
                        UserInfoData data = response.body().data;
                        HeaderManager.getInstance().setAuthKey(data.getAuthKey());
                        HeaderManager.getInstance().setSessionId(data.getSessionId());
                        HeaderManager.getInstance().setPhone(mPhone);
                        HeaderManager.getInstance().setStatus(Constants.LoginStatus.LOGIN);
                        // Unlike goLogin this adds no task flags; finish removes only this screen,
                        // and any activities below it stay in the back stack.
                        startActivity(MainActivity.newIntent(mContext, response.body().data));
                        finish();
                    }
                } else {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<Resp<UserInfoData>> call, Throwable t) {
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }


    /**
     * 发送验证码
     */
    private void sendCode() {
        // The countdown and the disabled get-code text start before the request and do not depend
        // on its result, so a failed send still locks the button for the full 60 seconds.
        Message message = handler.obtainMessage(MSG_COUNT_DOWN);
        handler.sendMessageDelayed(message, 1000);

        mTextGetCode.setClickable(false);
        mTextRegisterHint.setVisibility(View.VISIBLE);
        mTextPhone.setText(mPhone);
        mTextPhone.setVisibility(View.VISIBLE);

        ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
        Call<String> call = apiService.sendVerify(mPhone);
        mCallList.add(call);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // A toast appears only for a "success" body; any other body from a successful
                    // HTTP response produces no message.
                    if ("success".equals(response.body().toString())) {
                        ToastUtil.showToast(mContext, "短信验证码已发送", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * Returns true only when the string has at least one digit, at least one letter, and consists
     * solely of ASCII letters and digits. For example "abc123" passes, "abcdef" fails for lack of
     * a digit, "abc_12" fails the regex, and an empty string fails because both flags stay false.
     * Character.isLetter accepts non-ASCII letters, but the regex then rejects them.
     */
    public boolean isLetterDigit(String str) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < str.length(); i++) {   //循环遍历字符串
            if (Character.isDigit(str.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            }
            if (Character.isLetter(str.charAt(i))) {   //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        boolean isRight = isDigit && isLetter && str.matches(regex);
        return isRight;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing every pending message ends the countdown, so no tick touches mTextGetCode after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
