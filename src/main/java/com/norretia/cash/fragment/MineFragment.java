/*
 * Runs the account tab: it shows the user's name and masked phone, the avatar, the loan limit, the
 * first unfinished order and the number of finished orders. User data comes from the fragment
 * arguments, from CertificateWatcher.update, and from a local "loanAmount" broadcast that replaces
 * the shown limit. initData loads the avatar, name and limit, then registers the receiver.
 * onResume and onHiddenChanged fetch both order lists again. The callbacks store mOrderBean and
 * mEndOrderList, which the click handlers later read to pick a screen. A token error on any
 * request opens LoginActivity with the current user.
 */
package com.norretia.cash.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.activity.BindBankCardActivity;
import com.norretia.cash.activity.LoanActivity;
import com.norretia.cash.activity.LoanDetailActivity;
import com.norretia.cash.activity.LoanRecordActivity;
import com.norretia.cash.activity.LoginActivity;
import com.norretia.cash.activity.PersonInfoActivity;
import com.norretia.cash.activity.SettingActivity;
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
import com.norretia.cash.util.ListUtil;
import com.norretia.cash.util.RegexUtil;
import com.norretia.cash.util.StatusBarUtil;
import com.norretia.cash.util.ToastUtil;
import com.norretia.cash.widget.CashDialog;
import com.norretia.cash.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CertificateWatcher, so certification results and refreshed user data can be pushed in
 * through update at any time, attached or not.
 */
public class MineFragment extends BaseFragment implements CertificateWatcher {

