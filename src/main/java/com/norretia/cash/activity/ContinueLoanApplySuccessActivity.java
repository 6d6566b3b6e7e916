/*
 * Shows a confirmation screen after a renewal, with the amount passed in by the caller and a
 * button that goes back to the loan detail screen. newIntent packs the order, user and ID beans
 * plus the amount string. initData unpacks them and, when the amount is non-empty, shows it with a
 * prefix and a yuan suffix. The button starts LoanDetailActivity with the same beans and
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.norretia.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.entity.IdInfoBean;
import com.norretia.cash.entity.OrderBean;
import com.norretia.cash.entity.UserInfoBean;

public class ContinueLoanApplySuccessActivity extends BaseActivity {

    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_pay_money)
    TextView mTextPayMoney;

    private OrderBean mOrderBean;
    private UserInfoBean mUserInfoBean;
    private IdInfoBean mIdInfoBean;
    private String mPay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_continue_loan_apply_success;
    }

    @Override
    public void initView() {
        // The back control is hidden here and again in initData, so the button is the only control
        // that click handles.
        mRelativeBack.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        mRelativeBack.setVisibility(View.GONE);
        mTextTitle.setText("续借");
        if (getIntent()!=null){
            Intent intent = getIntent();
            if (intent.getExtras()!=null){
                Bundle bundle = intent.getExtras();
                mOrderBean = (OrderBean) bundle.getSerializable("orderBean");
                mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
                mIdInfoBean = (IdInfoBean) bundle.getSerializable("idInfoBean");
                mPay = bundle.getString("shouldPay");
                // A null or empty amount leaves the layout's own text in place; "88" would show as
                // "支付金额88元".
                if (!TextUtils.isEmpty(mPay)){
                    mTextPayMoney.setText("支付金额"+mPay+"元");
                }
            }
        }
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }

    /**
     * The keys must match those read in initData; shouldPay is stored as a plain string.
     */
    public static Intent newIntent(Context context, OrderBean orderBean, UserInfoBean userInfoBean, IdInfoBean idInfoBean, String shouldPay){
        Intent intent = new Intent(context, ContinueLoanApplySuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderBean",orderBean);
        bundle.putSerializable("userInfoBean",userInfoBean);
        bundle.putSerializable("idInfoBean",idInfoBean);
        bundle.putString("shouldPay",shouldPay);
        intent.putExtras(bundle);
        return intent;
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.button_apply:
                // With CLEAR_TOP, if LoanDetailActivity is already in the task, the screens above
                // it, this one included, are closed and it receives the intent.
                startActivity(LoanDetailActivity.newIntent(mContext,mOrderBean,mUserInfoBean,mIdInfoBean).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            default:
                break;
        }
    }
}
