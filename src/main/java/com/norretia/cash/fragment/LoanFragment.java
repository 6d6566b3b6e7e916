/*
 * Shows a loan screen where a slider picks an amount, and the fee and net amount are worked out
 * from rate data that the server returns. initData reads the user from the arguments and requests
 * rate info. The first rate response calls setUpView, which enables the apply button from the
 * certificate list. The update callback also delivers that list and can arrive before or after the
 * rate data. The apply button then either sends the user through the certificate activities in a
 * fixed order, or checks for running orders, then for a bound bank card, and only then creates the
 * order.
 */
package com.norretia.cash.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.activity.AlipayDetailAcitivity;
import com.norretia.cash.activity.ApplySuccessActivity;
import com.norretia.cash.activity.BindBankCardActivity;
import com.norretia.cash.activity.CompleteInfoActivity;
import com.norretia.cash.activity.IDCardCertificateActivity;
import com.norretia.cash.activity.LoginActivity;
import com.norretia.cash.activity.PhoneCertificateActivity;
import com.norretia.cash.activity.WebViewActivity;
import com.norretia.cash.activity.ZhimaActivity;
import com.norretia.cash.base.BaseFragment;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.BankCardInfo;
import com.norretia.cash.entity.CertificateBean;
import com.norretia.cash.entity.IdInfoBean;
import com.norretia.cash.entity.OrderBean;
import com.norretia.cash.entity.RateInfoBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.func.CertificateWatcher;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.ArithUtil;
import com.norretia.cash.util.DimensionUtil;
import com.norretia.cash.util.ListUtil;
import com.norretia.cash.util.StatusBarUtil;
import com.norretia.cash.util.ToastUtil;
import com.norretia.cash.widget.CashDialog;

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
 * Implements CertificateWatcher so that the host can push new certificate results and user data
 * through update at any time.
 */
