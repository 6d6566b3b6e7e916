/*
 * Lists loan orders in a RecyclerView, with each row showing the amount, the term and the
 * repayment date. The constructor builds a single layout-params object, converting
 * density-independent sizes to pixels. Every bound row's container receives that same object, so
 * all rows get equal height and margins.
 */
package com.norretia.cash.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norretia.cash.R;
import com.norretia.cash.entity.OrderBean;
import com.norretia.cash.util.DimensionUtil;

import java.util.List;

public class LoanRecordAdapter extends RecyclerView.Adapter<LoanRecordAdapter.ViewHolder> {

  private Context mContext;
  private LayoutInflater mInflater;
  /**
   * This object is shared by all rows, so changing it at run time would affect every row that
   * already holds it.
   */
  private FrameLayout.LayoutParams params;

  private List<OrderBean> mList;

  public LoanRecordAdapter(Context context, List<OrderBean> orderBeanList) {
    mContext = context;
    mList = orderBeanList;
    mInflater = LayoutInflater.from(mContext);
    // Sets a height of 100 dp and 17 dp margins on the top, left and right, with no bottom margin.
    // All sizes are converted to pixels through DimensionUtil.dip2px.
    params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        DimensionUtil.dip2px(mContext, 100));
    params.topMargin = DimensionUtil.dip2px(mContext, 17);
    params.rightMargin = DimensionUtil.dip2px(mContext, 17);
    params.leftMargin = DimensionUtil.dip2px(mContext, 17);
  }

  @Override
  public LoanRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.item_loan_record, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(LoanRecordAdapter.ViewHolder holder, int position) {
    if (mList.get(position) != null) {
      final OrderBean orderBean = mList.get(position);
      if (orderBean != null) {
        // Appends the unit 元 to the amount and 天 to the period. Through string concatenation, a
        // null value would show as the text "null".
        holder.textLoanMoney.setText(orderBean.getLoanAmount() + "元");
        holder.textRepayCycle.setText(orderBean.getLoanPeriod() + "天");
        holder.textRepayDate.setText(orderBean.getRepayDateReal());
        holder.linearAll.setLayoutParams(params);
      }
    }
  }

  @Override
  public int getItemCount() {
    // Returns zero when no list has been given yet.
    return (mList == null ? 0 : mList.size());
  }

  /**
   * Replaces the list reference and redraws every row.
   */
  public void setData(List<OrderBean> list) {
    mList = list;
    notifyDataSetChanged();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_loan_money)
    TextView textLoanMoney;
    @BindView(R.id.text_repay_date)
    TextView textRepayDate;
    @BindView(R.id.text_loan_cycle)
    TextView textRepayCycle;
    @BindView(R.id.linear_all)
    LinearLayout linearAll;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
