/*
 * Fills ApplySuccessActivity's annotated view fields from a view tree through ButterKnife, and
 * clears them again through the Unbinder interface. The one-argument constructor looks the views
 * up under the activity window's decor view, so the activity's content view must already be set
 * when it runs.
 */
package com.norretia.cash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

public class ApplySuccessActivity_ViewBinding implements Unbinder {
  private ApplySuccessActivity target;

  @UiThread
  public ApplySuccessActivity_ViewBinding(ApplySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplySuccessActivity_ViewBinding(ApplySuccessActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is not of the given class. The
    // message names the field, so the layout ids and the field types must stay in step.
    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mImageHeadLeft = Utils.findRequiredViewAsType(source, R.id.image_head_left, "field 'mImageHeadLeft'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mRelativeHead = Utils.findRequiredViewAsType(source, R.id.relative_head, "field 'mRelativeHead'", RelativeLayout.class);
    target.mTextLoanMoney = Utils.findRequiredViewAsType(source, R.id.text_loan_money, "field 'mTextLoanMoney'", TextView.class);
    target.mTextLoanCycle = Utils.findRequiredViewAsType(source, R.id.text_loan_cycle, "field 'mTextLoanCycle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplySuccessActivity target = this.target;
    // The first call nulls target, so a second unbind call finds it null and throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeBack = null;
    target.mImageHeadLeft = null;
    target.mTextTitle = null;
    target.mRelativeHead = null;
    target.mTextLoanMoney = null;
    target.mTextLoanCycle = null;
  }
}
