package com.norretia.cash.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.DictBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.ListUtil;
import com.norretia.cash.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Personal information: work, residence and marriage (picked from the server's dictionaries),
 * the address detail and two contacts. After a successful submit the user is reloaded and handed
 * back as "userInfoData"; inside the certification flow the next unpassed step is opened.
 */
public class CompleteInfoActivity extends BaseActivity {
    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.relative_head)
    RelativeLayout mRelativeHead;
    @BindView(R.id.image_head_left)
    ImageView mImageHeadLeft;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_work_type)
    TextView mTextWorkType;
    @BindView(R.id.text_address_type)
    TextView mTextAddressType;
    @BindView(R.id.edit_address_detail)
    EditText mEditAddressDetail;
    @BindView(R.id.text_marriage_status)
    TextView mTextMarriageStatus;
    @BindView(R.id.edit_contact_one_name)
    EditText mEditContactOneName;
    @BindView(R.id.edit_contact_one_phone)
    EditText mEditContactOnePhone;
    @BindView(R.id.edit_contact_second_name)
    EditText mEditContactSecondName;
    @BindView(R.id.edit_contact_second_phone)
    EditText mEditContactSecondPhone;
    @BindView(R.id.linear_contact)
    LinearLayout mLinearContact;
    @BindView(R.id.text_contact_one_relationship)
    TextView mTextContactOneRelationship;
    @BindView(R.id.text_contact_sencond_relationship)
    TextView mTextContactSecondRelationship;
    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;

    // Contact relationships have no dictionary on the server, so they are fixed here.
    private static final List<String> RELATIONSHIPS = Arrays.asList("父母", "配偶", "兄弟姐妹", "子女", "朋友", "同事");

    private UserInfoBean mUserInfoBean;
    private HashMap<String, Integer> mCertificateMap;
    // Chosen dictionary keys; null until picked.
    private String mWorkKey;
    private String mAddressKey;
    private String mMarriageKey;

    public static Intent newIntent(Context context, UserInfoBean userInfoBean) {
        Intent intent = new Intent(context, CompleteInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBean);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Entry from the certification flow: after saving, the next unpassed step is opened.
     */
    public static Intent newIntent(Context context, UserInfoBean userInfoBean, HashMap<String, Integer> certificateMap) {
        Intent intent = newIntent(context, userInfoBean);
        intent.putExtra("certificateMap", certificateMap);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_info;
    }

    @Override
    public void initView() {
        mRelativeBack.setVisibility(View.VISIBLE);
        mTextTitle.setText("个人信息");
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
            mCertificateMap = (HashMap<String, Integer>) bundle.getSerializable("certificateMap");
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.text_work_type:
                loadDict("work", mTextWorkType);
                break;
            case R.id.text_address_type:
                loadDict("address", mTextAddressType);
                break;
            case R.id.text_marriage_status:
                loadDict("marriage", mTextMarriageStatus);
                break;
            case R.id.text_contact_one_relationship:
                showPicker(mTextContactOneRelationship, RELATIONSHIPS, null);
                break;
            case R.id.text_contact_sencond_relationship:
                showPicker(mTextContactSecondRelationship, RELATIONSHIPS, null);
                break;
            case R.id.button_submit_info:
                hidePan();
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Loads one dictionary ("work", "address" or "marriage") and shows it in a picker.
     */
    private void loadDict(final String type, final TextView textView) {
        hidePan();
        mLinearLoading.setVisibility(View.VISIBLE);
        Call<List<DictBean>> call = RetrofitManager.getInstance().createReq(ApiService.class).getDict(type);
        mCallList.add(call);
        call.enqueue(new Callback<List<DictBean>>() {
            @Override
            public void onResponse(Call<List<DictBean>> call, Response<List<DictBean>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    List<DictBean> list = response.body();
                    if (!ListUtil.isEmpty(list)) {
                        List<String> labels = new ArrayList<>();
                        List<String> keys = new ArrayList<>();
                        for (DictBean dict : list) {
                            labels.add(dict.getLabel());
                            keys.add(dict.getKey());
                        }
                        showPicker(textView, labels, keys);
                    }
                } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                    startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                } else {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<List<DictBean>> call, Throwable t) {
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * Shows the labels; the chosen one goes into textView, and for a dictionary its key is kept.
     */
    private void showPicker(final TextView textView, final List<String> labels, final List<String> keys) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                textView.setText(labels.get(options1));
                textView.setTextColor(Color.parseColor("#4D4D4D"));
                if (keys != null) {
                    String key = keys.get(options1);
                    if (textView == mTextWorkType) {
                        mWorkKey = key;
                    } else if (textView == mTextAddressType) {
                        mAddressKey = key;
                    } else {
                        mMarriageKey = key;
                    }
                }
            }
        })
                .setContentTextSize(20)
                .setBgColor(Color.WHITE)
                .build();
        pvOptions.setPicker(labels);
        pvOptions.show();
    }

    /**
     * Checks every field in screen order, then posts the form.
     */
    private void submit() {
        String address = mEditAddressDetail.getText().toString().trim();
        String oneRelation = mTextContactOneRelationship.getText().toString();
        String oneName = mEditContactOneName.getText().toString().trim();
        String onePhone = mEditContactOnePhone.getText().toString().trim();
        String secondRelation = mTextContactSecondRelationship.getText().toString();
        String secondName = mEditContactSecondName.getText().toString().trim();
        String secondPhone = mEditContactSecondPhone.getText().toString().trim();
        String error = null;
        if (TextUtils.isEmpty(mWorkKey)) {
            error = "请选择工作类型";
        } else if (TextUtils.isEmpty(mAddressKey)) {
            error = "请选择居住类型";
        } else if (TextUtils.isEmpty(address)) {
            error = "请填写详细地址";
        } else if (TextUtils.isEmpty(mMarriageKey)) {
            error = "请选择婚姻状况";
        } else if (TextUtils.isEmpty(oneRelation)) {
            error = "请选择联系人一的关系";
        } else if (TextUtils.isEmpty(oneName)) {
            error = "请填写联系人一的姓名";
        } else if (TextUtils.isEmpty(onePhone)) {
            error = "请填写联系人一的手机号";
        } else if (TextUtils.isEmpty(secondRelation)) {
            error = "请选择联系人二的关系";
        } else if (TextUtils.isEmpty(secondName)) {
            error = "请填写联系人二的姓名";
        } else if (TextUtils.isEmpty(secondPhone)) {
            error = "请填写联系人二的手机号";
        } else if (mUserInfoBean == null) {
            error = "未获取到用户信息";
        }
        if (error != null) {
            ToastUtil.showToast(mContext, error, Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", mUserInfoBean.getUserId());
            jsonObject.put("phone", mUserInfoBean.getPhone());
            jsonObject.put("work", mWorkKey);
            jsonObject.put("address", mAddressKey);
            jsonObject.put("addressDetail", address);
            jsonObject.put("marriage", mMarriageKey);
            jsonObject.put("contactOneRelationship", oneRelation);
            jsonObject.put("contactOneName", oneName);
            jsonObject.put("contactOnePhone", onePhone);
            jsonObject.put("contactSecondRelationship", secondRelation);
            jsonObject.put("contactSecondName", secondName);
            jsonObject.put("contactSecondPhone", secondPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mLinearLoading.setVisibility(View.VISIBLE);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        Call<Resp> call = RetrofitManager.getInstance().createReq(ApiService.class).editUserInfo(body);
        mCallList.add(call);
        call.enqueue(new Callback<Resp>() {
            @Override
            public void onResponse(Call<Resp> call, Response<Resp> response) {
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        getUserInfo();
                        return;
                    }
                    ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                    startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                } else {
                    ToastUtil.showServerErrToast(mContext);
                }
                mLinearLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Resp> call, Throwable t) {
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * Reloads the user, returns it as "userInfoData" with RESULT_OK and closes, as the ID card
     * screen does.
     */
    private void getUserInfo() {
        Call<Resp<UserInfoData>> call = RetrofitManager.getInstance().createReq(ApiService.class)
                .getUserInfo(mUserInfoBean.getPhone());
        mCallList.add(call);
        call.enqueue(new Callback<Resp<UserInfoData>>() {
            @Override
            public void onResponse(Call<Resp<UserInfoData>> call, Response<Resp<UserInfoData>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        if (null != response.body().data) {
                            UserInfoData userInfoData = response.body().data;
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("userInfoData", userInfoData);
                            intent.putExtras(bundle);
                            if (null != mCertificateMap) {
                                goToCertificate(userInfoData);
                            }
                            setResult(Activity.RESULT_OK, intent);
                        }
                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                    startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                } else {
                    ToastUtil.showServerErrToast(mContext);
                }
                finish();
            }

            @Override
            public void onFailure(Call<Resp<UserInfoData>> call, Throwable t) {
                ToastUtil.showThrowableToast(mContext, t);
                finish();
            }
        });
    }

    /**
     * Next step after personal info: operator, then zhima; the first not passed (2) is opened.
     */
    private void goToCertificate(UserInfoData userInfoData) {
        if (mCertificateMap.get(Constants.CertificateType.OPERATOR) != Constants.CertificateStatus.PASS) {
            startActivityForResult(PhoneCertificateActivity.newIntent(mContext, userInfoData.getUserInfoBean(),
                    userInfoData.getIdInfoBean(), mCertificateMap), Constants.MainCode.CODE_TO_CERTIFICATE);
        } else if (mCertificateMap.get(Constants.CertificateType.ZHIMA) != Constants.CertificateStatus.PASS) {
            String url = String.format(getResources().getString(R.string.zhima_url),
                    userInfoData.getIdInfoBean().getName(),
                    userInfoData.getIdInfoBean().getIdCardNumber(),
                    mUserInfoBean.getPhone(), mUserInfoBean.getUserId());
            startActivityForResult(ZhimaActivity.newIntent(mContext, "支付宝认证", url, mCertificateMap,
                    mUserInfoBean), Constants.MainCode.CODE_TO_CERTIFICATE);
        }
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }
}
