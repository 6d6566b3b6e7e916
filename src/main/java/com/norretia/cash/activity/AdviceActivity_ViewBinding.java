package com.norretia.cash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

/**
 * Fills the activity's view fields from its decor view. Each lookup throws if the id is missing or
 * the view has another type.
 */
public class AdviceActivity_ViewBinding implements Unbinder {
  private AdviceActivity target;

  @UiThread
  public AdviceActivity_ViewBinding(AdviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdviceActivity_ViewBinding(AdviceActivity target, View source) {
    this.target = target;

    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextAdviceType = Utils.findRequiredViewAsType(source, R.id.text_advice_type, "field 'mTextAdviceType'", TextView.class);
    target.mEditAdvice = Utils.findRequiredViewAsType(source, R.id.edit_advice, "field 'mEditAdvice'", EditText.class);
    target.mTextAdviceNum = Utils.findRequiredViewAsType(source, R.id.text_advice_num, "field 'mTextAdviceNum'", TextView.class);
    target.mLinearLoading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'mLinearLoading'", LinearLayout.class);
  }

  /**
   * May run only once; a second call throws. Nulling the fields drops the view references, so
   * later callbacks must null-check them.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeBack = null;
    target.mTextTitle = null;
    target.mTextAdviceType = null;
    target.mEditAdvice = null;
    target.mTextAdviceNum = null;
    target.mLinearLoading = null;
  }
}
