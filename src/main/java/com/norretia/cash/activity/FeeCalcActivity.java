/*
 * Shows the fee-calculation screen: it sets the title and back button and reads the list of
 * ProductBean passed by the caller. The list travels as a single Serializable extra under
 * "productBeanList", written by newIntent and read back in initData.
 */
package com.norretia.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.entity.ProductBean;

import java.io.Serializable;
import java.util.List;

/**
 * Content :费用计算
 */
public class FeeCalcActivity extends BaseActivity {

    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    private List<ProductBean> mProductBeanList;

    public static Intent newIntent(Context context, List<ProductBean> productBeanList) {
        Intent intent = new Intent(context, FeeCalcActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires the caller's list to be Serializable, such as an ArrayList; otherwise
        // it throws ClassCastException here.
        bundle.putSerializable("productBeanList", (Serializable) productBeanList);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fee_calc;
    }

    @Override
    public void initView() {
        mRelativeBack.setVisibility(View.VISIBLE);
        mTextTitle.setText("费用计算");
    }

    @Override
    public void initData() {


        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                // This is an unchecked cast back to the list type. The field stays null when the
                // intent carries no extras.
                mProductBeanList = (List<ProductBean>) intent.getExtras().getSerializable("productBeanList");
            }
        }


    }


    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }
}
