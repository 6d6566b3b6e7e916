/*
 * Wires MyBankCardActivity's view fields to views found by id, using ButterKnife's Unbinder
 * contract. It fills all nine fields at construction and sets them back to null on unbind.
 */
package com.norretia.cash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

public class MyBankCardActivity_ViewBinding implements Unbinder {
  private MyBankCardActivity target;

  @UiThread
  public MyBankCardActivity_ViewBinding(MyBankCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBankCardActivity_ViewBinding(MyBankCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view has a different type.
    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mRealtiveHeadRight = Utils.findRequiredViewAsType(source, R.id.relative_head_right, "field 'mRealtiveHeadRight'", RelativeLayout.class);
    target.mImageHeadRight = Utils.findRequiredViewAsType(source, R.id.image_head_right, "field 'mImageHeadRight'", ImageView.class);
    target.mRelativeAddBankCard = Utils.findRequiredViewAsType(source, R.id.relative_add_bank_card, "field 'mRelativeAddBankCard'", RelativeLayout.class);
    target.mRelativeBankCard = Utils.findRequiredViewAsType(source, R.id.relative_bank_card, "field 'mRelativeBankCard'", RelativeLayout.class);
    target.mTextBankName = Utils.findRequiredViewAsType(source, R.id.text_bank_name, "field 'mTextBankName'", TextView.class);
    target.mTextBankCardNo = Utils.findRequiredViewAsType(source, R.id.text_bank_card_no, "field 'mTextBankCardNo'", TextView.class);
    target.mLinearLoading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'mLinearLoading'", LinearLayout.class);
  }

  /**
   * Clears the target reference first, so a second unbind throws IllegalStateException instead of
   * nulling fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyBankCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeBack = null;
    target.mTextTitle = null;
    target.mRealtiveHeadRight = null;
    target.mImageHeadRight = null;
    target.mRelativeAddBankCard = null;
    target.mRelativeBankCard = null;
    target.mTextBankName = null;
    target.mTextBankCardNo = null;
    target.mLinearLoading = null;
  }
}
