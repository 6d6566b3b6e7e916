/*
 * Shows one loan order's details and lets the borrower repay it or open the renewal screen.
 * newIntent packs the order, user and ID beans into the intent, and initData unpacks them.
 * initData draws the passed-in order at once with setUpView, then fetches a fresh copy whose reply
 * draws the screen again. Repaying posts the amount due and the borrower's identity, then hands
 * the returned order string to the payment SDK on a worker thread. The SDK result comes back on
 * the main thread through mHandler, and a local success starts polling the server every 3000 ms
 * until it gives a final answer.
 */
package com.norretia.cash.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.norretia.cash.entity.PayDataBean;
import com.norretia.cash.entity.PayOrder;
import com.norretia.cash.entity.PayResp;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.PayResult;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.DimensionUtil;
import com.norretia.cash.util.ToastUtil;
import com.norretia.cash.widget.CashDialog;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 进入页面先获取一下订单详情
 */
public class LoanDetailActivity extends BaseActivity {


    /**
     * Tags the message carrying the SDK result from the payment thread back to mHandler.
     * handleMessage acts only on this value and ignores every other what.
     */
    private static final int SDK_PAY_FLAG = 100;
    /**
     * Request code used when opening ContinueLoanActivity. onActivityResult does not compare
     * against it; it closes this screen on any RESULT_OK.
     */
    private static final int CODE_TO_CONTIUE_PAY = 1;

