/*
 * Connects the four views of one loan-record row to the fields of LoanRecordAdapter.ViewHolder and
 * clears them on unbind. Each lookup searches under the row view. It throws, naming the described
 * field, if the id is absent or the view has another type.
 */
package com.norretia.cash.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

public class LoanRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LoanRecordAdapter.ViewHolder target;

  @UiThread
  public LoanRecordAdapter$ViewHolder_ViewBinding(LoanRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textLoanMoney = Utils.findRequiredViewAsType(source, R.id.text_loan_money, "field 'textLoanMoney'", TextView.class);
    target.textRepayDate = Utils.findRequiredViewAsType(source, R.id.text_repay_date, "field 'textRepayDate'", TextView.class);
    // The field textRepayCycle is bound to the id text_loan_cycle. Because the names differ,
    // renaming either one needs a matching change here and in the @BindView annotation.
    target.textRepayCycle = Utils.findRequiredViewAsType(source, R.id.text_loan_cycle, "field 'textRepayCycle'", TextView.class);
    target.linearAll = Utils.findRequiredViewAsType(source, R.id.linear_all, "field 'linearAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanRecordAdapter.ViewHolder target = this.target;
    // A repeated unbind is rejected because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLoanMoney = null;
    target.textRepayDate = null;
    target.textRepayCycle = null;
    target.linearAll = null;
  }
}
