package com.norretia.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.adapter.LoanRecordAdapter;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.entity.OrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the finished loans handed in through newIntent.
 */
public class LoanRecordActivity extends BaseActivity {
    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.recycler_loan_record)
    RecyclerView mRecyclerLoanRecord;

    public static Intent newIntent(Context context, List<OrderBean> orderBeanList) {
        Intent intent = new Intent(context, LoanRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderList", new ArrayList<>(orderBeanList));
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_record;
    }

    @Override
    public void initView() {
        mRelativeBack.setVisibility(View.VISIBLE);
        mTextTitle.setText("借款记录");
        mRecyclerLoanRecord.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initData() {
        List<OrderBean> list = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            list = (List<OrderBean>) bundle.getSerializable("orderList");
        }
        mRecyclerLoanRecord.setAdapter(new LoanRecordAdapter(mContext, list));
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }
}