    @BindView(R.id.relative_head)
    RelativeLayout mRelativeHead;
    @BindView(R.id.image_head_left)
    ImageView mImageHeadLeft;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.relative_include_head)
    RelativeLayout mRelativeIncludeHead;
    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_period)
    TextView mTextPeroid;
    @BindView(R.id.text_loan_day)
    TextView mTextLoanDay;
    @BindView(R.id.text_repay_day)
    TextView mTextRepayDay;
    @BindView(R.id.text_loan_money)
    TextView mTextLoanMoney;
    @BindView(R.id.text_loan_fee)
    TextView mTextLoanFee;
    @BindView(R.id.text_repay_money)
    TextView mTextRepayMoney;
    @BindView(R.id.button_loan)
    Button mButtonLoan;
    @BindView(R.id.text_penalty_fee_string)
    TextView mTextPenaltyFeeString;
    @BindView(R.id.text_penalty_fee)
    TextView mTextPenaltyFee;
    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;
    @BindView(R.id.text_loan_title)
    TextView mTextLoanTitle;
    @BindView(R.id.relative_protocol_hint)
    RelativeLayout mRelativeProtocolHint;
    @BindView(R.id.text_loan_agreement)
    TextView mTextLoanAgreement;
    @BindView(R.id.button_continue_loan)
    Button mButtonContinueLoan;
    /**
     * Starts as the bean passed in the intent and is replaced by the server's copy when
     * getOrderDetail succeeds. Payment, polling and the agreement link all read the newer copy
     * once it arrives.
     */
    private OrderBean mOrderBean;
    private UserInfoBean mUserInfoBean;
    private IdInfoBean mIdInfoBean;

    /**
     * These keys must match the ones initData reads back. All three beans travel as Serializable
     * extras in one Bundle.
     */
    public static Intent newIntent(Context context, OrderBean orderBean, UserInfoBean userInfoBean, IdInfoBean idInfoBean) {
        Intent intent = new Intent(context, LoanDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderBean", orderBean);
        bundle.putSerializable("userInfoBean", userInfoBean);
        bundle.putSerializable("idInfoBean", idInfoBean);
        intent.putExtras(bundle);
        return intent;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Lets the layout draw under the status bar. initView then pushes the header down by the
        // status-bar height so it stays clear of the bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {

        //设置head
        int statusHeight = DimensionUtil.getStatusHeight(this);

        // Header row is 39dp tall with a top margin equal to the status-bar height, because the
        // window is laid out from the very top of the screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(this, 39));
        params.topMargin = statusHeight;
        mRelativeIncludeHead.setLayoutParams(params);

        //设置底色
        mRelativeHead.setBackgroundColor(getResources().getColor(R.color.transparent));

        mTextTitle.setText("借单详情");
        mTextTitle.setTextColor(getResources().getColor(R.color.white));

        //设置back键可见并设置图片
        mRelativeBack.setVisibility(View.VISIBLE);
        mImageHeadLeft.setImageResource(R.drawable.back_white);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                // The orderBean extra must be present, since getOrderDetail reads its order ID
                // straight away and setUpView reads its fields.
                mOrderBean = (OrderBean) bundle.getSerializable("orderBean");
                mUserInfoBean =(UserInfoBean) bundle.getSerializable("userInfoBean");
                mIdInfoBean = (IdInfoBean) bundle.getSerializable("idInfoBean");
                getOrderDetail(mOrderBean);

                // Runs right after the detail request is enqueued, so the passed-in order is shown
                // while the request is pending. The reply calls setUpView again with the server's
                // order.
                setUpView();
            }
        }
    }

    /**
     * Checks the payment result once, 3000 ms from now, on the main thread through mHandler, which
     * drops the check when the screen is destroyed.
     */
    private void checkPayment() {
        //3秒后查询一次支付结果
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPaymentInfo();
            }
        }, 3000);
    }

    /**
     * Asks the server for this order's payment state by order ID. Code 800 shows a success toast
     * and closes the screen; 801 schedules another check through checkPayment; 802 and any other
     * code hide the loading view and stop polling. With a null order nothing is sent and polling
     * ends.
     */
    private void getPaymentInfo() {
        if(mOrderBean != null){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("oid_business", mOrderBean.getOrderId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            Call<Resp> call = RetrofitManager.getInstance().createReq(ApiService.class).queryPayment(body);
            // Every call in this class is added to mCallList from the base class in the same way.
            mCallList.add(call);
            call.enqueue(new Callback<Resp>() {
                @Override
                public void onResponse(Call<Resp> call, Response<Resp> response) {
                    if(response.isSuccessful()){
                        if(response.body().code == 800){
                            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                            mLinearLoading.setVisibility(View.GONE);
                            finish();
                        }else if(response.body().code == 801){
                            //表示支付结果正在通知中，此时继续轮询调用方法
                            checkPayment();
                        }else if(response.body().code == 802){
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                            mLinearLoading.setVisibility(View.GONE);
                        }else {
                            mLinearLoading.setVisibility(View.GONE);
                            ToastUtil.showServerErrToast(mContext);
                        }
                    }else if(response.code() == Constants.RespCode.CODE_RELOGIN ||response.code() == Constants.RespCode.CODE_INVALID_TOKEN){
                        startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                        mLinearLoading.setVisibility(View.GONE);
                    }else {
                        mLinearLoading.setVisibility(View.GONE);
                        ToastUtil.showServerErrToast(mContext);
                    }
                }

                @Override
                public void onFailure(Call<Resp> call, Throwable t) {
                    // The view can be null here, because unbind in the binding class clears the
                    // field. The check keeps a late failure from throwing.
                    if (mLinearLoading != null) {
                        mLinearLoading.setVisibility(View.GONE);
                    }
                    ToastUtil.showThrowableToast(mContext, t);
                }
            });
        }

    }

    /**
     * 展示支付成功的弹窗
     */
    private void showPaySuccessDialog() {
        CashDialog cashDialog = new CashDialog(this, "还款结果需等待几分钟，最终结果会以\n短信形式通知您", new CashDialog.PositiveCallBackListener() {
            @Override
            public void click() {

            }
        }, true);
        cashDialog.show();
    }

    /**
     * The loading view stays up until a reply or failure arrives. On CODE_SUCCESS the server's
     * order replaces mOrderBean and the screen is redrawn; any other body code shows the server's
     * error text.
     */
    private void getOrderDetail(OrderBean orderBean) {
        mLinearLoading.setVisibility(View.VISIBLE);
        Call<Resp<OrderBean>> call = RetrofitManager.getInstance().createReq(ApiService.class).getOrderDetail(orderBean.getOrderId());
        mCallList.add(call);
        call.enqueue(new Callback<Resp<OrderBean>>() {
            @Override
            public void onResponse(Call<Resp<OrderBean>> call, Response<Resp<OrderBean>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        mOrderBean = response.body().data;
                        setUpView();
                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }

                } else {
                    if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                        startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));

                    } else {
                        ToastUtil.showServerErrToast(mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<Resp<OrderBean>> call, Throwable t) {
                if(mLinearLoading != null){
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * A new dialog is inflated on each tap; its text_know view dismisses it.
     */
    private void showAboutRepayDateDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CashDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_about_repay_date, null);
        dialog.setContentView(view);
        view.findViewById(R.id.text_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Draws every field from mOrderBean and may run twice, once with the passed-in order and again
     * with the fetched one. Each run builds a new agreement span bound to the current order.
     */
    private void setUpView() {
        //设置借款协议
        String agreementStr = "已阅读及同意《帮你富借款协议》";
        SpannableString spannableString = new SpannableString(agreementStr);
        MyClickableSpan clickableSpan = new MyClickableSpan(mOrderBean);
        // Offset 6 splits the 15-character text: characters 0 to 5 are the lead-in, and characters
        // 6 to the end are the 9-character bracketed title, which is clickable. Rewording the text
        // means moving this offset to match.
        spannableString.setSpan(clickableSpan, 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(Color.parseColor("#1ABC9C"));
        spannableString.setSpan(titleColorSpan, 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan leadInColorSpan = new ForegroundColorSpan(Color.parseColor("#919499"));
        spannableString.setSpan(leadInColorSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextLoanAgreement.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        mTextLoanAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        // Only an isOverdue of exactly 1 shows the penalty row; every other value hides it.
        if (mOrderBean.getIsOverdue() == 1) {//1逾期
            mTextPenaltyFeeString.setVisibility(View.VISIBLE);
            mTextPenaltyFee.setVisibility(View.VISIBLE);
            mTextPenaltyFee.setText(mOrderBean.getPenaltInterest() + "元");
        } else {
            mTextPenaltyFeeString.setVisibility(View.GONE);
            mTextPenaltyFee.setVisibility(View.GONE);
        }

        mTextLoanDay.setText(mOrderBean.getLoanDate());
        mTextRepayDay.setText(mOrderBean.getRepayDate());
        // Amounts are shown as the bean returns them, with a currency suffix appended.
        mTextLoanMoney.setText(mOrderBean.getReceivedAmount() + "元");
        mTextLoanFee.setText(mOrderBean.getFeeAmount() + "元");
        mTextRepayMoney.setText(mOrderBean.getShouldPay() + "元");


        //            借款状态（1审核中，2借款失败，3下款成功，4还款中）

        switch (mOrderBean.getLoanStatus()) {
            // A status outside these four cases leaves the title, period and button as the layout
            // or an earlier call left them.
            case Constants.LoanStatus.REVIEWING:
                mTextLoanTitle.setText("借款周期");
                mTextPeroid.setText(mOrderBean.getLoanPeriod());
                mButtonLoan.setEnabled(false);
                mButtonLoan.setText("正在审核中...");
                mButtonLoan.setBackgroundResource(R.drawable.bg_loan_false);
                break;
            case Constants.LoanStatus.REJECT:
                mTextLoanTitle.setText("借款周期");
                mTextPeroid.setText(mOrderBean.getLoanPeriod());
                mButtonLoan.setEnabled(false);
                mButtonLoan.setText("借款失败");
                mButtonLoan.setBackgroundResource(R.drawable.bg_loan_false);
                break;
            // An approved loan shows the protocol hint but keeps the button disabled.
            case Constants.LoanStatus.AGREE:
                mTextLoanTitle.setText("借款周期");
                mTextPeroid.setText(mOrderBean.getLoanPeriod());
                mButtonLoan.setEnabled(false);
                mButtonLoan.setText("下款成功");
                mRelativeProtocolHint.setVisibility(View.VISIBLE);
                mButtonLoan.setBackgroundResource(R.drawable.bg_loan_false);
                break;
            // Only REPAY enables the pay button and shows the renewal button. An overdue order
            // shows days overdue in place of days left until the repay date.
            case Constants.LoanStatus.REPAY:
                if(mOrderBean.getIsOverdue() == 1){
                    mTextLoanTitle.setText("逾期天数");
                    mTextPeroid.setText(mOrderBean.getOverDueDay());
                }else {
                    mTextLoanTitle.setText("距离还款日");
                    mTextPeroid.setText(mOrderBean.getBeforeRepayDay());
                }
                mButtonLoan.setEnabled(true);
                mButtonLoan.setText("立即还款");
                mButtonContinueLoan.setVisibility(View.VISIBLE);
                mRelativeProtocolHint.setVisibility(View.VISIBLE);
                mButtonLoan.setBackgroundResource(R.drawable.bg_loan);
                break;
        }
    }


    @Override
    public int getStatusBarColorId() {
        return R.color.main_green;
    }

    /**
     * Dispatches taps by view id; any id not listed here is ignored.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.relative_question:
                showAboutRepayDateDialog();

                break;
            case R.id.button_loan:
                getDataForPay();
                break;
            case R.id.button_continue_loan:
                // The renewal screen's result comes back in onActivityResult.
                startActivityForResult(ContinueLoanActivity.newIntent(mContext, mOrderBean, mUserInfoBean, mIdInfoBean), CODE_TO_CONTIUE_PAY);
                break;
            case R.id.relative_back:
                finish();
                break;
        }
    }

    /**
     * Sends the user ID, amount due, ID-card number, account name, order ID, phone and
     * registration date. A non-empty data string in the reply goes unchanged to aliPay, and an
     * empty one shows the server-error toast. This request shows no loading view and needs all
     * three beans to be non-null.
     */
    private void getDataForPay() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", mUserInfoBean.getUserId());
            jsonObject.put("money_order", mOrderBean.getShouldPay());
            jsonObject.put("id_no", mIdInfoBean.getIdCardNumber());
            jsonObject.put("acct_name", mIdInfoBean.getName());
            jsonObject.put("oid_business", mOrderBean.getOrderId());
            jsonObject.put("phone_num", mUserInfoBean.getPhone());
            jsonObject.put("register_time", mUserInfoBean.getRegistDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<PayResp<String>> call = RetrofitManager.getInstance().createReq(ApiService.class).getDataForPay(body);
        mCallList.add(call);
        call.enqueue(new Callback<PayResp<String>>() {
            @Override
            public void onResponse(Call<PayResp<String>> call, Response<PayResp<String>> response) {
                if (response.isSuccessful()) {
                    String orderInfo = response.body().data;
                    if (!TextUtils.isEmpty(orderInfo)) {

                        aliPay(orderInfo);

                    } else {
                        ToastUtil.showServerErrToast(mContext);
                    }

                } else if (response.code() == Constants.RespCode.CODE_RELOGIN || response.code() == Constants.RespCode.CODE_INVALID_TOKEN) {

                    startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));

                } else {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<PayResp<String>> call, Throwable t) {
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * Built during activity construction on the main thread, so it takes the main looper. Results
     * sent from the payment thread are therefore handled where views can be touched.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        mLinearLoading.setVisibility(View.VISIBLE);
                        // The loading view shown just above is hidden only when getPaymentInfo
                        // gets a final code, an error or a relogin status. Until then it stays up
                        // across each 3000 ms retry.
                        checkPayment();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(LoanDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务
     */
    public void aliPay(final String orderInfo) {
        // payV2 blocks until the payment UI returns, so it runs on a new thread, and each call
        // starts its own thread. The result map is wrapped in an SDK_PAY_FLAG message so that all
        // UI work happens in mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(LoanDetailActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }



    /**
     * Copies the server-side order and signing fields from payDataBean and fills identity and
     * amount from the three beans. flag_modify is always set to "1".
     */
    private PayOrder constructPayOrder(PayDataBean payDataBean) {
        PayOrder payOrder = new PayOrder();
        payOrder.setBusi_partner(payDataBean.getBusi_partner());
        payOrder.setNo_order(payDataBean.getNo_order());
        payOrder.setDt_order(payDataBean.getDt_order());
        payOrder.setNotify_url(payDataBean.getNotify_url());
        payOrder.setSign_type(payDataBean.getSign_type());
        payOrder.setUser_id(mUserInfoBean.getUserId());
        payOrder.setId_no(mIdInfoBean.getIdCardNumber());
        payOrder.setAcct_name(mIdInfoBean.getName());
        payOrder.setMoney_order(mOrderBean.getShouldPay());
        payOrder.setSms_param(payDataBean.getSms_param());
        payOrder.setRisk_item(payDataBean.getRisk_item());
        payOrder.setCard_no(payDataBean.getCard_no());
        payOrder.setFlag_modify("1");
        payOrder.setOid_partner(payDataBean.getOid_partner());
        payOrder.setSign(payDataBean.getSign());
        return payOrder;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK closes this screen, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Keeps the order it was built with, so a tap opens the agreement for that order. setUpView
     * builds a fresh span each time it runs.
     */
    class MyClickableSpan extends ClickableSpan {

        private OrderBean orderBean;

        public MyClickableSpan(OrderBean orderBean) {
            this.orderBean = orderBean;
        }

        /**
         * Overriding without calling super skips ClickableSpan's default link styling, so the link
         * gets no underline and no link color. Its color comes only from the ForegroundColorSpan
         * set in setUpView.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // The order ID is appended as a query parameter, and the page opens in WebViewActivity
            // under the agreement title.
            String url = "https://loan-portal.example/views/cashloan/demo.html#/loanAgreementHasData?orderId=" + orderBean.getOrderId();
            startActivity(WebViewActivity.newIntent(mContext, "帮你富借款协议", url));
        }
    }

    @Override
    protected void onDestroy() {
        // Removes queued poll runnables and undelivered payment results, so no check runs after
        // the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
