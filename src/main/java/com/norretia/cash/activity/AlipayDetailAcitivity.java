package com.norretia.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.AlipayStatusBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's Alipay verification record, fetched by user id. The status code decides the
 * label and whether resubmission is offered.
 */
public class AlipayDetailAcitivity extends BaseActivity {
    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.view_head_bottom_line)
    View mViewHeadBottomLine;
    @BindView(R.id.text_alipay_phone)
    TextView mTextAlipayPhone;
    @BindView(R.id.text_alipay_status)
    TextView mTextAlipayStatus;
    @BindView(R.id.text_alipay_submit_time)
    TextView mTextAlipaySubmitTime;
    @BindView(R.id.text_alipay_pass_time)
    TextView mTextAlipayPassTime;
    @BindView(R.id.relative_alipay_pass_time)
    RelativeLayout mRelativeAlipayPassTime;
    @BindView(R.id.text_alipay_note)
    TextView mTextAplipayNote;
    @BindView(R.id.button_alipay_resubmit)
    Button mButtonAlipayResubmit;
    private UserInfoBean userInfoBean;

    public static Intent newIntent(Context context, UserInfoBean userInfoBean) {
        Intent intent = new Intent(context, AlipayDetailAcitivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBean);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alipay_detail;
    }

    @Override
    public void initView() {
        mRelativeBack.setVisibility(View.VISIBLE);
        mViewHeadBottomLine.setVisibility(View.VISIBLE);
        mTextTitle.setText("支付宝认证");
    }

    /**
     * Back always reports RESULT_OK to the caller before closing.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // The status is requested only when a user bean arrived. Without one, the views keep their
        // layout defaults.
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                userInfoBean = (UserInfoBean) intent.getExtras().getSerializable("userInfoBean");
                if (userInfoBean != null) {
                    getAlipayStatus();
                }
            }
        }
    }

    private void getAlipayStatus() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userInfoBean.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        Call<Resp<AlipayStatusBean>> call = apiService.getAlipayStatus(requestBody);
        mCallList.add(call);
        call.enqueue(new Callback<Resp<AlipayStatusBean>>() {
            @Override
            public void onResponse(Call<Resp<AlipayStatusBean>> call, Response<Resp<AlipayStatusBean>> response) {
                // The body code must be 200 before its data is used. Other codes show the server's
                // error text.
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        AlipayStatusBean alipayStatusBean = response.body().data;
                        setUpAlipayStatusView(alipayStatusBean);
                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                    startActivity(LoginActivity.newIntent(mContext, userInfoBean));
                } else {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<Resp<AlipayStatusBean>> call, Throwable t) {
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * A null bean leaves every view untouched. The note appears only when the reason is non-empty.
     */
    private void setUpAlipayStatusView(AlipayStatusBean alipayStatusBean) {
        if (alipayStatusBean != null) {
            mTextAlipayPhone.setText(alipayStatusBean.getUsername());
            mTextAlipaySubmitTime.setText(alipayStatusBean.getCreateTime());
            if (!TextUtils.isEmpty(alipayStatusBean.getReason())) {
                mTextAplipayNote.setVisibility(View.VISIBLE);
                mTextAplipayNote.setText(alipayStatusBean.getReason());
            }
            setUpStatusView(alipayStatusBean);
        }
    }

    /**
     * Status 1 is pending, 2 refused, 3 not passed with resubmit offered, and 4 passed with its
     * pass time. Any other value leaves the status text as laid out.
     */
    private void setUpStatusView(AlipayStatusBean alipayStatusBean) {
        switch (alipayStatusBean.getStatus()) {
            case Constants.AlipayStatus.REVIEWING:
                //待审核
                mTextAlipayStatus.setText("审核中");
                break;
            case Constants.AlipayStatus.REJECT:
                //拒绝
                mTextAlipayStatus.setText("审核拒绝");
                break;
            case Constants.AlipayStatus.REVIEW_REJECT:
                //未通过
                mTextAlipayStatus.setText("审核不通过");
                mButtonAlipayResubmit.setVisibility(View.VISIBLE);
                // Resubmitting opens ZhimaActivity, reports RESULT_OK and closes this screen, so
                // the detail page is not left behind it.
                mButtonAlipayResubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(ZhimaActivity.newIntent(AlipayDetailAcitivity.this,
                                "支付宝认证", "", userInfoBean));
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                break;
            case Constants.AlipayStatus.REVIEW_PASS:
                //成功
                mTextAlipayStatus.setText("认证成功");
                // The pass-time row is shown only for status 4.
                mRelativeAlipayPassTime.setVisibility(View.VISIBLE);
                mTextAlipayPassTime.setText(alipayStatusBean.getPasstime());
                break;
            default:
                break;
        }
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }

}
