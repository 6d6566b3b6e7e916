/*
 * Binds the three annotated view fields of ContinueLoanApplySuccessActivity to views found by id
 * under a root, which defaults to the window decor view, and nulls them in unbind. A missing or
 * wrongly typed view makes binding fail, and a second unbind throws IllegalStateException.
 */
package com.norretia.cash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

public class ContinueLoanApplySuccessActivity_ViewBinding implements Unbinder {
  private ContinueLoanApplySuccessActivity target;

  @UiThread
  public ContinueLoanApplySuccessActivity_ViewBinding(ContinueLoanApplySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContinueLoanApplySuccessActivity_ViewBinding(ContinueLoanApplySuccessActivity target,
      View source) {
    this.target = target;

    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextPayMoney = Utils.findRequiredViewAsType(source, R.id.text_pay_money, "field 'mTextPayMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContinueLoanApplySuccessActivity target = this.target;
    // target acts as the bound flag: it is non-null until the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeBack = null;
    target.mTextTitle = null;
    target.mTextPayMoney = null;
  }
}
