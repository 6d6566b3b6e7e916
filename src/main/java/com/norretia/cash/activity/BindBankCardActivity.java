/*
 * Lets a user enter a bank card number and registers it with the server for the identified user.
 * The two newIntent overloads record a mode in from. FROM_MAIN goes on to a loan screen through a
 * dialog, and FROM_MY_BANK_CARD returns RESULT_OK to the caller. click checks that a number was
 * entered and calls bindCard, which posts the user id, name and card number as JSON and acts on
 * the reply. Back navigation is ignored while the loading layout is visible.
 */
package com.norretia.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.BindCardBean;
import com.norretia.cash.entity.IdInfoBean;
import com.norretia.cash.entity.PayOrder;
import com.norretia.cash.entity.ProductBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.ToastUtil;
import com.norretia.cash.util.pay.SortJSONObject;
import com.norretia.cash.widget.CardInputEditText;
import com.norretia.cash.widget.CashDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindBankCardActivity extends BaseActivity {

    public static final int FROM_MAIN = 0;
    public static final int FROM_MY_BANK_CARD = 1;

    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_bank_card_name)
    TextView mTextBankCardName;
    @BindView(R.id.edit_bank_card_num)
    CardInputEditText mEditBankCardNum;
    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;
    @BindView(R.id.button_bind_bank_card)
    Button mButtonBindCard;

    private UserInfoBean mUserInfoBean;
    private IdInfoBean mIdInfoBean;
    /**
     * This holds FROM_MAIN or FROM_MY_BANK_CARD, as set by newIntent. getInt returns 0 when the
     * key is absent, and 0 equals FROM_MAIN, so such an intent behaves like the loan-flow mode.
     */
    private int from;
    /**
     * Only the three-bean overload sets this. In FROM_MY_BANK_CARD mode it stays null, and only
     * the FROM_MAIN success path reads it.
     */
    private ProductBean mProductBean;
    private String bankCardNum;

    public static Intent newIntent(Context context, UserInfoBean userInfoBean, IdInfoBean idInfoBean,
                                   ProductBean productBean) {
        Intent intent = new Intent(context, BindBankCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBean);
        bundle.putSerializable("idInfoBean", idInfoBean);
        bundle.putSerializable("productBean", productBean);
        bundle.putInt("from", FROM_MAIN);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * This overload omits the product bean because the FROM_MY_BANK_CARD path only reports a
     * result and never opens the loan screen.
     */
    public static Intent newIntent(Context context, UserInfoBean userInfoBean, IdInfoBean idInfoBean) {
        Intent intent = new Intent(context, BindBankCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBean);
        bundle.putSerializable("idInfoBean", idInfoBean);
        bundle.putInt("from", FROM_MY_BANK_CARD);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    public void initView() {
        mRelativeBack.setVisibility(View.VISIBLE);
        mTextTitle.setText("绑定银行卡");
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
                mIdInfoBean = (IdInfoBean) bundle.getSerializable("idInfoBean");
                from = bundle.getInt("from");
                mProductBean = (ProductBean) bundle.getSerializable("productBean");
                // The holder name shown here is the same value bindCard sends as username, so the
                // user sees the name the card is registered under.
                mTextBankCardName.setText(mIdInfoBean.getName());
            }
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                // While the loading layout is visible the back container does nothing, the same
                // rule onBackPressed applies to the hardware back key.
                if (mLinearLoading.getVisibility() != View.VISIBLE) {
                    finish();
                }
                break;
            case R.id.button_bind_bank_card:
                // The number is read through getTextWithoutSpace rather than the raw text. Only an
                // empty result is rejected here; no length or digit check is made before the
                // request.
                bankCardNum = mEditBankCardNum.getTextWithoutSpace();
                if (TextUtils.isEmpty(bankCardNum)) {
                    ToastUtil.showToast(mContext, "请输入银行卡卡号", Toast.LENGTH_SHORT);
                } else {
                    bindCard(bankCardNum);
                }
                break;
        }
    }

    /**
     * Needs both held beans: user_id comes from the user bean, and username comes from the ID
     * bean. If either is null, nothing is sent and only a toast is shown.
     */
    private void bindCard(String bankCardNum) {
        if (mUserInfoBean != null && mIdInfoBean != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // A JSONException from put is only printed. The block stops at the failing key,
                // but the request is still sent with the fields added before it.
                jsonObject.put("user_id", mUserInfoBean.getUserId());
                jsonObject.put("username", mIdInfoBean.getName());
                jsonObject.put("bankcard", bankCardNum);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            Call<Resp> call = RetrofitManager.getInstance().createReq(ApiService.class).bankCardSign(requestBody);
            // The call is added to the inherited mCallList before it is enqueued, so the base
            // class holds a reference to each request this screen starts.
            mCallList.add(call);
            call.enqueue(new Callback<Resp>() {
                @Override
                public void onResponse(Call<Resp> call, Response<Resp> response) {
                    // The reply passes three checks in turn: isSuccessful (a 2xx status), a status
                    // of exactly 200, and body code equal to Constants.CODE_SUCCESS. For example,
                    // a 201 reply counts as successful but still ends in the server-error toast.
                    if (response.isSuccessful()) {
                        if (200 == response.code()) {
                            if (response.body().code == Constants.CODE_SUCCESS) {
                                // FROM_MAIN offers to go on to the loan. FROM_MY_BANK_CARD sets
                                // RESULT_OK for a caller that started this screen for a result and
                                // closes. A from value that matches neither constant leaves the
                                // screen open.
                                if (from == FROM_MAIN) {
                                    mButtonBindCard.setEnabled(true);
                                    showToLoanDialog();
                                } else if (from == FROM_MY_BANK_CARD) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            } else {
                                // The server-side error text from the body is shown as it is when
                                // the business code is not a success.
                                ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.showServerErrToast(mContext);
                        }
                    } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                        startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                    } else {
                        ToastUtil.showServerErrToast(mContext);
                    }
                }

                @Override
                public void onFailure(Call<Resp> call, Throwable t) {
                    // Failures before any reply arrives, such as network errors, are shown through
                    // the throwable toast. The screen stays open so the user can retry.
                    ToastUtil.showThrowableToast(mContext, t);
                }
            });
        } else {
            ToastUtil.showToast(mContext, "获取用户信息失败", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns null when bindCardBean is null. Otherwise mUserInfoBean and mIdInfoBean must be
     * non-null.
     */
    private PayOrder constructSignCard(BindCardBean bindCardBean, String cardNo) {
        PayOrder payOrder = null;
        if (bindCardBean != null) {
            // The signing fields come from bindCardBean, while the user id, ID number and account
            // name come from the two held beans.
            payOrder = new PayOrder();
            payOrder.setSign_type(bindCardBean.getSign_type());
            payOrder.setUser_id(mUserInfoBean.getUserId());
            payOrder.setId_no(mIdInfoBean.getIdCardNumber());
            payOrder.setAcct_name(mIdInfoBean.getName());
            payOrder.setCard_no(cardNo);
            payOrder.setSms_param(bindCardBean.getSms_param());
            payOrder.setRisk_item(constructRiskItem(bindCardBean));
            payOrder.setOid_partner(bindCardBean.getOid_partner());
            payOrder.setSign(bindCardBean.getSign());
        }
        return payOrder;
    }

    /**
     * Builds the risk item as a SortJSONObject string that mixes fields from the bind-card reply
     * with fields from the held user and ID beans. If a put throws JSONException, the keys after
     * it are not added, but the partial object is still returned as a string.
     */
    private String constructRiskItem(BindCardBean bindCardBean) {
        SortJSONObject riskItem = new SortJSONObject();
        try {
            riskItem.put("frms_ware_category", bindCardBean.getFrms_ware_category());
            riskItem.put("user_info_bind_phone", mUserInfoBean.getPhone());
            riskItem.put("user_info_dt_register", bindCardBean.getUser_info_dt_register());
            riskItem.put("user_info_full_name", mIdInfoBean.getName());
            riskItem.put("user_info_id_no", mIdInfoBean.getIdCardNumber());
            riskItem.put("user_info_identify_state", bindCardBean.getUser_info_identify_state());
            riskItem.put("user_info_identify_type", bindCardBean.getUser_info_identify_type());
            riskItem.put("user_info_mercht_userno", mUserInfoBean.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return riskItem.toString();
    }

    private void showToLoanDialog() {
        // The dialog is skipped when the activity is finishing, because the reply can arrive after
        // the user has left and a dialog cannot attach to a closing window.
        if (!isFinishing()) {
            CashDialog cashDialog = new CashDialog(this, "银行卡绑定成功，去借款吧！", new CashDialog.PositiveCallBackListener() {
                @Override
                public void click() {
                    // Confirming the dialog opens the loan screen with the same beans and the
                    // product, then finishes this screen so back from the loan screen does not
                    // return to card entry.
                    startActivity(LoanActivity.newIntent(mContext, mUserInfoBean, mIdInfoBean, mProductBean));
                    finish();
                }
            });
            cashDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // This matches the check in click for relative_back: both back paths do nothing while
        // loading is shown.
        if (mLinearLoading.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }
}
