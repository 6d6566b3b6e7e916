/*
 * Shows a loan offer screen where the user picks an amount and a 7- or 14-day period and then
 * submits a loan order. On start it reads the user, ID and product beans from the intent and
 * fetches the product list. Each selection redraws the highlights and looks up the matching
 * product in that list. The match is stored in mProductBean, which the apply button sends to the
 * order endpoint. A second chain is also wired up: camera permission, then a liveness license,
 * then LivenessActivity, then upload of the best face image, and finally the same order request.
 * In that chain each step starts the next from its callback.
 */
package com.norretia.cash.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.IdInfoBean;
import com.norretia.cash.entity.OrderBean;
import com.norretia.cash.entity.ProductBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.DeviceUtil;
import com.norretia.cash.util.FileUtil;
import com.norretia.cash.util.ListUtil;
import com.norretia.cash.util.TimeUtil;
import com.norretia.cash.util.ToastUtil;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult for LivenessActivity; onActivityResult acts
     * only on results carrying this code.
     */
    private static final int PAGE_INTO_LIVENESS = 100;

    /**
     * Colour for the selected amount or period; textGrey below is the colour for unselected ones,
     * applied by setSelectView, initSelectView and setLoanView.
     */
    @BindColor(R.color.main_green)
    int textGreen;

    @BindColor(R.color.grey)
    int textGrey;

    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;

    @BindView(R.id.relative_head)
    RelativeLayout mRelativeHead;

    @BindView(R.id.text_800_rmb)
    TextView mText800Rmb;

    @BindView(R.id.text_1500_rmb)
    TextView mText1500Rmb;

    @BindView(R.id.text_2000_rmb)
    TextView mText2000Rmb;

    @BindView(R.id.text_2500_rmb)
    TextView mText2500Rmb;

    @BindView(R.id.text_3000_rmb)
    TextView mText3000Rmb;

    @BindView(R.id.text_7_day)
    TextView mText7Day;

    @BindView(R.id.image_7_day)
    ImageView mImage7Day;

    @BindView(R.id.text_14_day)
    TextView mText14Day;

    @BindView(R.id.image_14_day)
    ImageView mImage14Day;

    @BindView(R.id.text_receive_money)
    TextView mTextReceiveMoney;

    @BindView(R.id.text_repay_date)
    TextView mTextRepayDate;

    @BindView(R.id.text_loan_fee)
    TextView mTextBorrowCost;

    @BindView(R.id.button_apply)
    Button mButtonBorrow;

    @BindView(R.id.text_loan_agreement)
    TextView mTextLoanAgreement;

    @BindView(R.id.frame_800_rmb)
    FrameLayout mFrame800Rmb;

    @BindView(R.id.frame_1500_rmb)
    FrameLayout mFrame1500Rmb;

    @BindView(R.id.frame_2000_rmb)
    FrameLayout mFrame2000Rmb;

    @BindView(R.id.frame_2500_rmb)
    FrameLayout mFrame2500Rmb;

    @BindView(R.id.frame_3000_rmb)
    FrameLayout mFrame3000Rmb;

    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;

    /**
     * Current selection, defaulting to 800 for 7 days. The click handlers compare against these
     * values to skip redundant redraws, and the product-list callback overwrites them from a
     * product passed in.
     */
    private int mBorrowMoney = 800;
    private int mBorrowDays = 7;
    private IdInfoBean mIdInfoBean;
    private UserInfoBean mUserInfoBean;
    /**
     * Starts as the product from the intent. setLoanView replaces it with whichever list entry
     * matches the current amount and period, and this is the object createOrder submits.
     */
    private ProductBean mProductBean;
    /**
     * Stays null until the product list request succeeds. The amount and period taps check it
     * because setLoanView iterates it.
     */
    private List<ProductBean> mProductBeanList;
    private File mFileBestImage;
    /**
     * Device identifier read once in initData and passed to the liveness license request in
     * faceNetRequest.
     */
    private String uuid;
    /**
     * Set to true on the UI thread after a license check succeeds, so later permission grants go
     * straight to LivenessActivity without fetching a license again.
     */
    private boolean isLivenessAvaliable;

    /**
     * The bundle keys used here must match the ones initData reads back. All three beans travel as
     * Serializable extras.
     */
    public static Intent newIntent(Context context, UserInfoBean userInfoBean, IdInfoBean idInfoBean, ProductBean productBean) {
        Intent intent = new Intent(context, LoanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("idInfoBean", idInfoBean);
        bundle.putSerializable("userInfoBean", userInfoBean);
        bundle.putSerializable("productBean", productBean);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_loan;
    }

    @Override
    public void initView() {
        mRelativeBack.setVisibility(View.VISIBLE);
        mRelativeHead.setBackgroundColor(getResources().getColor(R.color.main_bg));
        // Only the character offsets below matter: the first six characters are styled as plain
        // lead-in text, and the rest of the string becomes the agreement link.
        SpannableString spannableString = new SpannableString("已阅读及同意《帮你富借款协议》");
        MyClickableSpan clickableSpan = new MyClickableSpan();
        // Characters 6 through the end become tappable. SPAN_INCLUSIVE_EXCLUSIVE only affects text
        // inserted at the span edges, and this text is never edited.
        spannableString.setSpan(clickableSpan, 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(Color.parseColor("#1ABC9C"));
        spannableString.setSpan(titleColorSpan, 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan leadInColorSpan = new ForegroundColorSpan(Color.parseColor("#919499"));
        spannableString.setSpan(leadInColorSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextLoanAgreement.setText(spannableString);
        // A ClickableSpan receives taps only when the TextView has LinkMovementMethod set; without
        // this line the agreement link would not respond.
        mTextLoanAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initData() {
        // Stored for faceNetRequest, which runs later and needs the identifier for the license
        // call.
        uuid = DeviceUtil.getUUIDString(mContext);
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                mIdInfoBean = (IdInfoBean) bundle.getSerializable("idInfoBean");
                mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
                mProductBean = (ProductBean) bundle.getSerializable("productBean");

                // getProductList calls mUserInfoBean.getUserId(), so it needs the user bean from
                // the extras. When the intent has no extras, no list loads, and every amount or
                // period tap is then ignored.
                getProductList();
            }
        }
    }


    /**
     * Dispatches taps by view id. Amount taps change only mBorrowMoney and period taps change only
     * mBorrowDays, and each then redraws through setLoanView with both current values.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.text_800_rmb:
                if (mBorrowMoney != 800) {
                    // An amount or period change is ignored until the product list has loaded,
                    // because setLoanView iterates mProductBeanList.
                    if (!ListUtil.isEmpty(mProductBeanList)) {
                        mBorrowMoney = 800;
                        setLoanView(mBorrowMoney, mBorrowDays);
                    }

                }
                break;
            case R.id.text_1500_rmb:
                if (mBorrowMoney != 1500) {
                    if (!ListUtil.isEmpty(mProductBeanList)) {
                        mBorrowMoney = 1500;
                        setLoanView(mBorrowMoney, mBorrowDays);
                    }

                }
                break;
            case R.id.text_2000_rmb:
                if (mBorrowMoney != 2000) {
                    if (!ListUtil.isEmpty(mProductBeanList)) {
                        mBorrowMoney = 2000;
                        setLoanView(mBorrowMoney, mBorrowDays);
                    }

                }
                break;
            case R.id.text_2500_rmb:
                if (mBorrowMoney != 2500) {
                    if (!ListUtil.isEmpty(mProductBeanList)) {
                        mBorrowMoney = 2500;
                        setLoanView(mBorrowMoney, mBorrowDays);
                    }

                }
                break;
            case R.id.text_3000_rmb:
                if (mBorrowMoney != 3000) {
                    if (!ListUtil.isEmpty(mProductBeanList)) {
                        mBorrowMoney = 3000;
                        setLoanView(mBorrowMoney, mBorrowDays);
                    }

                }
                break;
            case R.id.text_14_day:
                if (mBorrowDays != 14) {
                    if (!ListUtil.isEmpty(mProductBeanList)) {
                        mBorrowDays = 14;
                        setLoanView(mBorrowMoney, mBorrowDays);
                    }
                }
                break;
            case R.id.text_7_day:
                if (mBorrowDays != 7) {
                    if (!ListUtil.isEmpty(mProductBeanList)) {
                        mBorrowDays = 7;
                        setLoanView(mBorrowMoney, mBorrowDays);
                    }
                }
                break;
            case R.id.button_apply:
                // Submits whatever product setLoanView last matched. If no list entry has matched
                // yet, this is still the bean passed in the intent, which may be null.
                createOrder(mProductBean);
                break;
        }
    }

    private void getProductList() {
        // The overlay is hidden again in both callbacks, so it stays up only while the request is
        // in flight.
        mLinearLoading.setVisibility(View.VISIBLE);
        ApiService service = RetrofitManager.getInstance().createReq(ApiService.class);
        Call<Resp<List<ProductBean>>> call = service.getProductList(mUserInfoBean.getUserId());
        // Registered in the inherited mCallList with the other requests this screen starts.
        mCallList.add(call);
        call.enqueue(new Callback<Resp<List<ProductBean>>>() {
            @Override
            public void onResponse(Call<Resp<List<ProductBean>>> call, Response<Resp<List<ProductBean>>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (Constants.CODE_SUCCESS == response.body().code) {
                        mProductBeanList = response.body().data;
                        // The apply button is given its active background and enabled only here,
                        // after a successful list response.
                        mButtonBorrow.setBackgroundResource(R.drawable.bg_apply);
                        mButtonBorrow.setEnabled(true);
                        if (mProductBean != null) {
                            //修改金额、期限
                            mBorrowMoney = mProductBean.getLoanAmount();
                            mBorrowDays = mProductBean.getLoanPeriod();
                            // The amount frames are revealed only on this branch. When no product
                            // was passed in, the default 800/7 view is drawn without calling
                            // setUpProductList.
                            setUpProductList(mProductBeanList);
                            setLoanView(mBorrowMoney, mBorrowDays);
                        } else {
                            setLoanView(800, 7);
                        }

                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }

                } else {
                    // Token-expired and re-login status codes send the user to LoginActivity; any
                    // other HTTP error shows a generic server-error toast.
                    if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                        startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                    } else {
                        ToastUtil.showServerErrToast(mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<Resp<List<ProductBean>>> call, Throwable t) {
                // Null-checked here, unlike onResponse, before hiding the overlay on a network or
                // parsing failure.
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext, t);
            }
        });

    }

    /**
     * Reveals one frame per displayed amount. Only entries with isShow equal to 1 count, amounts
     * outside the five known values are ignored, and frames are never hidden here. Example:
     * entries (800, isShow 1) and (1500, isShow 0) reveal only the 800 frame.
     */
    private void setUpProductList(List<ProductBean> productBeanList) {
        if (!ListUtil.isEmpty(productBeanList)) {
            for (int i = 0; i < productBeanList.size(); i++) {
                ProductBean productBean = productBeanList.get(i);
                if (productBean != null && productBean.getIsShow() == 1){
                    switch (productBean.getLoanAmount()) {
                        case 800:
                            mFrame800Rmb.setVisibility(View.VISIBLE);
                            break;
                        case 1500:
                            mFrame1500Rmb.setVisibility(View.VISIBLE);
                            break;
                        case 2000:
                            mFrame2000Rmb.setVisibility(View.VISIBLE);
                            break;
                        case 2500:
                            mFrame2500Rmb.setVisibility(View.VISIBLE);
                            break;
                        case 3000:
                            mFrame3000Rmb.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Highlights the amount, then scans the whole list for an entry with this exact amount and
     * period. For example, picking 1500 while 14 days is selected fills the received amount,
     * repayment date and cost from the 1500/14 entry and makes it mProductBean. With no match,
     * those texts and mProductBean keep their previous values. With several matches, the last one
     * wins.
     */
    private void setLoanView(int money, int day) {
        setSelectView(money);
        for (ProductBean productBean : mProductBeanList) {
            if (productBean != null) {
                if (money == productBean.getLoanAmount()) {
                    if (day == productBean.getLoanPeriod()) {
                        mTextReceiveMoney.setText(productBean.getReceivedAmount());
                        // The repayment date is computed from the day count alone, not read from
                        // the product.
                        mTextRepayDate.setText(TimeUtil.getFetureDate(day));
                        mTextBorrowCost.setText(productBean.getShouldPay());
                        mProductBean = productBean;
                    }
                }
            }
        }
        // Only 7 and 14 have period views. Any other period leaves both period highlights as they
        // were.
        if (day == 7) {
            mText7Day.setBackgroundResource(R.drawable.bg_borrow_pressed);
            mImage7Day.setVisibility(View.VISIBLE);
            mText7Day.setTextColor(textGreen);

            mText14Day.setBackgroundResource(R.drawable.bg_borrow_normal);
            mImage14Day.setVisibility(View.GONE);
            mText14Day.setTextColor(textGrey);
        } else if (day == 14) {
            mText14Day.setBackgroundResource(R.drawable.bg_borrow_pressed);
            mImage14Day.setVisibility(View.VISIBLE);
            mText14Day.setTextColor(textGreen);

            mText7Day.setBackgroundResource(R.drawable.bg_borrow_normal);
            mImage7Day.setVisibility(View.GONE);
            mText7Day.setTextColor(textGrey);

        }

    }

    /**
     * Greys out all five amounts first, then highlights the one given. An amount outside the five
     * leaves none highlighted.
     */
    private void setSelectView(int money) {
        initSelectView();
        switch (money) {
            case 800:
                mText800Rmb.setBackgroundResource(R.drawable.bg_borrow_pressed);
                mText800Rmb.setTextColor(textGreen);
                break;
            case 1500:
                mText1500Rmb.setBackgroundResource(R.drawable.bg_borrow_pressed);
                mText1500Rmb.setTextColor(textGreen);
                break;
            case 2000:
                mText2000Rmb.setBackgroundResource(R.drawable.bg_borrow_pressed);
                mText2000Rmb.setTextColor(textGreen);
                break;
            case 2500:
                mText2500Rmb.setBackgroundResource(R.drawable.bg_borrow_pressed);
                mText2500Rmb.setTextColor(textGreen);
                break;
            case 3000:
                mText3000Rmb.setBackgroundResource(R.drawable.bg_borrow_pressed);
                mText3000Rmb.setTextColor(textGreen);
                break;
        }
    }


    private void initSelectView() {
        mText800Rmb.setBackgroundResource(R.drawable.bg_borrow_normal);
        mText800Rmb.setTextColor(textGrey);

        mText1500Rmb.setBackgroundResource(R.drawable.bg_borrow_normal);
        mText1500Rmb.setTextColor(textGrey);

        mText2000Rmb.setBackgroundResource(R.drawable.bg_borrow_normal);
        mText2000Rmb.setTextColor(textGrey);

        mText2500Rmb.setBackgroundResource(R.drawable.bg_borrow_normal);
        mText2500Rmb.setTextColor(textGrey);

        mText3000Rmb.setBackgroundResource(R.drawable.bg_borrow_normal);
        mText3000Rmb.setTextColor(textGrey);
    }

    /**
     * The camera and storage permissions must both be granted. The license is requested only while
     * isLivenessAvaliable is false. If the user denies, a dialog offers this app's details page in
     * system settings.
     */
    private void getCameraPermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // A license obtained earlier in this activity skips the network license
                        // step.
                        if (isLivenessAvaliable) {
                            enterNextPage();
                        } else {
                            faceNetRequest();
                        }
                    } else {
                        new MaterialDialog.Builder(this).title(getString(R.string.permission_dialog_help))
                                .content(getString(R.string.permission_dialog_content))
                                .negativeText(getString(R.string.permission_dialog_exit))
                                .positiveText(getString(R.string.permission_dialog_setting)).
                                onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Opens the system app-details page for this package so
                                        // the user can grant the denied permissions by hand.
                                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivity(intent);
                                    }
                                }).show();
                    }
                });

    }

    /**
     * Posts the chosen product, plus the user id and phone, as a JSON body. If a put throws
     * JSONException, the trace is printed and the partial object is still sent.
     */
    private void createOrder(ProductBean productBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", mUserInfoBean.getUserId());
            jsonObject.put("phone", mUserInfoBean.getPhone());
            jsonObject.put("loanPeriod", productBean.getLoanPeriod());
            jsonObject.put("loanAmount", productBean.getLoanAmount());
            jsonObject.put("receivedAmount", productBean.getReceivedAmount());
            jsonObject.put("shouldPay", productBean.getShouldPay());
            jsonObject.put("feeAmount", productBean.getFeeAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        ApiService service = RetrofitManager.getInstance().createReq(ApiService.class);
        Call<Resp<OrderBean>> call = service.createOrder(body);
        mCallList.add(call);
        call.enqueue(new Callback<Resp<OrderBean>>() {
            @Override
            public void onResponse(Call<Resp<OrderBean>> call, Response<Resp<OrderBean>> response) {
                // createOrder never shows the overlay itself. This line also hides the overlay
                // left visible by verifyLive when the order follows a liveness check.
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        // The returned order, user and ID beans are handed to the success screen.
                        // finish() removes this screen so Back does not return to it.
                        startActivity(ApplySuccessActivity.newIntent(mContext, response.body().data, mUserInfoBean, mIdInfoBean));
                        finish();

                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else {
                    // Unlike the product-list request, other HTTP errors here show no toast.
                    if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                        startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                    }
                }
            }

            @Override
            public void onFailure(Call<Resp<OrderBean>> call, Throwable t) {
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * Fetches the liveness license on a background thread because takeLicenseFromNetwork goes over
     * the network and Android forbids network I/O on the main thread.
     */
    private void faceNetRequest() {
        mLinearLoading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(mContext);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(mContext);
                manager.registerLicenseManager(licenseManager);
                // Uses the device uuid stored in initData.
                manager.takeLicenseFromNetwork(uuid);
                // A positive value from checkCachedLicense counts as a usable license. Anything
                // else shows a failure toast and leaves isLivenessAvaliable false, so the next
                // attempt fetches again.
                if (licenseManager.checkCachedLicense() > 0) {
                    // Views and the activity launch must run on the main thread, so both outcomes
                    // are posted back with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLinearLoading.setVisibility(View.GONE);
                            isLivenessAvaliable = true;
                            enterNextPage();

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "活体认证联网授权失败", Toast.LENGTH_SHORT);
                            mLinearLoading.setVisibility(View.GONE);
                        }
                    });
                }

            }
        }).start();
    }


    /**
     * Uploads the best face frame with the ID name, ID number, user id and the liveness delta as
     * one multipart request. A null file or ID bean returns before the overlay is shown, so
     * nothing changes on screen.
     */
    private void verifyLive(File file, String delta, IdInfoBean idInfoBean) {
        if (idInfoBean == null || file == null){
            return;
        }
        RequestBody imageReq = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // The image part is sent under the form field name image_best, with the file's own name.
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("image_best", file.getName(), imageReq);

        RequestBody idCnameBody = RequestBody.create(MediaType.parse("multipart/form-data"), idInfoBean.getName());

        RequestBody idNumberBody = RequestBody.create(MediaType.parse("multipart/form-data"), idInfoBean.getIdCardNumber());

        RequestBody userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(idInfoBean.getUserId()));

        RequestBody deltaBody = RequestBody.create(MediaType.parse("multipart/form-data"), delta);

        // Each map key becomes the name of a separate multipart part alongside the image.
        HashMap<String, RequestBody> map = new HashMap<>();

        map.put("user_id", userIdBody);
        map.put("idcard_name", idCnameBody);
        map.put("idcard_number", idNumberBody);
        map.put("delta", deltaBody);

        ApiService service = RetrofitManager.getInstance().createReq(ApiService.class);

        Call<Resp> call = service.verifyLive(map, multipartBody);
        mCallList.add(call);
        // The overlay is shown only once the request is built, right before it is queued.
        mLinearLoading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Resp>() {
            @Override
            public void onResponse(Call<Resp> call, Response<Resp> response) {
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        // The overlay is left visible on purpose, because createOrder's callback
                        // hides it. The temporary image is deleted as soon as the order is queued,
                        // without waiting for the order result.
                        createOrder(mProductBean);
                        deleteFaceBestImg();
                    } else {
                        mLinearLoading.setVisibility(View.GONE);
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else {
                    if (response.code() == Constants.RespCode.CODE_RELOGIN || response.code() == Constants.RespCode.CODE_INVALID_TOKEN) {
                        mLinearLoading.setVisibility(View.GONE);
                        startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                    } else {
                        mLinearLoading.setVisibility(View.GONE);
                        ToastUtil.showServerErrToast(mContext);
                    }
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

    private void enterNextPage() {
        Intent intent = new Intent(this, LivenessActivity.class);
        // The outcome comes back through onActivityResult with the PAGE_INTO_LIVENESS request
        // code.
        startActivityForResult(intent, PAGE_INTO_LIVENESS);
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.main_bg;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, with no message shown.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PAGE_INTO_LIVENESS:
                    Bundle bundle = data.getExtras();
                    // The "result" extra is itself a JSON string. Its own "result" field is
                    // compared with the verify_success string resource to decide whether the check
                    // passed.
                    String resultOBJ = bundle.getString("result");
                    try {
                        JSONObject jsonObject = new JSONObject(resultOBJ);
                        String result = jsonObject.getString("result");
                        String verify_success_str = getResources().getString(R.string.verify_success);
                        if (result.equals(verify_success_str)) {
                            String delta = bundle.getString("delta");
                            // The images extra is a map from frame name to encoded bytes, and only
                            // the image_best entry is used.
                            Map<String, byte[]> images = (Map<String, byte[]>) bundle.getSerializable("images");
                            if (images.containsKey("image_best")) {
                                byte[] imageBest = images.get("image_best");
                                // A present but null or empty image is dropped silently, with no
                                // toast and no upload.
                                if (imageBest != null && imageBest.length > 0) {
                                    // The bytes are written to a file named from the hashed
                                    // FACE_BEST_IMG key and kept in mFileBestImage for the upload.
                                    mFileBestImage = FileUtil.createFileWithByte(imageBest, mContext, FileUtil.getHashKeyForDisk(Constants.FACE_BEST_IMG));
                                    verifyLive(mFileBestImage, delta, mIdInfoBean);
                                }
                            } else {
                                ToastUtil.showToast(mContext, "未获取到最佳图片，请重试～", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.showToast(mContext, "未获取到最佳图片，请重试～", Toast.LENGTH_SHORT);

                        }
                    } catch (JSONException e) {
                        // A malformed result string only prints a stack trace, and the user sees
                        // nothing.
                        e.printStackTrace();
                    }


                    break;
                default:
                    break;
            }
        }
    }

    private void deleteFaceBestImg() {
        // The path is resolved from Constants.FACE_BEST_IMG through FileUtil.getPath and then
        // deleted.
        String oldBimapPath = FileUtil.getPath(mContext, Constants.FACE_BEST_IMG);
        FileUtil.deleteFile(oldBimapPath);
    }

    /**
     * Inner, non-static class, so onClick can use the activity's mContext and startActivity.
     */
    class MyClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            //超链接形式的下划线，false 表示不显示下划线，true表示显示下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Opens the loan agreement page in WebViewActivity, with the agreement title as the
            // page title.
            startActivity(WebViewActivity.newIntent(mContext, "帮你富借款协议", "https://loan.example/views/cashloan/demo.html#/loanAgreementNoData"));
        }

    }

}
