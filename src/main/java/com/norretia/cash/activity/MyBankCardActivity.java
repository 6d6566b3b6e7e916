/*
 * Shows the user's bank card screen: it loads the card bound to the user from the server, then
 * shows either the card's bank name and number or an "add card" entry. Adding a card opens
 * BindBankCardActivity for a result, and a successful bind reloads the card. Unbinding goes from a
 * bottom sheet through a confirm dialog to a delete request. After that, the screen polls again
 * after 5 s, and up to twice while the server still reports a bank name. While mLinearLoading is
 * visible, both the back button and the system back press are ignored, so a request or poll in
 * flight holds the user on the screen.
 */
package com.norretia.cash.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.BankCardBean;
import com.norretia.cash.entity.BankCardInfo;
import com.norretia.cash.entity.IdInfoBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.DimensionUtil;
import com.norretia.cash.util.ToastUtil;
import com.norretia.cash.widget.CashDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBankCardActivity extends BaseActivity {

    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.relative_head_right)
    RelativeLayout mRealtiveHeadRight;
    @BindView(R.id.image_head_right)
    ImageView mImageHeadRight;
    @BindView(R.id.relative_add_bank_card)
    RelativeLayout mRelativeAddBankCard;
    @BindView(R.id.relative_bank_card)
    RelativeLayout mRelativeBankCard;
    @BindView(R.id.text_bank_name)
    TextView mTextBankName;
    @BindView(R.id.text_bank_card_no)
    TextView mTextBankCardNo;
    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int BIND_BANK_CARD = 0;
    private UserInfoBean mUserInfoBean;
    /**
     * Card info from the most recent successful load; the unbind sheet and the unbind request both
     * read it, so they act on whatever the last response returned.
     */
    private BankCardInfo bankCardInfo_golba;
    private List<BankCardBean> mBankCardBeanList;
    /**
     * Counts delayed reloads started since the last normal load. A normal load resets it to 0, and
     * the refresh branch only polls again while it is below 2.
     */
    private int refreshTime;
    /**
     * Runs delayed reload tasks on its own background thread; onDestroy cancels it.
     */
    private Timer mTimer = new Timer();
    private IdInfoBean mIdInfoBean;

    /**
     * Bundles both beans as Serializable extras; the keys "userInfoBean" and "idInfoBean" must
     * match the ones initData reads back.
     */
    public static Intent newIntent(Context context, UserInfoBean userInfoBean, IdInfoBean idInfoBean) {
        Intent intent = new Intent(context, MyBankCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBean);
        bundle.putSerializable("idInfoBean", idInfoBean);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    public void initView() {

        mRelativeBack.setVisibility(View.VISIBLE);

        mTextTitle.setText("银行卡");

        // The header's right icon gets a fixed size from 22.5 by 4.0, run through
        // DimensionUtil.dip2px; it stays hidden until setUpView finds a bound card.
        RelativeLayout.LayoutParams layoutParams = new
                RelativeLayout.LayoutParams(DimensionUtil.dip2px(this, 22.5f), DimensionUtil.dip2px(this, 4.0f));
        mImageHeadRight.setLayoutParams(layoutParams);
        mImageHeadRight.setImageResource(R.drawable.more);
    }

    @Override
    public void initData() {

        // Either bean stays null if the extras are missing, and the request below reads
        // mUserInfoBean's user id.
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
                mIdInfoBean = (IdInfoBean) bundle.getSerializable("idInfoBean");
            }
        }

        // First load is a normal load (isRefresh false), which resets refreshTime and always
        // updates the view.
        getBankCardCheckList(false);
    }

    /**
     * Posts {"user_id": ...} as JSON and handles the reply on the callback. With isRefresh false
     * it resets refreshTime and renders the result. With isRefresh true a non-empty bank name
     * means the unbind is not yet visible, so it schedules another poll. For example, after an
     * unbind refreshTime is 1, so a second poll runs and raises it to 2. If the name is still
     * there then, no further poll is scheduled and the view is left unchanged.
     */
    private void getBankCardCheckList(final boolean isRefresh) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", mUserInfoBean.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<Resp<BankCardInfo>> call = RetrofitManager.getInstance().createReq(ApiService.class).findBankCardByUserId(body);
        // The call is tracked in mCallList, which BaseActivity holds.
        mCallList.add(call);
        call.enqueue(new Callback<Resp<BankCardInfo>>() {
            @Override
            public void onResponse(Call<Resp<BankCardInfo>> call, Response<Resp<BankCardInfo>> response) {

                // Hidden before any branch so that every reply clears the loading overlay; a
                // further poll shows it again in refreshBankCardList.
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }

                if (response.isSuccessful()) {

                    if (Constants.CODE_SUCCESS == response.body().code) {
                        BankCardInfo bankCardInfo = response.body().data;
                        bankCardInfo_golba = bankCardInfo;
                        if (isRefresh) {
                            if (bankCardInfo.getBankname() != null && !"".equals(bankCardInfo.getBankname())) {
                                if (refreshTime < 2) {
                                    refreshBankCardList();
                                }
                            } else {
                                setUpView(bankCardInfo);
                            }

                        } else {
                            refreshTime = 0;
                            setUpView(bankCardInfo);
                        }

                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }

                } else {

                    // HTTP-level failures: the two token and relogin codes send the user to
                    // LoginActivity, and any other code only shows a generic server error toast.
                    if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                        startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                    } else {
                        ToastUtil.showServerErrToast(mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<Resp<BankCardInfo>> call, Throwable t) {
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * A non-null, non-empty bank name counts as a bound card. It shows the card and the header's
     * "more" button, and otherwise shows only the add-card row, so the unbind sheet cannot be
     * opened with no card.
     */
    private void setUpView(BankCardInfo bankCardInfo) {
        if (bankCardInfo.getBankname() != null && !"".equals(bankCardInfo.getBankname())) {
            mRealtiveHeadRight.setVisibility(View.VISIBLE);
            mRelativeBankCard.setVisibility(View.VISIBLE);
            mRelativeAddBankCard.setVisibility(View.GONE);
            mTextBankCardNo.setText(bankCardInfo.getBankcard());
            mTextBankName.setText(bankCardInfo.getBankname());
        } else {
            mRelativeBankCard.setVisibility(View.GONE);
            mRelativeAddBankCard.setVisibility(View.VISIBLE);
            mRealtiveHeadRight.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches clicks by view id. Back is ignored while the loading overlay is visible, the same
     * rule onBackPressed keeps.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.relative_back:

                if (mLinearLoading.getVisibility() != View.VISIBLE) {
                    finish();
                }

                break;

            case R.id.relative_head_right:
                showUnbindBankDialog();
                break;

            case R.id.relative_add_bank_card:
                startActivityForResult(BindBankCardActivity.newIntent(mContext, mUserInfoBean, mIdInfoBean), BIND_BANK_CARD);
                break;

            default:
                break;
        }
    }

    /**
     * Builds a bottom sheet whose only action leads to the unbind confirmation. The unbind button
     * closes the sheet only when the cached card still has a bank name; otherwise the tap does
     * nothing.
     */
    private void showUnbindBankDialog() {

        final Dialog dialog = new Dialog(this, R.style.BottomDialog);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_bank, null);

        view.findViewById(R.id.button_unbind_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bankCardInfo_golba.getBankname() != null && !"".equals(bankCardInfo_golba.getBankname())) {
                    showCheckUnbindBankCard();
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Full screen width. measure(0, 0) passes UNSPECIFIED specs, so the height becomes the
        // inflated layout's natural content height.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight();
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void showCheckUnbindBankCard() {
        // Only the positive button starts the unbind; the card it sends is bankCardInfo_golba as
        // it stands when the button is pressed.
        CashDialog cashDialog = new CashDialog(this, "是否确定解绑银行卡？", new CashDialog.PositiveCallBackListener() {
            @Override
            public void click() {
                unbindBankCard(bankCardInfo_golba);
            }
        });
        cashDialog.show();
    }

    /**
     * Shows the loading overlay and posts the user id with the cached card's number. On success it
     * toasts and starts the delayed polling, so the overlay stays up through the 5 s wait. Error
     * handling mirrors getBankCardCheckList.
     */
    private void unbindBankCard(BankCardInfo bankCardInfo) {
        if (bankCardInfo != null) {
            mLinearLoading.setVisibility(View.VISIBLE);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", mUserInfoBean.getUserId());
                jsonObject.put("bankcard", bankCardInfo_golba.getBankcard());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            Call<Resp> call = RetrofitManager.getInstance().createReq(ApiService.class).bankCardDelete(body);
            mCallList.add(call);
            call.enqueue(new Callback<Resp>() {
                @Override
                public void onResponse(Call<Resp> call, Response<Resp> response) {

                    mLinearLoading.setVisibility(View.GONE);

                    if (response.isSuccessful()) {
                        if (Constants.CODE_SUCCESS == response.body().code) {
                            ToastUtil.showToast(mContext, "银行卡解除绑定成功", Toast.LENGTH_SHORT);
                            refreshBankCardList();
                        } else {
                            ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                        }
                    } else {
                        if (response.code() == Constants.RespCode.CODE_RELOGIN || response.code() == Constants.RespCode.CODE_INVALID_TOKEN) {
                            startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                        } else {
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
    }

    /**
     * 延时刷新列表
     */
    private void refreshBankCardList() {
        // Incremented before scheduling, so a poll started by an unbind sees refreshTime 1 and a
        // poll started from a poll sees 2.
        refreshTime++;
        mLinearLoading.setVisibility(View.VISIBLE);
        TimerTask task = new TimerTask() {
            public void run() {
                // TimerTask.run executes on the Timer's thread, so the reload is posted to the UI
                // thread because its callback touches views.
                MyBankCardActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        getBankCardCheckList(true);
                    }
                });
            }
        };
        // One-shot 5000 ms delay on the screen's Timer, which is cancelled when it is destroyed.
        mTimer.schedule(task, 5000);
    }

    @Override
    public void onBackPressed() {

        // Swallows the back press while a load, unbind or poll is in progress.
        if (mLinearLoading.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer discards a pending poll, so no reload is posted to a destroyed
        // screen.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK from the bind screen triggers a normal reload; a cancel leaves the
        // current view as it is.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case BIND_BANK_CARD:
                    getBankCardCheckList(false);
                    break;

                default:
                    break;
            }
        }
    }
}
