package com.norretia.cash.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.HeaderManager;
import com.norretia.cash.util.SharedPreferencesUtil;
import com.norretia.cash.util.TelephonyInfo;
import com.norretia.cash.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: takes the phone number, asks the server whether it is registered, then opens
 * RegisterActivity to log in (known) or to register (new). Started with no phone, it first logs in
 * with the saved login, if there is one.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.edit_phone)
    EditText mEditPhone;
    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;

    /**
     * Re-login: the phone of the bean is filled in. A null bean leaves the field empty.
     */
    public static Intent newIntent(Context context, UserInfoBean userInfoBean) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (userInfoBean != null) {
            intent.putExtra("phone", userInfoBean.getPhone());
        }
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mTextTitle.setText("登录");
    }

    @Override
    public void initData() {
        String phone = getIntent().getStringExtra("phone");
        String savedPwd = SharedPreferencesUtil.getSecret(mContext, Constants.SP_PWD);
        if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(savedPwd)
                && SharedPreferencesUtil.getInt(mContext, Constants.SP_LOGIN_STATUS) == Constants.LoginStatus.LOGIN) {
            phone = SharedPreferencesUtil.getString(mContext, Constants.SP_PHONE);
            if (!TextUtils.isEmpty(phone)) {
                autoLogin(phone, savedPwd);
            }
        }
        if (!TextUtils.isEmpty(phone)) {
            mEditPhone.setText(phone);
            mEditPhone.setSelection(phone.length());
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.button_next:
                String phone = mEditPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(mContext, "请输入手机号", Toast.LENGTH_SHORT);
                } else {
                    hidePan();
                    checkPhone(phone);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks whether the phone is registered; data true opens the password login.
     */
    private void checkPhone(final String phone) {
        mLinearLoading.setVisibility(View.VISIBLE);
        Call<Resp<Boolean>> call = RetrofitManager.getInstance().createReq(ApiService.class)
                .checkPhone(phone);
        mCallList.add(call);
        call.enqueue(new Callback<Resp<Boolean>>() {
            @Override
            public void onResponse(Call<Resp<Boolean>> call, Response<Resp<Boolean>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        boolean registered = Boolean.TRUE.equals(response.body().data);
                        startActivity(RegisterActivity.newIntent(mContext,
                                registered ? RegisterActivity.TYPE_LOGIN : RegisterActivity.TYPE_REGISTER, phone));
                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<Resp<Boolean>> call, Throwable t) {
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * Password login with the saved login, as RegisterActivity logs in; success opens MainActivity.
     */
    private void autoLogin(final String phone, final String pwd) {
        mLinearLoading.setVisibility(View.VISIBLE);
        new RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE).subscribe(granted -> {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("password", pwd);
            jsonObject.put("deviceType", Constants.DEVICE_TYPE);
            jsonObject.put("imei", granted ? TelephonyInfo.getInstance(this).getImeis() : "");
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            Call<Resp<UserInfoData>> call = RetrofitManager.getInstance().createReq(ApiService.class)
                    .login("password", requestBody);
            mCallList.add(call);
            call.enqueue(new Callback<Resp<UserInfoData>>() {
                @Override
                public void onResponse(Call<Resp<UserInfoData>> call, Response<Resp<UserInfoData>> response) {
                    mLinearLoading.setVisibility(View.GONE);
                    if (!response.isSuccessful()) {
                        ToastUtil.showServerErrToast(mContext);
                    } else if (response.body().code != Constants.CODE_SUCCESS) {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    } else {
                        SharedPreferencesUtil.putInt(mContext, Constants.SP_LOGIN_STATUS, Constants.LoginStatus.LOGIN);
                        SharedPreferencesUtil.putSecret(mContext, Constants.SP_PWD, pwd);
                        SharedPreferencesUtil.putString(mContext, Constants.SP_PHONE, phone);
                        UserInfoData data = response.body().data;
                        HeaderManager.getInstance().setAuthKey(data.getAuthKey());
                        HeaderManager.getInstance().setSessionId(data.getSessionId());
                        HeaderManager.getInstance().setPhone(phone);
                        HeaderManager.getInstance().setStatus(Constants.LoginStatus.LOGIN);
                        startActivity(MainActivity.newIntent(mContext, data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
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
        });
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }
}
