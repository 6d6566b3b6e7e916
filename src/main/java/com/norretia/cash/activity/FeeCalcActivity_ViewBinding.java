/*
 * Binds FeeCalcActivity's back button and title views from its layout and clears them again on
 * unbind. The lookup fails at once if either id is missing or has another view type.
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

public class FeeCalcActivity_ViewBinding implements Unbinder {
  private FeeCalcActivity target;

  @UiThread
  public FeeCalcActivity_ViewBinding(FeeCalcActivity target) {
    // The decor view is the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeeCalcActivity_ViewBinding(FeeCalcActivity target, View source) {
    this.target = target;

    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeeCalcActivity target = this.target;
    // Guards against unbinding twice, since target is nulled below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeBack = null;
    target.mTextTitle = null;
  }
}
