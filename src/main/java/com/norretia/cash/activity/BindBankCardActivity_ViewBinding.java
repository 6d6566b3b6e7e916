/*
 * Attaches BindBankCardActivity's six annotated view fields to views found under a root view, and
 * releases them in unbind. The one-argument constructor uses the activity window's decor view as
 * that root.
 */
package com.norretia.cash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;
import com.norretia.cash.widget.CardInputEditText;

public class BindBankCardActivity_ViewBinding implements Unbinder {
  private BindBankCardActivity target;

  @UiThread
  public BindBankCardActivity_ViewBinding(BindBankCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindBankCardActivity_ViewBinding(BindBankCardActivity target, View source) {
    this.target = target;

    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextBankCardName = Utils.findRequiredViewAsType(source, R.id.text_bank_card_name, "field 'mTextBankCardName'", TextView.class);
    // This field is looked up with the class CardInputEditText. The layout view with this id must
    // be that widget or a subclass of it, or the lookup throws.
    target.mEditBankCardNum = Utils.findRequiredViewAsType(source, R.id.edit_bank_card_num, "field 'mEditBankCardNum'", CardInputEditText.class);
    target.mLinearLoading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'mLinearLoading'", LinearLayout.class);
    target.mButtonBindCard = Utils.findRequiredViewAsType(source, R.id.button_bind_bank_card, "field 'mButtonBindCard'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindBankCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a later unbind call throws IllegalStateException instead of
    // running again.
    this.target = null;

    // Each field set in the constructor is nulled here, so the activity no longer holds references
    // to the views.
    target.mRelativeBack = null;
    target.mTextTitle = null;
    target.mTextBankCardName = null;
    target.mEditBankCardNum = null;
    target.mLinearLoading = null;
    target.mButtonBindCard = null;
  }
}
