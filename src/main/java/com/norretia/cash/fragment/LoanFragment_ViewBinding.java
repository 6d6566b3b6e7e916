/*
 * Connects LoanFragment's twelve view fields to views in an inflated layout and releases them
 * again. The constructor finds each view by id, checks its type and assigns the result straight to
 * the fragment field. unbind() clears the fragment reference and then nulls the same fields, and a
 * second call throws IllegalStateException.
 */
package com.norretia.cash.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

public class LoanFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); used to reject a second call.
   */
  private LoanFragment target;

  @UiThread
  public LoanFragment_ViewBinding(LoanFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the layout lacks the id or the view has
    // another type; for example seekBar must be a SeekBar.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mButtonApply = Utils.findRequiredViewAsType(source, R.id.button_apply, "field 'mButtonApply'", Button.class);
    target.mLinearLoading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'mLinearLoading'", LinearLayout.class);
    target.mImageHead = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'mImageHead'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mTextShouldPay = Utils.findRequiredViewAsType(source, R.id.text_should_pay, "field 'mTextShouldPay'", TextView.class);
    target.mTextReceiveAmount = Utils.findRequiredViewAsType(source, R.id.text_receive_amount, "field 'mTextReceiveAmount'", TextView.class);
    target.mTextLoanFee = Utils.findRequiredViewAsType(source, R.id.text_loan_fee, "field 'mTextLoanFee'", TextView.class);
    target.mRelativeLoanQuestion = Utils.findRequiredViewAsType(source, R.id.relative_loan_question, "field 'mRelativeLoanQuestion'", RelativeLayout.class);
    target.mTextLeastAmount = Utils.findRequiredViewAsType(source, R.id.text_least_amount, "field 'mTextLeastAmount'", TextView.class);
    target.mTextMostAmount = Utils.findRequiredViewAsType(source, R.id.text_most_amount, "field 'mTextMostAmount'", TextView.class);
    target.mTextLoanAgreement = Utils.findRequiredViewAsType(source, R.id.text_loan_agreement, "field 'mTextLoanAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read and cleared before the fields are nulled.
    LoanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field for field, so the two lists must change together.
    target.mTextTitle = null;
    target.mButtonApply = null;
    target.mLinearLoading = null;
    target.mImageHead = null;
    target.mSeekBar = null;
    target.mTextShouldPay = null;
    target.mTextReceiveAmount = null;
    target.mTextLoanFee = null;
    target.mRelativeLoanQuestion = null;
    target.mTextLeastAmount = null;
    target.mTextMostAmount = null;
    target.mTextLoanAgreement = null;
  }
}