public class LoanFragment extends BaseFragment implements CertificateWatcher {
    @BindView(R.id.image_head)
    ImageView mImageHead;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.text_least_amount)
    TextView mTextLeastAmount;
    @BindView(R.id.text_most_amount)
    TextView mTextMostAmount;
    @BindView(R.id.text_should_pay)
    TextView mTextShouldPay;
    @BindView(R.id.text_loan_fee)
    TextView mTextLoanFee;
    @BindView(R.id.text_receive_amount)
    TextView mTextReceiveAmount;
    @BindView(R.id.text_loan_agreement)
    TextView mTextLoanAgreement;
    @BindView(R.id.button_apply)
    Button mButtonApply;
    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;
    @BindView(R.id.relative_loan_question)
    RelativeLayout mRelativeLoanQuestion;


    /**
     * Last accepted rate data; null until the first successful rate response, and used by every
     * amount calculation.
     */
    private RateInfoBean mRateInfoBean;
    private UserInfoBean mUserInfoBean;
    private IdInfoBean mIdInfoBean;
    /**
     * Certificate results from update; setUpView leaves the apply button disabled while this is
     * null or empty.
     */
    private List<CertificateBean> mCertificateBeanList;

    /**
     * Set once the first rate response has been handled, so update knows the button views are
     * ready to refresh.
     */
    private boolean hasLoadRateInfo;
    /**
     * Read by the apply button to choose between starting the order checks and sending the user to
     * certification.
     */
    private boolean isAllCertificatePass;

    /**
     * Amounts from the last updateLoanView call, rounded to two decimals; createOrder sends them
     * exactly as they stand.
     */
    private double mLoanAmount;
    private double mFeeAmount;
    private double mReceiveAmount;
    /**
     * Maps each certificate type to its parsed status code; checkAllCertificateStatusPass adds
     * entries, goToCertificate reads them, and the map is passed to the certificate activities.
     */
    private HashMap<String, Integer> mCertificateMap = new HashMap<>();
    /**
     * Data of the ZHIMA certificate entry; its status decides whether apply goes ahead and which
     * ZHIMA screen opens.
     */
    private CertificateBean.AlipayDataBean mAlipayDataBean;

    /**
     * Stores both beans under the keys that initData reads back, so they survive the fragment
     * being recreated.
     */
    public static LoanFragment newInstance(UserInfoBean userInfoBean, IdInfoBean idInfoBean) {
        LoanFragment fragment = new LoanFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBean);
        bundle.putSerializable("idInfoBean", idInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        //文字点击
        SpannableString spannableString = new SpannableString("申请即表示同意《帮你富借款协议》");
        //设置不同字体颜色
        MyClickableSpan clickableSpan = new MyClickableSpan();
        // Index 7 is where the bracketed title starts, because the lead-in text is seven
        // characters long; from there to the end the text is clickable and blue, and characters
        // 0–6 are grey.
        spannableString.setSpan(clickableSpan, 7, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(Color.parseColor("#5DC8F2"));
        spannableString.setSpan(titleColorSpan, 7, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan leadInColorSpan = new ForegroundColorSpan(Color.parseColor("#919499"));
        spannableString.setSpan(leadInColorSpan, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextLoanAgreement.setText(spannableString);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
        mTextLoanAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        StatusBarUtil.changeStatusBarColor(getActivity(), getResources().getColor(R.color.white));

        mTextTitle.setText(R.string.app_name);
        // Keeps the banner at a 375:173 width-to-height ratio; for example, a width of 1080 px
        // gives 1080*173/375 = 498.24, which is cut to 498 px.
        int height = (int) ((DimensionUtil.getScreenWidth(getActivity()) * 173.0) / 375);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
        mImageHead.setLayoutParams(linearParams);
        mImageHead.setBackgroundResource(R.drawable.banner);

        mButtonApply.setOnClickListener(new OnClick());
        // Stays disabled until setUpView or update finds a non-empty certificate list after the
        // rate data has loaded.
        mButtonApply.setEnabled(false);
        // Placeholder range until setUpRateInfoView replaces it with the real step count.
        mSeekBar.setMax(100);
        mSeekBar.setProgress(100);
    }

    @Override
    public void initData() {
        // Gives the first values; update may later replace both beans with newer ones.
        mUserInfoBean = (UserInfoBean) getArguments().getSerializable("userInfoBean");
        mIdInfoBean = (IdInfoBean) getArguments().getSerializable("idInfoBean");
        getRateInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loan;
    }

    /**
     * Fetches rate info for the current user; nothing is sent while mUserInfoBean is null.
     */
    private void getRateInfo() {
        if (mUserInfoBean != null) {
            JSONObject data = new JSONObject();
            try {
                data.put("user_id", mUserInfoBean.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());
            Call<Resp<RateInfoBean>> call = RetrofitManager.getInstance().createReq(ApiService.class).getRateInfo(body);
            // Registers the call in mCallList, which is held by BaseFragment.
            mCallList.add(call);
            call.enqueue(new Callback<Resp<RateInfoBean>>() {
                @Override
                public void onResponse(Call<Resp<RateInfoBean>> call, Response<Resp<RateInfoBean>> response) {
                    if (response.isSuccessful()) {
                        RateInfoBean rateInfoBean = response.body().data;
                        // The first response sets up the button, then stores and renders the
                        // rates. setUpView runs before the assignment, but it does not read the
                        // rate data.
                        if (mRateInfoBean == null) {
                            setUpView();
                            mRateInfoBean = rateInfoBean;
                            setUpRateInfoView();
                        } else {
                            // onHiddenChanged fetches again each time the fragment is shown.
                            // Redrawing only when a value changed keeps the user's slider
                            // position, because setUpRateInfoView moves the slider back to its
                            // maximum.
                            if (checkRateInfo(rateInfoBean)) {
                                mRateInfoBean = rateInfoBean;
                                setUpRateInfoView();
                            }
                        }
                    } else {
                        // An expired or replaced session opens the login screen instead of showing
                        // an error.
                        if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                            if (getActivity() != null) {
                                startActivity(LoginActivity.newIntent(getActivity(),mUserInfoBean));
                            }
                        } else {
                            if (getActivity() != null) {
                                ToastUtil.showServerErrToast(getActivity());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Resp<RateInfoBean>> call, Throwable t) {
                    // getActivity() can be null if the fragment was detached before the callback
                    // arrived.
                    if (getActivity() != null) {
                        ToastUtil.showThrowableToast(getActivity(), t);
                    }
                }
            });
        }
    }

    /**
     * Sets the slider range from the rate data in steps of 100 and shows the matching amounts. For
     * example, min 1000 and calculation 3000 give (3000-1000)/100 = 20 steps.
     */
    private void setUpRateInfoView() {
        if (mRateInfoBean != null) {
            mRelativeLoanQuestion.setVisibility(View.VISIBLE);
            mRelativeLoanQuestion.setOnClickListener(new OnClick());
            int loanRange;
            // A calculation of 0 shows fixed labels of 800 and 1500 with 7 steps. The computed
            // amounts still start from getMin(), so they only match these labels when min is 800.
            if (mRateInfoBean.getCalculation() == 0) {
                mTextLeastAmount.setText("¥800");
                mTextMostAmount.setText("¥1500");
                loanRange = 7;
            } else {
                mTextLeastAmount.setText("¥" + ArithUtil.subZeroAndDot(String.valueOf(mRateInfoBean.getMin())));
                mTextMostAmount.setText("¥" + ArithUtil.subZeroAndDot(String.valueOf(mRateInfoBean.getCalculation())));
                // Integer division drops any remainder: for a gap of 1050 the range is 10, so the
                // highest amount the slider can reach is min + 1000.
                loanRange = (ArithUtil.convertsToInt(mRateInfoBean.getCalculation()) - ArithUtil.convertsToInt(mRateInfoBean.getMin())) / 100;
            }

            // Uses the top of the range, or 1500 when calculation is 0, as the amount announced by
            // the broadcast.
            double loanAmount = mRateInfoBean.getCalculation() == 0 ? 1500 : mRateInfoBean.getCalculation();
            updateMineFragmentLoanAmount(loanAmount);

            mSeekBar.setMax(loanRange);
            // Starts at the highest amount; setProgress alone may not call the listener, which is
            // attached only afterwards, so the next line fills the amount views directly.
            mSeekBar.setProgress(loanRange);

            updateLoanView(loanRange);
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    updateLoanView(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Sends a local broadcast with action "loanAmount" whose extra holds the amount as text, so a
     * double of 1500 becomes "1500.0".
     */
    private void updateMineFragmentLoanAmount(double loanAmount) {
        Intent intent = new Intent("loanAmount");
        intent.putExtra("loanAmount", String.valueOf(loanAmount));
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Removes the default link underline and opens the loan agreement in a WebViewActivity when
     * tapped.
     */
    class MyClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            startActivity(WebViewActivity.newIntent(getActivity(), "帮你富借款协议", "https://cashloan.example/views/cashloan/demo.html#/loanAgreementNoData"));
        }
    }

    /**
     * Works out the three shown amounts from a slider step. Example: min 800 and progress 7 give a
     * loan of 1500. A weekComprehensiveRate of 150 divided by 10000 gives 0.015, so the fee is
     * 22.50 and the amount received is 1477.50.
     */
    private void updateLoanView(int amountProgress) {
        // The rate value is treated as hundredths of a percent, and every result is rounded to two
        // decimals before it is shown and stored.
        mLoanAmount = ArithUtil.round(mRateInfoBean.getMin() + amountProgress * 100, 2);
        mTextShouldPay.setText(String.format("%.2f", mLoanAmount));

        mFeeAmount = ArithUtil.round(ArithUtil.mul(mLoanAmount, ArithUtil.div(mRateInfoBean.getWeekComprehensiveRate(), 10000)), 2);
        mTextLoanFee.setText(String.format("%.2f", mFeeAmount));

        mReceiveAmount = ArithUtil.round(ArithUtil.sub(mLoanAmount, mFeeAmount), 2);
        mTextReceiveAmount.setText(String.format("%.2f", mReceiveAmount));
    }

    /**
     * Handles the apply button and the fee-explanation row; one listener instance is created for
     * each view it is set on.
     */
    public class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_apply:
                    //跳转认证
                    if (getActivity() != null) {
                        // Orders are checked only when every certificate passed and the ZHIMA data
                        // shows REVIEW_PASS. In every other case a dialog offers goToCertificate.
                        if (isAllCertificatePass) {
                            if (mAlipayDataBean != null && mAlipayDataBean.getStatus() == Constants.AlipayStatus.REVIEW_PASS) {
                                getAllProcessingOrder();
                            } else {
                                new CashDialog(getActivity(), "支付宝审核尚未通过", new CashDialog.PositiveCallBackListener() {
                                    @Override
                                    public void click() {
                                        goToCertificate();
                                    }
                                }).show();
                            }
                        } else {
                            new CashDialog(getActivity(), "亲，您的基础信尚未完善，建议先立即完善资料哦", new CashDialog.PositiveCallBackListener() {
                                @Override
                                public void click() {
                                    goToCertificate();
                                }
                            }).show();
                        }
                    }
                    break;

                // This row only gets the listener in setUpRateInfoView, so it cannot be tapped
                // before the rate data loads.
                case R.id.relative_loan_question:
                    if (getActivity() != null ) {
                        startActivity(WebViewActivity.newIntent(getActivity(), "费用计算", "https://cashloan.example/views/cashloan/demo.html#/costAccount"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the first step that has not passed, in this order: ID card, user info, operator, then
     * ZHIMA. The first three use CODE_TO_CERTIFICATE and the ZHIMA screens use CODE_ZHIMA. They
     * are started from the hosting activity, so that activity gets the results. The map is
     * expected to hold each type checked here, since each lookup is unboxed for the comparison.
     */
    private void goToCertificate() {
        if (mCertificateMap.get(Constants.CertificateType.ID_CARD) != Constants.CertificateStatus.PASS) {
            getActivity().startActivityForResult(IDCardCertificateActivity.newIntent(getActivity(), mUserInfoBean, mCertificateMap), Constants.MainCode.CODE_TO_CERTIFICATE);
        } else if (mCertificateMap.get(Constants.CertificateType.USER_INFO) != Constants.CertificateStatus.PASS) {
            getActivity().startActivityForResult(CompleteInfoActivity.newIntent(getActivity(), mUserInfoBean, mCertificateMap), Constants.MainCode.CODE_TO_CERTIFICATE);
        } else if (mCertificateMap.get(Constants.CertificateType.OPERATOR) != Constants.CertificateStatus.PASS) {
            getActivity().startActivityForResult(PhoneCertificateActivity.newIntent(getActivity(), mUserInfoBean, mIdInfoBean, mCertificateMap), Constants.MainCode.CODE_TO_CERTIFICATE);
        } else if (mCertificateMap.get(Constants.CertificateType.ZHIMA) == Constants.CertificateStatus.PASS) {
            if (mAlipayDataBean != null && mAlipayDataBean.getStatus() == Constants.AlipayStatus.NOT_SUBMIT) {
                // Fills the zhima_url format string, in order, with name, ID card number, phone
                // and user id.
                String url = String.format(getActivity().getResources().getString(R.string.zhima_url), mIdInfoBean.getName(), mIdInfoBean.getIdCardNumber(), mUserInfoBean.getPhone(), mUserInfoBean.getUserId());
                getActivity().startActivityForResult(ZhimaActivity.newIntent(getActivity(), "支付宝认证", url, mUserInfoBean), Constants.MainCode.CODE_ZHIMA);
            } else {
                getActivity().startActivityForResult(AlipayDetailAcitivity.newIntent(getContext(), mUserInfoBean), Constants.MainCode.CODE_ZHIMA);
            }
        } else if (mCertificateMap.get(Constants.CertificateType.ZHIMA) == Constants.CertificateStatus.NO) {
            String url = String.format(getActivity().getResources().getString(R.string.zhima_url), mIdInfoBean.getName(), mIdInfoBean.getIdCardNumber(), mUserInfoBean.getPhone(), mUserInfoBean.getUserId());
            getActivity().startActivityForResult(ZhimaActivity.newIntent(getActivity(), "支付宝认证", url, mUserInfoBean), Constants.MainCode.CODE_ZHIMA);
        }
    }

    /**
     * Copies each entry that has a type and a code into mCertificateMap, and returns false if any
     * parsed code differs from PASS. Entries without a code leave the result unchanged, and an
     * empty list gives true. A code that is not a number throws NumberFormatException.
     */
    private boolean checkAllCertificateStatusPass() {
        boolean result = true;
        for (CertificateBean certificateBean : mCertificateBeanList) {
            if (certificateBean != null && certificateBean.getType() != null) {
                if (certificateBean.getCode() != null) {
                    mCertificateMap.put(certificateBean.getType(), Integer.parseInt(certificateBean.getCode()));
                    if (Integer.parseInt(certificateBean.getCode()) != Constants.CertificateStatus.PASS) {
                        result = false;
                    }
                }
                // The ZHIMA entry's data is kept even when its code is null.
                switch (certificateBean.getType()) {
                    case Constants.CertificateType.ZHIMA:
                        mAlipayDataBean = certificateBean.getData();
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Marks the rate data as loaded, then sets the button from whatever certificate list update
     * has already delivered. If none has arrived, update does this step later.
     */
    private void setUpView() {
        hasLoadRateInfo = true;
        if (!ListUtil.isEmpty(mCertificateBeanList)) {
            mButtonApply.setBackgroundResource(R.drawable.bg_apply);
            mButtonApply.setEnabled(true);
            if (checkAllCertificateStatusPass()) {
                mButtonApply.setText("我要借款");
                isAllCertificatePass = true;
            } else {
                mButtonApply.setText("立即申请");
                isAllCertificatePass = false;
            }
        }
    }

    /**
     * Returns true when there is no stored rate data yet or when min, calculation or weekly rate
     * differs from the new response.
     */
    private boolean checkRateInfo(RateInfoBean rateInfoBean) {
        return mRateInfoBean == null ||
                mRateInfoBean.getMin() != rateInfoBean.getMin() ||
                mRateInfoBean.getCalculation() != rateInfoBean.getCalculation() ||
                mRateInfoBean.getWeekComprehensiveRate() != rateInfoBean.getWeekComprehensiveRate();
    }

    /**
     * 借款流程
     * 先看用户是否有订单正在进行
     * 再检查用户是否绑定银行卡
     * 最后创建订单
     */

    private void getBankCardCheckList() {
        // Shows the loading view; each callback below hides it again before acting.
        mLinearLoading.setVisibility(View.VISIBLE);
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", mUserInfoBean.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());
        Call<Resp<BankCardInfo>> call = RetrofitManager.getInstance().createReq(ApiService.class).findBankCardByUserId(requestBody);
        mCallList.add(call);
        call.enqueue(new Callback<Resp<BankCardInfo>>() {
            @Override
            public void onResponse(Call<Resp<BankCardInfo>> call, Response<Resp<BankCardInfo>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // An HTTP success can still carry a failure code; then the server's error text
                    // is shown.
                    if (Constants.CODE_SUCCESS == response.body().code) {
                        BankCardInfo bankCardInfo = response.body().data;
                        // A non-empty bank name counts as a bound card; a null or empty name asks
                        // the user to bind one.
                        if (bankCardInfo.getBankname() != null && !"".equals(bankCardInfo.getBankname())) {
                            createOrder();
                        } else {
                            //显示dialog
                            showBankCardDialog();
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), response.body().error, Toast.LENGTH_SHORT);
                    }
                } else {
                    if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                        startActivity(LoginActivity.newIntent(getActivity(),mUserInfoBean));
                    } else {
                        ToastUtil.showServerErrToast(getActivity());
                    }
                }
            }

            @Override
            public void onFailure(Call<Resp<BankCardInfo>> call, Throwable t) {
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(getActivity(), t);
            }
        });
    }

    /**
     * Sends the last computed amounts as a new order. The loan period is fixed at 7, and shouldPay
     * equals the loan amount. On success the apply-success screen gets the returned order.
     */
    private void createOrder() {
        mLinearLoading.setVisibility(View.VISIBLE);
        JSONObject data = new JSONObject();
        try{
            data.put("userId",mUserInfoBean.getUserId());
            data.put("phone",mUserInfoBean.getPhone());
            data.put("loanPeriod",7);
            data.put("loanAmount",mLoanAmount);
            data.put("receivedAmount",mReceiveAmount);
            data.put("shouldPay",mLoanAmount);
            data.put("feeAmount",mFeeAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());
        Call<Resp<OrderBean>> call = RetrofitManager.getInstance().createReq(ApiService.class).createOrder(requestBody);
        mCallList.add(call);
        call.enqueue(new Callback<Resp<OrderBean>>() {
            @Override
            public void onResponse(Call<Resp<OrderBean>> call, Response<Resp<OrderBean>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        startActivity(ApplySuccessActivity.newIntent(getActivity(), response.body().data, mUserInfoBean, mIdInfoBean));
                    } else {
                        ToastUtil.showToast(getActivity(), response.body().error, Toast.LENGTH_SHORT);
                    }
                } else {
                    // Failed HTTP codes other than the two session codes only hide the loading
                    // view.
                    if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                        startActivity(LoginActivity.newIntent(getActivity(),mUserInfoBean));
                    }
                }
            }

            @Override
            public void onFailure(Call<Resp<OrderBean>> call, Throwable t) {
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(getActivity(), t);
            }
        });
    }


    /**
     * First step of the order flow: an empty list of running orders moves on to the bank card
     * check, and otherwise a dialog describes the first order.
     */
    private void getAllProcessingOrder() {
        // Unlike the other requests, this one passes the user id directly instead of a JSON body.
        Call<Resp<List<OrderBean>>> call = RetrofitManager.getInstance().createReq(ApiService.class).getAllProcessingOrder(mUserInfoBean.getUserId());
        mCallList.add(call);
        mLinearLoading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Resp<List<OrderBean>>>() {
            @Override
            public void onResponse(Call<Resp<List<OrderBean>>> call, Response<Resp<List<OrderBean>>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (Constants.CODE_SUCCESS == response.body().code) {
                        //判断订单是否在还款流程
                        if(ListUtil.isEmpty(response.body().data)){
                            getBankCardCheckList();
                        }else{
                            //订单不为空
                            showProcessingOrderDialog(response.body().data.get(0));
                        }
                    } else {
                        mLinearLoading.setVisibility(View.GONE);
                        ToastUtil.showToast(getActivity(), response.body().error, Toast.LENGTH_SHORT);
                    }
                } else {
                    if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                        startActivity(LoginActivity.newIntent(getActivity(),mUserInfoBean));
                    } else {
                        ToastUtil.showServerErrToast(getActivity());
                    }
                }
            }

            @Override
            public void onFailure(Call<Resp<List<OrderBean>>> call, Throwable t) {
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(getActivity(), t);
            }
        });
    }

    private void showBankCardDialog() {
        CashDialog cashDialog = new CashDialog(getActivity(), "亲，请先绑定银行卡再借款", new CashDialog.PositiveCallBackListener() {
            @Override
            public void click() {
                startActivity(BindBankCardActivity.newIntent(getActivity(), mUserInfoBean, mIdInfoBean));
            }
        });
        cashDialog.show();
    }

    /**
     * Only the first running order is checked: REJECT shows a "try later" message, and every other
     * status says an order is already in progress. Confirming the dialog does nothing.
     */
    private void showProcessingOrderDialog(OrderBean orderBean) {
        String msg = "已有订单正在进行中，请勿重新操作！";
        if (orderBean.getLoanStatus() == Constants.LoanStatus.REJECT) {
            msg = "您暂时无法借款，请稍后再试";
        }
        CashDialog cashDialog = new CashDialog(getActivity(), msg, new CashDialog.PositiveCallBackListener() {
            @Override
            public void click() {
            }
        });
        cashDialog.show();
    }

    /**
     * Can be called before or after the rate data loads. Before that, or while the fragment is not
     * added, it only stores the data, and setUpView applies it on the first rate response.
     */
    @Override
    public void update(List<CertificateBean> certificateList, UserInfoData userInfoData) {
        mCertificateBeanList = certificateList;
        mUserInfoBean = userInfoData.getUserInfoBean();
        mIdInfoBean = userInfoData.getIdInfoBean();
        if (isAdded() && hasLoadRateInfo) {
            mButtonApply.setBackgroundResource(R.drawable.bg_apply);
            mButtonApply.setEnabled(true);
            // Re-parsing adds the new codes to mCertificateMap and recomputes the pass flag, which
            // the apply button reads.
            if (checkAllCertificateStatusPass()) {
                mButtonApply.setText("我要借款");
                isAllCertificatePass = true;
            } else {
                mButtonApply.setText("立即申请");
                isAllCertificatePass = false;
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it restores the white status bar and fetches the
        // rates again; checkRateInfo keeps the slider as it is unless the values changed.
        if (!hidden) {
            StatusBarUtil.changeStatusBarColor(getActivity(), getResources().getColor(R.color.white));
            getRateInfo();
        }
    }
}
