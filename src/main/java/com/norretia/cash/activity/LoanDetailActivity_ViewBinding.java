/*
 * Binds LoanDetailActivity's view fields: the constructor looks up each view by id under the given
 * root and assigns it to the matching field, and unbind sets those fields back to null. Binding
 * must happen before any code reads the fields, and unbind may run only once per binding.
 */
package com.norretia.cash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

public class LoanDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind clears it and uses null to detect a second call.
   */
  private LoanDetailActivity target;

  @UiThread
  public LoanDetailActivity_ViewBinding(LoanDetailActivity target) {
    // The activity form searches the whole decor view, so views anywhere in the window's hierarchy
    // can be bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoanDetailActivity_ViewBinding(LoanDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class. The quoted field name is used in that error message.
    target.mRelativeHead = Utils.findRequiredViewAsType(source, R.id.relative_head, "field 'mRelativeHead'", RelativeLayout.class);
    target.mImageHeadLeft = Utils.findRequiredViewAsType(source, R.id.image_head_left, "field 'mImageHeadLeft'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mRelativeIncludeHead = Utils.findRequiredViewAsType(source, R.id.relative_include_head, "field 'mRelativeIncludeHead'", RelativeLayout.class);
    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mTextPeroid = Utils.findRequiredViewAsType(source, R.id.text_period, "field 'mTextPeroid'", TextView.class);
    target.mTextLoanDay = Utils.findRequiredViewAsType(source, R.id.text_loan_day, "field 'mTextLoanDay'", TextView.class);
    target.mTextRepayDay = Utils.findRequiredViewAsType(source, R.id.text_repay_day, "field 'mTextRepayDay'", TextView.class);
    target.mTextLoanMoney = Utils.findRequiredViewAsType(source, R.id.text_loan_money, "field 'mTextLoanMoney'", TextView.class);
    target.mTextLoanFee = Utils.findRequiredViewAsType(source, R.id.text_loan_fee, "field 'mTextLoanFee'", TextView.class);
    target.mTextRepayMoney = Utils.findRequiredViewAsType(source, R.id.text_repay_money, "field 'mTextRepayMoney'", TextView.class);
    target.mButtonLoan = Utils.findRequiredViewAsType(source, R.id.button_loan, "field 'mButtonLoan'", Button.class);
    target.mTextPenaltyFeeString = Utils.findRequiredViewAsType(source, R.id.text_penalty_fee_string, "field 'mTextPenaltyFeeString'", TextView.class);
    target.mTextPenaltyFee = Utils.findRequiredViewAsType(source, R.id.text_penalty_fee, "field 'mTextPenaltyFee'", TextView.class);
    target.mLinearLoading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'mLinearLoading'", LinearLayout.class);
    target.mTextLoanTitle = Utils.findRequiredViewAsType(source, R.id.text_loan_title, "field 'mTextLoanTitle'", TextView.class);
    target.mRelativeProtocolHint = Utils.findRequiredViewAsType(source, R.id.relative_protocol_hint, "field 'mRelativeProtocolHint'", RelativeLayout.class);
    target.mTextLoanAgreement = Utils.findRequiredViewAsType(source, R.id.text_loan_agreement, "field 'mTextLoanAgreement'", TextView.class);
    target.mButtonContinueLoan = Utils.findRequiredViewAsType(source, R.id.button_continue_loan, "field 'mButtonContinueLoan'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanDetailActivity target = this.target;
    // A second call fails loudly instead of silently nulling fields of an activity that may have
    // been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeHead = null;
    target.mImageHeadLeft = null;
    target.mTextTitle = null;
    target.mRelativeIncludeHead = null;
    target.mRelativeBack = null;
    target.mTextPeroid = null;
    target.mTextLoanDay = null;
    target.mTextRepayDay = null;
    target.mTextLoanMoney = null;
    target.mTextLoanFee = null;
    target.mTextRepayMoney = null;
    target.mButtonLoan = null;
    target.mTextPenaltyFeeString = null;
    target.mTextPenaltyFee = null;
    target.mLinearLoading = null;
    target.mTextLoanTitle = null;
    target.mRelativeProtocolHint = null;
    target.mTextLoanAgreement = null;
    target.mButtonContinueLoan = null;
  }
}
