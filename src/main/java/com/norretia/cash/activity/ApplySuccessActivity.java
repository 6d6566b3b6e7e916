/*
 * Shows a confirmation screen after a loan application, with the loan amount and period of the
 * order it was opened with. newIntent packs an order bean, a user bean and an ID bean into
 * Serializable extras under fixed keys. initData reads them back under the same keys and fills the
 * two text views through setUpView. The three beans are kept so the loan-detail button can pass
 * them on to LoanDetailActivity. Each of the three buttons handled in click calls finish, so this
 * screen does not stay behind once the user acts.
 */
package com.norretia.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.entity.IdInfoBean;
import com.norretia.cash.entity.OrderBean;
import com.norretia.cash.entity.UserInfoBean;

public class ApplySuccessActivity extends BaseActivity {

    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.image_head_left)
    ImageView mImageHeadLeft;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.relative_head)
    RelativeLayout mRelativeHead;
    @BindView(R.id.text_loan_money)
    TextView mTextLoanMoney;
    @BindView(R.id.text_loan_cycle)
    TextView mTextLoanCycle;

    /**
     * These stay null until initData runs, and also stay null if the intent had no extras; click
     * forwards whatever is held at that moment.
     */
    private OrderBean mOrderBean;
    private UserInfoBean mUserInfoBean;
    private IdInfoBean mIdInfoBean;


    /**
     * The key strings must match the ones initData reads. A null bean is stored as null and read
     * back as null.
     */
    public static Intent newIntent(Context context, OrderBean orderBean, UserInfoBean userInfoBean, IdInfoBean idInfoBean) {
        Intent intent = new Intent(context, ApplySuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderBean", orderBean);
        bundle.putSerializable("userInfoBean", userInfoBean);
        bundle.putSerializable("idInfoBean", idInfoBean);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_success;
    }

    @Override
    public void initView() {
        mRelativeBack.setVisibility(View.VISIBLE);
        mImageHeadLeft.setImageResource(R.drawable.back_white);
        mTextTitle.setText("申请成功");
        mTextTitle.setTextColor(getResources().getColor(R.color.white));
        // This is the same colour getStatusBarColorId returns, so the header and the status bar
        // match.
        mRelativeHead.setBackgroundColor(getResources().getColor(R.color.main_green));
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                mOrderBean = (OrderBean) bundle.getSerializable("orderBean");
                mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
                mIdInfoBean = (IdInfoBean) bundle.getSerializable("idInfoBean");
                setUpView(mOrderBean);
            }
        }
    }

    /**
     * The values are shown exactly as the getters return them, with no formatting. A null order
     * leaves both views showing their layout text.
     */
    private void setUpView(OrderBean orderBean) {
        if (orderBean != null) {
            mTextLoanMoney.setText(orderBean.getLoanAmount());
            mTextLoanCycle.setText(orderBean.getLoanPeriod());
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.text_back_to_main:
                finish();
                break;
            case R.id.text_loan_detail:
                // Finishing right after the start removes this screen from the back stack, so
                // pressing back on the detail screen does not return here.
                startActivity(LoanDetailActivity.newIntent(mContext, mOrderBean, mUserInfoBean, mIdInfoBean));
                finish();
                break;
        }
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.main_green;
    }
}
