package com.norretia.cash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

/**
 * Binds LoanRecordActivity's header and list. Back goes through android:onClick.
 */
public class LoanRecordActivity_ViewBinding implements Unbinder {
  private LoanRecordActivity target;

  @UiThread
  public LoanRecordActivity_ViewBinding(LoanRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoanRecordActivity_ViewBinding(LoanRecordActivity target, View source) {
    this.target = target;

    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mRecyclerLoanRecord = Utils.findRequiredViewAsType(source, R.id.recycler_loan_record, "field 'mRecyclerLoanRecord'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeBack = null;
    target.mTextTitle = null;
    target.mRecyclerLoanRecord = null;
  }
}
