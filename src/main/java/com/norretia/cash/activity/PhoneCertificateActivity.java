/*
 * Runs the phone-carrier verification step. initData reads the user and identity beans from the
 * intent extras, and initBqs passes name, id number and phone to BqsCrawlerCloudSDK, whose login
 * result comes back through the OnLoginResultListener methods. On login success, a self-posting
 * Handler message animates the DonutProgress ring while checkOperatorAuth polls the server every 5
 * s until it reports 1. It then shows the success panel and, 3 s later, may open ZhimaActivity and
 * finishes. The progress field and the handler's queue are shared by the tick, the poll, the retry
 * button and onDestroy, which clears every pending message and callback.
 */
package com.norretia.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bqs.crawler.cloud.sdk.BqsCrawlerCloudSDK;
import com.bqs.crawler.cloud.sdk.BqsParams;
import com.bqs.crawler.cloud.sdk.OnLoginResultListener;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.IdInfoBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.MLog;
import com.norretia.cash.util.ToastUtil;
import com.norretia.cash.widget.CashDialog;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PhoneCertificateActivity extends BaseActivity implements OnLoginResultListener {
    /**
     * Both beans come from the intent extras in initData. The id bean supplies name and id number,
     * and the user bean supplies phone and user id, to the SDK, the poll body and the zhima URL.
     */
    private IdInfoBean mIdInfoBean;
    private UserInfoBean mUserInfoBean;
    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.relative_head)
    RelativeLayout mRelativeHead;
    @BindView(R.id.image_head_left)
    ImageView mImageHeadLeft;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.linear_certificate_failed)
    LinearLayout mLinearCertificateFailed;
    @BindView(R.id.relative_getting_result)
    RelativeLayout mRelativeGettingResult;
    @BindView(R.id.donut_progress)
    DonutProgress mDonutProgress;
    @BindView(R.id.linear_success)
    LinearLayout mLinearSuccess;
    /**
     * Percentage shown in the ring. The retry button and onLoginSuccess reset it to 0, and only
     * COUNT_DONW ticks raise it.
     */
    private int progress;
    /**
     * Message codes for the handler: COUNT_DONW is a progress tick, and CERTIFICATE_SUCCESS closes
     * the screen after a passed check.
     */
    private static final int COUNT_DONW = 1;
    private static final int CERTIFICATE_SUCCESS = 2;
    /**
     * Status per certificate type, keyed by Constants.CertificateType. It is null when the
     * three-argument newIntent was used, and then back press leaves at once and goToCertificate is
     * skipped.
     */
    private HashMap<String, Integer> mCertificateMap;

    public static Intent newIntent(Context context, UserInfoBean userInfoBean, IdInfoBean idInfoBean) {
        Intent intent = new Intent(context, PhoneCertificateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("idInfoBean", idInfoBean);
        bundle.putSerializable("userInfoBean", userInfoBean);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Also stores the certificate map, which turns on the exit dialog for back press and the
     * hand-off to the zhima step.
     */
    public static Intent newIntent(Context context, UserInfoBean userInfoBean, IdInfoBean idInfoBean, HashMap<String, Integer> map) {
        Intent intent = new Intent(context, PhoneCertificateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("idInfoBean", idInfoBean);
        bundle.putSerializable("userInfoBean", userInfoBean);
        bundle.putSerializable("certificateMap", map);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_certificate_bqs;
    }

    @Override
    public void initView() {
        mRelativeBack.setVisibility(View.VISIBLE);
        mTextTitle.setText("运营商认证");
        mRelativeBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // initBqs runs only when extras exist, so a launch without them never starts the SDK login
        // and leaves the beans null.
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                mIdInfoBean = (IdInfoBean) bundle.getSerializable("idInfoBean");
                mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
                mCertificateMap = (HashMap<String, Integer>) bundle.getSerializable("certificateMap");
                initBqs();
            }
        }
    }

    private void initBqs() {
        BqsParams params = new BqsParams();
        //需要姓名，身份证号，手机号码及商户合作 id
        params.setName(mIdInfoBean.getName());
        params.setCertNo(mIdInfoBean.getIdCardNumber());
        params.setMobile(mUserInfoBean.getPhone());
        params.setPartnerId("YOUR_PARTNER_ID");
        //设置登陆结果监听
        BqsCrawlerCloudSDK.setFromActivity(this);
        BqsCrawlerCloudSDK.setOnLoginResultListener(this);
        //设置主题颜色
        params.setThemeColor(getResources().getColor(R.color.main_green));
        BqsCrawlerCloudSDK.setParams(params);
        // Starts the SDK login flow. The retry button calls this again with the params already set
        // here.
        BqsCrawlerCloudSDK.loginMno();
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.image_to_certificate:
                // Retry resets the ring, but ticking starts again only once onLoginSuccess fires.
                progress = 0;
                mLinearCertificateFailed.setVisibility(View.GONE);
                mLinearSuccess.setVisibility(View.GONE);
                BqsCrawlerCloudSDK.loginMno();
                break;
            case R.id.relative_back:
                // The countdown and a pending result go on behind the dialog; whether the activity
                // finishes is left to the dialog, and onDestroy stops them.
                showExitDialog();
                break;
        }
    }

    /**
     * Only the positive button's callback finishes the activity.
     */
    private void showExitDialog() {
        CashDialog cashDialog = new CashDialog(this, "完成认证即可提现，您确定放弃吗？", new CashDialog.PositiveCallBackListener() {
            @Override
            public void click() {
                finish();
            }
        });
        cashDialog.show();
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }

    /**
     * Created while the activity is constructed, so ticks, poll retries and the view updates they
     * make all run on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNT_DONW:
                    // Steps are +2 below 20, +4 from 20 to 60, +2 from 60 to 70, +1 from 70 to 95,
                    // and nothing at 95 or above, so the ring holds at 95. From 0 it reaches 20
                    // after 10 ticks, 60 after 20 and 70 after 25.
                    if (progress < 20 || (progress >= 60 && progress < 70)) {
                        progress += 2;
                    } else if (progress >= 20 && progress < 60) {
                        progress += 4;
                    } else if (progress >= 70 && progress < 95) {
                        progress++;
                    } else if (progress >= 95) {
                    }

                    mDonutProgress.setText(progress + "%");
                    mDonutProgress.setProgress(progress);
                    // The tick re-posts itself until removeCallbacksAndMessages ends the chain,
                    // at the latest in onDestroy.
                    msg = handler.obtainMessage(COUNT_DONW);
                    // The delay follows the updated value: at 68 a tick makes it 70, so the next
                    // tick waits 5 s. Climbing from 70 to 95 takes 25 slow ticks, about two
                    // minutes.
                    if (progress < 70) {
                        handler.sendMessageDelayed(msg, 1000);
                    } else {
                        handler.sendMessageDelayed(msg, 5000);
                    }
                    break;
                case CERTIFICATE_SUCCESS:
                    // Without a certificate map there is no next step, so the screen only closes.
                    if (mCertificateMap != null) {
                        goToCertificate();
                    }
                    finish();
                    break;
            }
        }
    };

    private void goToCertificate() {
        // When the stored ZHIMA status isn't PASS, the format string is filled with name, id
        // number, phone and user id, in that order, and ZhimaActivity is started for a result with
        // the same map and user bean.
        if (mCertificateMap.get(Constants.CertificateType.ZHIMA).intValue() != Constants.CertificateStatus.PASS) {
            //到芝麻认证界面
            String url = String.format(getResources().getString(R.string.zhima_url), mIdInfoBean.getName(), mIdInfoBean.getIdCardNumber(), mUserInfoBean.getPhone(), mUserInfoBean.getUserId());
            startActivityForResult(ZhimaActivity.newIntent(mContext, "芝麻认证", url, mCertificateMap, mUserInfoBean), Constants.MainCode.CODE_TO_CERTIFICATE);
        }
    }

    @Override
    public void onLoginSuccess(int serviceId) {
        // Each login success restarts the ring from 0 and drops any pending tick or poll retry
        // before scheduling the first tick in 1 s, so only one tick chain runs.
        progress = 0;
        mDonutProgress.setText(progress + "%");
        mDonutProgress.setProgress(progress);
        handler.removeCallbacksAndMessages(null);
        Message msg = handler.obtainMessage(COUNT_DONW);
        handler.sendMessageDelayed(msg, 1000);
        checkOperatorAuth();
    }

    private void checkOperatorAuth() {
        // The waiting panel stays visible while the check is pending. Each outcome below hides it,
        // except the not-finished branch and an empty body.
        mRelativeGettingResult.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mUserInfoBean.getPhone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is a JSON object holding only the phone under the key mobile.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<Resp<Integer>> call = RetrofitManager.getInstance().createReq(ApiService.class).checkOperatorAuth(body);
        mCallList.add(call);
        call.enqueue(new retrofit2.Callback<Resp<Integer>>() {
            @Override
            public void onResponse(Call<Resp<Integer>> call, Response<Resp<Integer>> response) {
                if (response.isSuccessful()) {
                    // An empty body ends here, with the waiting panel still shown and the ring
                    // still ticking.
                    if (response.body() == null) {
                        return;
                    }
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        // data must be non-null here. A 200 with any value other than 1 is not
                        // finished yet: the ring keeps ticking and the check is repeated in 5 s.
                        if (response.body().data.intValue() == 1) {
                            // RESULT_OK tells the caller the check passed. The success message
                            // then replaces all pending ticks and retries, so the ring freezes and
                            // the screen closes 3 s later.
                            setResult(RESULT_OK);
                            mRelativeGettingResult.setVisibility(View.GONE);
                            mLinearSuccess.setVisibility(View.VISIBLE);
                            mLinearCertificateFailed.setVisibility(View.GONE);

                            handler.removeCallbacksAndMessages(null);
                            Message msg = handler.obtainMessage(CERTIFICATE_SUCCESS);
                            handler.sendMessageDelayed(msg, 3000);
                        } else {
                            handler.postDelayed(() -> checkOperatorAuth(), 5000);
                        }
                    } else {
                        // Server-side refusal shows the failure panel and the server's error text.
                        // The tick chain keeps running, since the handler isn't cleared here.
                        mLinearCertificateFailed.setVisibility(View.VISIBLE);
                        mRelativeGettingResult.setVisibility(View.GONE);
                        mLinearSuccess.setVisibility(View.GONE);
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else {
                    // HTTP codes for an expired session open LoginActivity and leave the panels as
                    // they are.
                    if (response.code() == Constants.RespCode.CODE_RELOGIN || response.code() == Constants.RespCode.CODE_INVALID_TOKEN) {
                        startActivity(LoginActivity.newIntent(mContext,mUserInfoBean));
                    } else {
                        ToastUtil.showServerErrToast(mContext);
                        mLinearCertificateFailed.setVisibility(View.VISIBLE);
                        mRelativeGettingResult.setVisibility(View.GONE);
                        mLinearSuccess.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Resp<Integer>> call, Throwable t) {
                ToastUtil.showThrowableToast(mContext, t);
                // Panels change only while the bound view field is still set.
                if (mLinearCertificateFailed != null) {
                    mLinearCertificateFailed.setVisibility(View.VISIBLE);
                    mRelativeGettingResult.setVisibility(View.GONE);
                    mLinearSuccess.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With a map present the user is asked before leaving. Without one, back press behaves as
        // usual.
        if (mCertificateMap != null) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears ticks, the delayed success message and any queued poll retry, so none of them run
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onLoginFailure(String resultCode, String resultDesc, int serviceId) {
        // For this result code the activity is also finished. The panels below are set either way.
        if ("CCOM-1".equals(resultCode)) {
            finish();
        }
        mLinearCertificateFailed.setVisibility(View.VISIBLE);
        mRelativeGettingResult.setVisibility(View.GONE);
        //显示失败原因，resultCode表示错误码
        MLog.e(TAG, "onLoginFailure resultCode=" + resultCode + " ,resultDesc=" + resultDesc);
    }
}
