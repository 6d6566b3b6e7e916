/*
 * Shows the renewal terms for one loan order and pays for that renewal through the Alipay SDK. On
 * start, initData unpacks the order, user and ID beans from the launching intent and fetches
 * renewal details, which fill the text views and are kept in mRenewalInfoBean. The apply button
 * sends those details back to get a payment string, which aliPay hands to PayTask on a worker
 * thread. The SDK result returns through mHandler on the main thread, and a "9000" status starts a
 * loop that queries payment state every three seconds until the server answers with a code other
 * than 801. Each request is added to mCallList, the mLinearLoading overlay is shown while work is
 * pending, and onDestroy drops pending handler work.
 */
package com.norretia.cash.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.IdInfoBean;
import com.norretia.cash.entity.OrderBean;
import com.norretia.cash.entity.RenewalInfoBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.PayResult;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.ToastUtil;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContinueLoanActivity extends BaseActivity {

    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;
    @BindView(R.id.text_apply_time)
    TextView mTextApplyTime;
    @BindView(R.id.text_period)
    TextView mTextPeriod;
    @BindView(R.id.text_continue_time)
    TextView mTextContinueTime;
    @BindView(R.id.text_loan_money)
    TextView mTextLoanMoney;
    @BindView(R.id.text_loan_fee)
    TextView mTextLoanFee;
    @BindView(R.id.text_forfeit)
    TextView mTextForfeit;
    @BindView(R.id.text_should_pay)
    TextView mTextShouldPay;

    private OrderBean mOrderBean;
    /**
     * Passed to LoginActivity whenever the server answers with a token or relogin code.
     */
    private UserInfoBean mUserInfoBean;
    private IdInfoBean mIdInfoBean;

    /**
     * Message code for a pay result posted from the payment thread; handleMessage ignores every
     * other code.
     */
    private static final int SDK_PAY_FLAG = 100;

    /**
     * Set only by a successful renewal-info reply; while it is null, getContinuePayInfo and
     * getPaymentInfo return without doing anything.
     */
    private RenewalInfoBean mRenewalInfoBean;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the map that payV2 returned in aliPay; PayResult reads the result
                    // and status out of it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" shows the overlay and starts polling the
                    // server; any other status, null included, shows a payment-failed toast and
                    // nothing is polled.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mLinearLoading.setVisibility(View.VISIBLE);
                        checkPayment();
                    } else {
                        Toast.makeText(ContinueLoanActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_continue_loan;
    }

    @Override
    public void initView() {
        mTextTitle.setText("续借");
        mRelativeBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Without extras the beans stay null and no request is made, so the apply button does
        // nothing because mRenewalInfoBean stays null.
        if (getIntent()!=null){
            Intent intent = getIntent();
            if (intent.getExtras()!=null){
                Bundle bundle = intent.getExtras();
                mOrderBean = (OrderBean) bundle.getSerializable("orderBean");
                mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
                mIdInfoBean = (IdInfoBean) bundle.getSerializable("idInfoBean");
                // Must run after the beans are unpacked, since getRenewalInfo reads mOrderBean;
                // the orderBean extra has to be present.
                getRenewalInfo();
            }
        }
    }

    /**
     * Posts the order id as JSON and, on a success code, stores the returned renewal details in
     * mRenewalInfoBean and shows them.
     */
    private void getRenewalInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("oid_business", mOrderBean.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mLinearLoading.setVisibility(View.VISIBLE);
        ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        Call<Resp<RenewalInfoBean>> call = apiService.getRenewalInfo(requestBody);
        mCallList.add(call);
        call.enqueue(new Callback<Resp<RenewalInfoBean>>(){
            @Override
            public void onResponse(Call<Resp<RenewalInfoBean>> call, Response<Resp<RenewalInfoBean>> response) {
                // The overlay is hidden before the reply is examined, whatever the HTTP outcome.
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()){
                    // Only Constants.CODE_SUCCESS counts as data; any other app code shows the
                    // server's error text and leaves mRenewalInfoBean null.
                    if (response.body().code==Constants.CODE_SUCCESS){
                        mRenewalInfoBean = response.body().data;
                        setRenewalInfoView(mRenewalInfoBean);
                    }else{
                        ToastUtil.showToast(mContext,response.body().error,Toast.LENGTH_SHORT);
                    }
                }else if (response.code()==Constants.RespCode.CODE_INVALID_TOKEN||response.code()==Constants.RespCode.CODE_RELOGIN){
                    startActivity(LoginActivity.newIntent(mContext,mUserInfoBean));
                }else{
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<Resp<RenewalInfoBean>> call, Throwable t) {
                // The null check lets a failure that arrives after unbind has cleared the view
                // fields skip the overlay.
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext,t);
            }
        });
    }

    /**
     * A null bean shows an error toast and leaves the views unchanged. Otherwise the period gets a
     * day suffix, the continue time joins the application and end times with "至", and each amount
     * gets a yuan suffix, so a period of 7 and a total of 105 show as "7天" and "105元".
     */
    private void setRenewalInfoView(RenewalInfoBean bean) {
        if (bean==null){
            ToastUtil.showToast(mContext,"获取续借详情失败",Toast.LENGTH_SHORT);
        }else {
            mTextApplyTime.setText(bean.getApplicationTime());
            mTextPeriod.setText(bean.getLoanPeriod()+"天");
            mTextContinueTime.setText(bean.getApplicationTime()+"至"+bean.getEndTime());
            mTextLoanMoney.setText(bean.getRenewPrincipal()+"元");
            mTextLoanFee.setText(bean.getServiceCharge()+"元");
            mTextForfeit.setText(bean.getPenaltInterest()+"元");
            mTextShouldPay.setText(bean.getTotalAmount()+"元");
        }
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }

    /**
     * The three keys must match the ones initData reads; the beans travel as Serializable extras.
     */
    public static Intent newIntent(Context context, OrderBean orderBean, UserInfoBean userInfoBean, IdInfoBean idInfoBean){
        Intent intent = new Intent(context, ContinueLoanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderBean",orderBean);
        bundle.putSerializable("userInfoBean",userInfoBean);
        bundle.putSerializable("idInfoBean",idInfoBean);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Dispatches by view id: the back control finishes the screen, the apply button requests
     * payment info, and other ids are ignored.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.button_continue_apply:
                getContinuePayInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until renewal info has loaded. It sends the renewal id, order id, both fees,
     * the period and the application time, and passes a non-empty payment string to aliPay.
     */
    private void getContinuePayInfo() {
        if (mRenewalInfoBean!=null){
            mLinearLoading.setVisibility(View.VISIBLE);
            JSONObject json = new JSONObject();
            try {
                json.put("renew_id",mRenewalInfoBean.getRenewId());
                json.put("oid_business", mOrderBean.getOrderId());
                json.put("serviceCharge", mRenewalInfoBean.getServiceCharge());
                json.put("penaltInterest", mRenewalInfoBean.getPenaltInterest());
                json.put("loanPeriod", mRenewalInfoBean.getLoanPeriod());
                json.put("applicationTime",mRenewalInfoBean.getApplicationTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            Call<Resp<String>> call = RetrofitManager.getInstance().createReq(ApiService.class).getContinuePayInfo(body);
            mCallList.add(call);
            call.enqueue(new Callback<Resp<String>>() {
                @Override
                public void onResponse(Call<Resp<String>> call, Response<Resp<String>> response) {
                    mLinearLoading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().code==Constants.CODE_SUCCESS){
                            String payInfo = response.body().data;
                            // An empty payment string inside a success reply shows the server's
                            // error text, while a non-success code shows the generic server-error
                            // toast.
                            if (!TextUtils.isEmpty(payInfo)){
                                aliPay(payInfo);
                            }else {
                                ToastUtil.showToast(mContext,response.body().error,Toast.LENGTH_SHORT);
                            }
                        }else {
                            ToastUtil.showServerErrToast(mContext);
                        }
                    }else if (response.code()==Constants.RespCode.CODE_RELOGIN||response.code()==Constants.RespCode.CODE_INVALID_TOKEN){
                        startActivity(LoginActivity.newIntent(mContext,mUserInfoBean));
                    }else {
                        ToastUtil.showServerErrToast(mContext);
                    }
                }

                @Override
                public void onFailure(Call<Resp<String>> call, Throwable t) {
                    if (mLinearLoading != null) {
                        mLinearLoading.setVisibility(View.GONE);
                    }
                    ToastUtil.showThrowableToast(mContext,t);
                }
            });
        }
    }

    /**
     * payV2 blocks until the SDK's payment flow ends, so it runs on a new thread, and its result
     * map goes to mHandler under SDK_PAY_FLAG so that it is handled on the main thread. The true
     * argument asks the SDK to show its own loading view.
     */
    public void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ContinueLoanActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Each call schedules one poll. A reply of 801 calls this again, so polling repeats every 3
     * seconds for as long as the server answers 801, until the screen is destroyed.
     */
    private void checkPayment() {
        // 在3秒后执行Runnable中的run方法
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPaymentInfo();
            }
        }, 3000);
    }

    private void getPaymentInfo() {
        // Sends the renewal id, not the order id, under the oid_business key. The overlay stays
        // visible while polling continues and is hidden on every outcome that ends the loop.
        if (mRenewalInfoBean!=null){
            JSONObject json = new JSONObject();
            try {
                json.put("oid_business",mRenewalInfoBean.getRenewId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            Call<Resp> call = RetrofitManager.getInstance().createReq(ApiService.class).queryPayment(body);
            mCallList.add(call);
            call.enqueue(new Callback<Resp>() {
                @Override
                public void onResponse(Call<Resp> call, Response<Resp> response) {
                    if (response.isSuccessful()){
                        // Code 800 ends the loop: a success toast, RESULT_OK for the caller, then
                        // finish.
                        if (response.body().code==800){
                            // 支付成功
                            Toast.makeText(ContinueLoanActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            // The result is set before finish so that the launching screen
                            // receives RESULT_OK.
                            setResult(RESULT_OK);
                            mLinearLoading.setVisibility(View.GONE);
                            finish();
                        }else if (response.body().code==801){
                            // Code 801 schedules another poll three seconds later, which is what
                            // keeps the loop going.
                            checkPayment();
                        }else if (response.body().code==802){
                            // Code 802 ends the loop with a failure toast; any other code ends it
                            // with the generic server-error toast.
                            Toast.makeText(ContinueLoanActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            mLinearLoading.setVisibility(View.GONE);
                        }else{
                            mLinearLoading.setVisibility(View.GONE);
                            ToastUtil.showServerErrToast(mContext);
                        }
                    }else if (response.code()==Constants.RespCode.CODE_RELOGIN||response.code()==Constants.RespCode.CODE_INVALID_TOKEN){
                        // A token or relogin code also ends the loop and opens the login screen.
                        startActivity(LoginActivity.newIntent(mContext,mUserInfoBean));
                        mLinearLoading.setVisibility(View.GONE);
                    }else{
                        mLinearLoading.setVisibility(View.GONE);
                        ToastUtil.showServerErrToast(mContext);
                    }
                }

                @Override
                public void onFailure(Call<Resp> call, Throwable t) {
                    // A network failure ends the loop; no further poll is scheduled.
                    if (mLinearLoading != null) {
                        mLinearLoading.setVisibility(View.GONE);
                    }
                    ToastUtil.showThrowableToast(mContext,t);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending poll and any undelivered pay message, so none of them runs after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
