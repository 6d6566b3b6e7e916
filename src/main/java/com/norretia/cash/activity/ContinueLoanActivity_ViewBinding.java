/*
 * Binds ContinueLoanActivity's annotated view fields to views found by id under a root view, and
 * clears them again in unbind. The one-argument constructor uses the activity window's decor view
 * as that root. findRequiredViewAsType fails when a view is missing or has another type, so the
 * layout must contain every listed id. unbind may run only once, and a second call throws
 * IllegalStateException.
 */
package com.norretia.cash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

public class ContinueLoanActivity_ViewBinding implements Unbinder {
  private ContinueLoanActivity target;

  @UiThread
  public ContinueLoanActivity_ViewBinding(ContinueLoanActivity target) {
    // Searches the whole window tree, so it must run after the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContinueLoanActivity_ViewBinding(ContinueLoanActivity target, View source) {
    this.target = target;

    // Each lookup checks the view against the declared field type, so a layout mismatch fails here
    // and not later at use.
    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mLinearLoading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'mLinearLoading'", LinearLayout.class);
    target.mTextApplyTime = Utils.findRequiredViewAsType(source, R.id.text_apply_time, "field 'mTextApplyTime'", TextView.class);
    target.mTextPeriod = Utils.findRequiredViewAsType(source, R.id.text_period, "field 'mTextPeriod'", TextView.class);
    target.mTextContinueTime = Utils.findRequiredViewAsType(source, R.id.text_continue_time, "field 'mTextContinueTime'", TextView.class);
    target.mTextLoanMoney = Utils.findRequiredViewAsType(source, R.id.text_loan_money, "field 'mTextLoanMoney'", TextView.class);
    target.mTextLoanFee = Utils.findRequiredViewAsType(source, R.id.text_loan_fee, "field 'mTextLoanFee'", TextView.class);
    target.mTextForfeit = Utils.findRequiredViewAsType(source, R.id.text_forfeit, "field 'mTextForfeit'", TextView.class);
    target.mTextShouldPay = Utils.findRequiredViewAsType(source, R.id.text_should_pay, "field 'mTextShouldPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContinueLoanActivity target = this.target;
    // target is nulled on the first call, which is how a second call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so a callback that arrives later sees null
    // views.
    target.mRelativeBack = null;
    target.mTextTitle = null;
    target.mLinearLoading = null;
    target.mTextApplyTime = null;
    target.mTextPeriod = null;
    target.mTextContinueTime = null;
    target.mTextLoanMoney = null;
    target.mTextLoanFee = null;
    target.mTextForfeit = null;
    target.mTextShouldPay = null;
  }
}
