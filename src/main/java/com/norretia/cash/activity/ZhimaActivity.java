package com.norretia.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.ToastUtil;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Alipay certification: takes the Alipay account and password and submits them for review.
 */
public class ZhimaActivity extends BaseActivity {
    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;
    @BindView(R.id.view_head_bottom_line)
    View mViewHeadBottomLine;
    @BindView(R.id.edit_zhifubaozhanghao)
    EditText edit_zhifubaozhanghao;
    @BindView(R.id.edit_zhifubaomima)
    EditText edit_zhifubaomima;
    private UserInfoBean mUserInfoBean;
    // The zhima page URL the callers build; this screen has no web view, so it is only kept.
    private String mUrl;

    public static Intent newIntent(Context context, String title, String url, UserInfoBean userInfoBean) {
        Intent intent = new Intent(context, ZhimaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putSerializable("userInfoBean", userInfoBean);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Entry from the certification flow. Alipay is its last step, so the map is not needed here.
     */
    public static Intent newIntent(Context context, String title, String url,
                                   HashMap<String, Integer> certificateMap, UserInfoBean userInfoBean) {
        return newIntent(context, title, url, userInfoBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhima;
    }

    @Override
    public void initView() {
        mRelativeBack.setVisibility(View.VISIBLE);
        mViewHeadBottomLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTextTitle.setText(bundle.getString("title"));
            mUrl = bundle.getString("url");
            mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.button_submit_zhima:
                String account = edit_zhifubaozhanghao.getText().toString().trim();
                String password = edit_zhifubaomima.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast(mContext, "请输入支付宝账号", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(mContext, "请输入支付宝密码", Toast.LENGTH_SHORT);
                } else if (mUserInfoBean == null) {
                    ToastUtil.showToast(mContext, "未获取到用户信息", Toast.LENGTH_SHORT);
                } else {
                    hidePan();
                    submitAlipay(account, password);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts user_id, username (the Alipay account) and password; on success returns RESULT_OK.
     */
    private void submitAlipay(String account, String password) {
        mLinearLoading.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", mUserInfoBean.getUserId());
            jsonObject.put("username", account);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        Call<Resp> call = RetrofitManager.getInstance().createReq(ApiService.class).submitAlipay(body);
        mCallList.add(call);
        call.enqueue(new Callback<Resp>() {
            @Override
            public void onResponse(Call<Resp> call, Response<Resp> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        ToastUtil.showToast(mContext, "提交成功", Toast.LENGTH_SHORT);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                    startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                } else {
                    ToastUtil.showServerErrToast(mContext);
                }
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

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }
}