    @BindView(R.id.relative_head)
    RelativeLayout mRelativeHead;
    @BindView(R.id.relative_head_right)
    RelativeLayout mRelativeHeadRight;
    @BindView(R.id.image_head_right)
    ImageView mImageHeadRight;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_mine_name)
    TextView mTextMineName;
    @BindView(R.id.text_mine_phone)
    TextView mTextMinePhone;
    @BindView(R.id.image_person_head)
    CircleImageView mImagePersonHead;
    @BindView(R.id.linear_mine_info)
    LinearLayout mLinearMineInfo;
    @BindView(R.id.text_loan_amount)
    TextView mTextLoanAmount;
    @BindView(R.id.text_finish_num)
    TextView mTextFinishNum;
    @BindView(R.id.linear_loan_record)
    LinearLayout mLinearLoanRecord;
    @BindView(R.id.image_finish_arrow)
    ImageView mImageFinishArrow;
    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;

    @BindView(R.id.frame_status)
    FrameLayout mFrameStatus;
    @BindView(R.id.text_status)
    TextView mTextStatus;
    @BindView(R.id.text_borrow_money)
    TextView mTextBorrowMoney;
    @BindView(R.id.text_repay_date)
    TextView mTextRepayDate;

    @BindView(R.id.linear_ex)
    LinearLayout mLinearEx;
    @BindView(R.id.text_ex_status_num)
    TextView mTextExStatusNum;
    @BindView(R.id.text_ex_num)
    TextView mTextExNum;
    @BindView(R.id.text_ex_status)
    TextView mTextExStatus;

    /**
     * The current user, first read from the arguments and later replaced by update. getRateInfo
     * skips its request when this is null, but the avatar, order and bank card requests read its
     * phone or id without a check, so it must be set before they run.
     */
    private UserInfoBean mUserInfoBean;
    private List<CertificateBean> mCertificateBeanList;
    private IdInfoBean mIdInfoBean;
    private LocalBroadcastManager mLocalBroadcastManager;
    private LoanAmountBroadcastReceiver mReceiver;
    /**
     * The finished-order list from the last getAllEndOrders response. The loan-record click reads
     * it to choose between the no-records dialog and the record screen.
     */
    private List<OrderBean> mEndOrderList;
    private List<OrderBean> mProcessingOrderList;
    /**
     * The first entry of the last non-empty processing list, used by both order panels as the
     * detail target. An empty later response does not clear it.
     */
    private OrderBean mOrderBean;
    private CertificateBean.AlipayDataBean mAlipayDataBean;
    /**
     * Maps certification type to its parsed numeric code. Entries are only overwritten by type,
     * never removed, so a type absent from a later list keeps its old code.
     */
    private HashMap<String, Integer> mCertificateMap = new HashMap<>();

    /**
     * Both beans are stored as Serializable under the keys that initData reads back, so the key
     * strings must stay in step with that method.
     */
    public static MineFragment newInstance(UserInfoBean userInfoBean, IdInfoBean idInfoBean) {
        MineFragment mineFragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBean);
        bundle.putSerializable("idInfoBean", idInfoBean);
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Makes the status bar and header green and gives each clickable view its own OnClick
     * instance. OnClick dispatches on the view id, so a view reacts only if its id has a case
     * there.
     */
    @Override
    public void initView(View view) {
        StatusBarUtil.changeStatusBarColor(getActivity(), getResources().getColor(R.color.main_green));
        mRelativeHead.setBackgroundColor(getResources().getColor(R.color.main_green));
        mTextTitle.setTextColor(getResources().getColor(R.color.white));
        mTextTitle.setText("我的");
        mImageHeadRight.setImageResource(R.drawable.setting);
        mLinearMineInfo.setOnClickListener(new OnClick());
        mLinearEx.setOnClickListener(new OnClick());
        mLinearLoanRecord.setOnClickListener(new OnClick());
        mRelativeHeadRight.setOnClickListener(new OnClick());
        mFrameStatus.setOnClickListener(new OnClick());
    }

    /**
     * Refreshes both order lists every time the fragment resumes. toLoan is false, so only the
     * panels and labels change and no dialog or loan screen opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        getAllProcessingOrder(false);
        getAllEndOrders();
    }

    /**
     * Both beans are read from the arguments whenever either one is null. Once both are set, for
     * example by an earlier update, they are kept.
     */
    @Override
    public void initData() {
        if (mUserInfoBean == null || mIdInfoBean == null) {
            mUserInfoBean = (UserInfoBean) getArguments().getSerializable("userInfoBean");
            mIdInfoBean = (IdInfoBean) getArguments().getSerializable("idInfoBean");
        }
        getHeadImage();
        setUpView();
        getRateInfo();
        registerLoanAmountBroadcast();
    }

    /**
     * The manager and receiver are kept in fields so that onDestroy can unregister the same
     * receiver instance.
     */
    private void registerLoanAmountBroadcast() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loanAmount");
        mReceiver = new LoanAmountBroadcastReceiver();
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Unregisters the receiver made in initData. Both fields are set only there, so this expects
     * initData to have run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * The name line shows the user name if it is non-empty. Otherwise it shows the greeting
     * followed by the ID name, or the greeting alone when there is no ID info. For example, an
     * empty user name and an ID name "Li" give "您好，Li". Nothing changes when no user is set.
     */
    private void setUpView() {
        if (mUserInfoBean != null) {
            mTextMinePhone.setText(RegexUtil.phoneNoHide(mUserInfoBean.getPhone()));
            if (TextUtils.isEmpty(mUserInfoBean.getUserName())) {
                if (mIdInfoBean != null) {
                    mTextMineName.setText("您好，" + mIdInfoBean.getName());
                } else {
                    mTextMineName.setText("您好，");
                }
            } else {
                mTextMineName.setText(mUserInfoBean.getUserName());
            }
        }
    }

    //获取额度
    private void getRateInfo() {
        if (mUserInfoBean != null) {
            // The user id is sent as a JSON body. If put throws, the stack trace is printed and
            // the empty object "{}" is sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", mUserInfoBean.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            Call<Resp<RateInfoBean>> call = RetrofitManager.getInstance().createReq(ApiService.class).getRateInfo(body);
            // mCallList is inherited, and every request in this class is added to it before being
            // enqueued.
            mCallList.add(call);
            call.enqueue(new Callback<Resp<RateInfoBean>>() {
                @Override
                public void onResponse(Call<Resp<RateInfoBean>> call, Response<Resp<RateInfoBean>> response) {
                    // Only the HTTP status is checked here; the body's own code is not compared
                    // with CODE_SUCCESS as in the other requests.
                    if (response.isSuccessful()) {
                        RateInfoBean rateInfoBean = response.body().data;
                        // A calculation of 0 is replaced by 1500 before formatting; any other
                        // value is formatted as returned.
                        mTextLoanAmount.setText(ArithUtil.subZeroAndDot(String.valueOf(rateInfoBean.getCalculation() == 0 ? 1500 : rateInfoBean.getCalculation())));
                    } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                        // The callback may arrive after the fragment has left its activity, so
                        // navigation and toasts first check getActivity().
                        if (getActivity() != null) {
                            startActivity(LoginActivity.newIntent(getActivity(), mUserInfoBean));
                        }
                    } else {
                        if (getActivity() != null) {
                            ToastUtil.showServerErrToast(getActivity());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Resp<RateInfoBean>> call, Throwable t) {
                    if (getActivity() != null) {
                        ToastUtil.showThrowableToast(getActivity(), t);
                    }
                }
            });
        }
    }

    //检查是否已绑定银行卡，已绑定则进入借款页
    private void getBankCardCheckList() {
        // The loading overlay stays visible until one of the two callbacks hides it.
        mLinearLoading.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", mUserInfoBean.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        final Call<Resp<BankCardInfo>> call = RetrofitManager.getInstance().createReq(ApiService.class).findBankCardByUserId(body);
        mCallList.add(call);
        call.enqueue(new Callback<Resp<BankCardInfo>>() {
            @Override
            public void onResponse(Call<Resp<BankCardInfo>> call, Response<Resp<BankCardInfo>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // An HTTP success still needs the body code to equal CODE_SUCCESS. Otherwise
                    // the body's error text is shown as a toast.
                    if (Constants.CODE_SUCCESS == response.body().code) {
                        BankCardInfo bankCardInfo = response.body().data;
                        // A null or empty bank name counts as no card bound, which opens the
                        // binding dialog. Any other name opens the loan screen with a null last
                        // argument.
                        if (bankCardInfo.getBankname() == null || "".equals(bankCardInfo.getBankname())) {
                            showBankCardDialog();
                        } else {
                            startActivity(LoanActivity.newIntent(getActivity(), mUserInfoBean, mIdInfoBean, null));
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), response.body().error, Toast.LENGTH_SHORT);
                    }
                } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                    startActivity(LoginActivity.newIntent(getActivity(), mUserInfoBean));
                } else {
                    ToastUtil.showServerErrToast(getActivity());
                }
            }

            @Override
            public void onFailure(Call<Resp<BankCardInfo>> call, Throwable t) {
                // The bound view may already be gone when a failure arrives, so it is null-checked
                // before it is hidden.
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(getActivity(), t);
            }
        });

    }

    private void showBankCardDialog() {
        // The positive button opens BindBankCardActivity with the current user and ID beans.
        CashDialog cashDialog = new CashDialog(getActivity(), "亲，请先绑定银行卡再借款", new CashDialog.PositiveCallBackListener() {
            @Override
            public void click() {
                startActivity(BindBankCardActivity.newIntent(getActivity(), mUserInfoBean, mIdInfoBean, null));
            }
        });
        cashDialog.show();
    }

    private void getHeadImage() {
        ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
        // The avatar is fetched by the user's phone number, and the raw response body is decoded
        // here.
        Call<ResponseBody> call = apiService.getIconImage(mUserInfoBean.getPhone());
        mCallList.add(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // A missing body or content type shows the default head drawable instead.
                    if (response.body() != null && response.body().contentType() != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 8 decodes at one eighth of the width and height: an
                        // 800x800 image becomes 100x100. With RGB_565 at 2 bytes per pixel, that
                        // is about 20 KB.
                        options.inSampleSize = 8;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        // decodeStream returns null for data it cannot decode, and the view is
                        // then given a null bitmap.
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream(), null, options);
                        mImagePersonHead.setImageBitmap(bitmap);
                    } else {
                        mImagePersonHead.setImageResource(R.drawable.pic_head);
                    }
                } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                    if (getActivity() != null) {
                        startActivity(LoginActivity.newIntent(getActivity(), mUserInfoBean));
                    }
                } else {
                    ToastUtil.showServerErrToast(getActivity());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.showThrowableToast(getActivity(), t);
            }
        });
    }

    /**
     * The fields are replaced even when the fragment is not attached. The views and avatar are
     * refreshed only when isAdded, because they need the layout and the activity.
     */
    @Override
    public void update(List<CertificateBean> list, UserInfoData userInfoData) {
        mCertificateBeanList = list;
        mUserInfoBean = userInfoData.getUserInfoBean();
        mIdInfoBean = userInfoData.getIdInfoBean();
        setCertificateMap(mCertificateBeanList);
        if (isAdded()) {
            setUpView();
            getHeadImage();
        }
    }

    private void setCertificateMap(List<CertificateBean> list) {
        if (!ListUtil.isEmpty(list)) {
            for (CertificateBean certificateBean : list) {
                if (certificateBean != null && certificateBean.getCode() != null && certificateBean.getType() != null) {
                    // Codes go through Integer.parseInt, so a non-numeric code throws
                    // NumberFormatException and ends the loop. An entry of type T with code "2"
                    // stores T→2; a later T entry with code "0" changes it to 0.
                    mCertificateMap.put(certificateBean.getType(), Integer.parseInt(certificateBean.getCode()));
                }
                // For the "zhima" type its data is kept in mAlipayDataBean. If several entries
                // have that type, the last one wins. A null entry or type is skipped.
                if (certificateBean != null && certificateBean.getType() != null) {
                    switch (certificateBean.getType()) {
                        case Constants.CertificateType.ZHIMA:
                            mAlipayDataBean = certificateBean.getData();
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtil.changeStatusBarColor(getActivity(), getResources().getColor(R.color.main_green));
            getAllProcessingOrder(false);
            getAllEndOrders();
        }
    }

    //获取订单列表里的所有已完成还款单数
    private void getAllEndOrders() {
        // Finished orders are requested by user id; the result fills the count label and shows or
        // hides the arrow.
        Call<Resp<List<OrderBean>>> call = RetrofitManager.getInstance().createReq(ApiService.class).getAllEndOrders(mUserInfoBean.getUserId());
        mCallList.add(call);
        call.enqueue(new Callback<Resp<List<OrderBean>>>() {
            @Override
            public void onResponse(Call<Resp<List<OrderBean>>> call, Response<Resp<List<OrderBean>>> response) {
                if (response.isSuccessful()) {
                    if (Constants.CODE_SUCCESS == response.body().code) {
                        mEndOrderList = response.body().data;
                        // A null or empty list shows the zero text and hides the arrow. For
                        // example, 3 orders show "3笔借款已完成还款" with the arrow visible.
                        if (ListUtil.isEmpty(mEndOrderList)) {
                            mTextFinishNum.setText("共0笔借款待还");
                            mImageFinishArrow.setVisibility(View.GONE);
                        } else {
                            mTextFinishNum.setText(mEndOrderList.size() + "笔借款已完成还款");
                            mImageFinishArrow.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), response.body().error, Toast.LENGTH_SHORT);
                    }
                } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                    startActivity(LoginActivity.newIntent(getActivity(), mUserInfoBean));
                } else {
                    ToastUtil.showServerErrToast(getActivity());
                }
            }

            @Override
            public void onFailure(Call<Resp<List<OrderBean>>> call, Throwable t) {
                ToastUtil.showThrowableToast(getActivity(), t);
            }
        });
    }

    //获取全部未完成订单
    private void getAllProcessingOrder(final boolean toLoan) {
        Call<Resp<List<OrderBean>>> call = RetrofitManager.getInstance().createReq(ApiService.class).getAllProcessingOrder(mUserInfoBean.getUserId());
        mCallList.add(call);
        call.enqueue(new Callback<Resp<List<OrderBean>>>() {
            @Override
            public void onResponse(Call<Resp<List<OrderBean>>> call, Response<Resp<List<OrderBean>>> response) {
                // The overlay is hidden on every response, before any branch runs.
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (Constants.CODE_SUCCESS == response.body().code) {
                        mProcessingOrderList = response.body().data;
                        if (ListUtil.isEmpty(mProcessingOrderList)) {//不存在未完成订单
                            // Both panels are hidden, but mOrderBean keeps its previous value.
                            mFrameStatus.setVisibility(View.GONE);
                            mLinearEx.setVisibility(View.GONE);
                            if (toLoan) {
                                getBankCardCheckList();
                            }
                        } else {//存在未完成订单
                            // Only the first processing order is shown and stored; the remaining
                            // entries are not used here.
                            mOrderBean = mProcessingOrderList.get(0);
                            setProcessingOrderView(mOrderBean);
                            if (toLoan) {
                                showProcessingOrderDialog(mProcessingOrderList.get(0));
                            }
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), response.body().error, Toast.LENGTH_SHORT);
                    }
                } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                    startActivity(LoginActivity.newIntent(getActivity(), mUserInfoBean));
                } else {
                    ToastUtil.showServerErrToast(getActivity());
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

    private void showProcessingOrderDialog(OrderBean orderBean) {
        // REJECT gets the cannot-borrow message, and every other status gets the order-in-progress
        // message. The positive callback is empty.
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

    //已存在未完成订单时，设置页面
    private void setProcessingOrderView(OrderBean orderBean) {
        if (orderBean != null) {
            switch (orderBean.getLoanStatus()) {
                case Constants.LoanStatus.REVIEWING:
                    mTextStatus.setText("审核中(1)");
                    mTextBorrowMoney.setText(orderBean.getShouldPay());
                    mTextRepayDate.setText(orderBean.getRepayDate());
                    mFrameStatus.setVisibility(View.VISIBLE);
                    mLinearEx.setVisibility(View.GONE);
                    break;
                case Constants.LoanStatus.REJECT:
                    mTextExStatusNum.setText("借款单(1)");
                    mTextExNum.setText("共有一笔借款申请");
                    mTextExStatus.setText("借款失败");
                    mFrameStatus.setVisibility(View.GONE);
                    mLinearEx.setVisibility(View.VISIBLE);
                    break;
                case Constants.LoanStatus.AGREE:
                    mTextStatus.setText("已下款(1)");
                    mTextBorrowMoney.setText(orderBean.getShouldPay());
                    mTextRepayDate.setText(orderBean.getRepayDate());
                    mFrameStatus.setVisibility(View.VISIBLE);
                    mLinearEx.setVisibility(View.GONE);
                    break;
                case Constants.LoanStatus.REPAY:
                    // Only isOverdue equal to 1 takes the overdue panel; any other value uses the
                    // normal panel.
                    if (orderBean.getIsOverdue() == 1) {
                        mTextExStatusNum.setText("待还款(1)");
                        mTextExNum.setText("共有一笔借款待还款");
                        mTextExStatus.setText("已逾期");
                        mFrameStatus.setVisibility(View.GONE);
                        mLinearEx.setVisibility(View.VISIBLE);
                    } else {
                        mTextStatus.setText("待还款(1)");
                        mTextBorrowMoney.setText(orderBean.getShouldPay());
                        mTextRepayDate.setText(orderBean.getRepayDate());
                        mFrameStatus.setVisibility(View.VISIBLE);
                        mLinearEx.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * One dispatcher keyed by view id, shared by all the views wired in initView; a click on an
     * unlisted id does nothing.
     */
    private class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linear_mine_info:
                    if (getActivity() != null) {
                        // Started on the activity, so the result with CODE_EDIT_USER_INFO goes to
                        // the activity's onActivityResult, not this fragment's.
                        getActivity().startActivityForResult(PersonInfoActivity.newIntent(getActivity(), mUserInfoBean, mIdInfoBean), Constants.MainCode.CODE_EDIT_USER_INFO);
                    }
                    break;
                case R.id.frame_status://订单还未完
                    if (getActivity() != null) {
                        // Both order panels open the same detail screen with mOrderBean from the
                        // last processing fetch.
                        startActivity(LoanDetailActivity.newIntent(getActivity(), mOrderBean, mUserInfoBean, mIdInfoBean));
                    }
                    break;
                case R.id.linear_ex://订单状态为异常
                    if (getActivity() != null) {
                        startActivity(LoanDetailActivity.newIntent(getActivity(), mOrderBean, mUserInfoBean, mIdInfoBean));
                    }
                    break;
                case R.id.linear_loan_record:
                    if (getActivity() != null) {
                        // Before any finished-order response arrives the list is null, so the
                        // no-records dialog appears.
                        if (ListUtil.isEmpty(mEndOrderList)) {
                            CashDialog cashDialog = new CashDialog(getActivity(), "对不起，您暂无借款记录", new CashDialog.PositiveCallBackListener() {
                                @Override
                                public void click() {

                                }
                            });
                            cashDialog.show();
                        } else {
                            startActivity(LoanRecordActivity.newIntent(getActivity(), mEndOrderList));
                        }
                    }
                    break;
                case R.id.relative_head_right:
                    if (getActivity() != null) {
                        startActivity(SettingActivity.newIntent(getActivity(), mUserInfoBean));
                    }
                    break;
            }
        }
    }

    /**
     * Shows the amount from each "loanAmount" broadcast, replacing whatever getRateInfo set,
     * whichever arrived last.
     */
    private class LoanAmountBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives null, which is passed straight to subZeroAndDot.
            String loanAmount = intent.getStringExtra("loanAmount");
            mTextLoanAmount.setText(ArithUtil.subZeroAndDot(loanAmount));
        }
    }

}
