/*
 * Binds LoanActivity's views and two colour values. The views are the amount texts and frames for
 * the 800 to 3000 entries, the 7 and 14 day texts and images, the header, the loading overlay, the
 * result texts, the apply button and the agreement text. The constructor looks up each id under
 * the root view, failing at once on a missing id or a wrong view type. It then resolves the grey
 * and main green colours from resources. unbind releases the view references and leaves the colour
 * fields untouched.
 */
package com.norretia.cash.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

public class LoanActivity_ViewBinding implements Unbinder {
  private LoanActivity target;

  @UiThread
  public LoanActivity_ViewBinding(LoanActivity target) {
    // The decor view is the lookup root, so the content view has to be in place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoanActivity_ViewBinding(LoanActivity target, View source) {
    this.target = target;

    // Each amount has a TextView and a FrameLayout under paired ids, for example text_800_rmb with
    // frame_800_rmb, and so on up to 3000.
    target.mText800Rmb = Utils.findRequiredViewAsType(source, R.id.text_800_rmb, "field 'mText800Rmb'", TextView.class);
    target.mText1500Rmb = Utils.findRequiredViewAsType(source, R.id.text_1500_rmb, "field 'mText1500Rmb'", TextView.class);
    target.mText2000Rmb = Utils.findRequiredViewAsType(source, R.id.text_2000_rmb, "field 'mText2000Rmb'", TextView.class);
    target.mText2500Rmb = Utils.findRequiredViewAsType(source, R.id.text_2500_rmb, "field 'mText2500Rmb'", TextView.class);
    target.mText3000Rmb = Utils.findRequiredViewAsType(source, R.id.text_3000_rmb, "field 'mText3000Rmb'", TextView.class);
    target.mFrame800Rmb = Utils.findRequiredViewAsType(source, R.id.frame_800_rmb, "field 'mFrame800Rmb'", FrameLayout.class);
    target.mFrame1500Rmb = Utils.findRequiredViewAsType(source, R.id.frame_1500_rmb, "field 'mFrame1500Rmb'", FrameLayout.class);
    target.mFrame2000Rmb = Utils.findRequiredViewAsType(source, R.id.frame_2000_rmb, "field 'mFrame2000Rmb'", FrameLayout.class);
    target.mFrame2500Rmb = Utils.findRequiredViewAsType(source, R.id.frame_2500_rmb, "field 'mFrame2500Rmb'", FrameLayout.class);
    target.mFrame3000Rmb = Utils.findRequiredViewAsType(source, R.id.frame_3000_rmb, "field 'mFrame3000Rmb'", FrameLayout.class);
    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mRelativeHead = Utils.findRequiredViewAsType(source, R.id.relative_head, "field 'mRelativeHead'", RelativeLayout.class);
    // Each day option pairs a text with an image: text_14_day with image_14_day, and text_7_day
    // with image_7_day.
    target.mText14Day = Utils.findRequiredViewAsType(source, R.id.text_14_day, "field 'mText14Day'", TextView.class);
    target.mImage14Day = Utils.findRequiredViewAsType(source, R.id.image_14_day, "field 'mImage14Day'", ImageView.class);
    target.mText7Day = Utils.findRequiredViewAsType(source, R.id.text_7_day, "field 'mText7Day'", TextView.class);
    target.mImage7Day = Utils.findRequiredViewAsType(source, R.id.image_7_day, "field 'mImage7Day'", ImageView.class);
    target.mLinearLoading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'mLinearLoading'", LinearLayout.class);
    target.mTextReceiveMoney = Utils.findRequiredViewAsType(source, R.id.text_receive_money, "field 'mTextReceiveMoney'", TextView.class);
    target.mTextRepayDate = Utils.findRequiredViewAsType(source, R.id.text_repay_date, "field 'mTextRepayDate'", TextView.class);
    // The field and id names differ here: mTextBorrowCost reads text_loan_fee and mButtonBorrow
    // reads button_apply, so searching the layout by field name will not find them.
    target.mTextBorrowCost = Utils.findRequiredViewAsType(source, R.id.text_loan_fee, "field 'mTextBorrowCost'", TextView.class);
    target.mButtonBorrow = Utils.findRequiredViewAsType(source, R.id.button_apply, "field 'mButtonBorrow'", Button.class);
    target.mTextLoanAgreement = Utils.findRequiredViewAsType(source, R.id.text_loan_agreement, "field 'mTextLoanAgreement'", TextView.class);
    // The colours are resolved through the root view's context, so they follow that context's
    // resources. ContextCompat.getColor returns a packed ARGB int.
    Context context = source.getContext();
    target.textGrey = ContextCompat.getColor(context, R.color.grey);
    target.textGreen = ContextCompat.getColor(context, R.color.main_green);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; textGrey and textGreen keep their resolved values.
    target.mText800Rmb = null;
    target.mText1500Rmb = null;
    target.mText2000Rmb = null;
    target.mText2500Rmb = null;
    target.mText3000Rmb = null;
    target.mFrame800Rmb = null;
    target.mFrame1500Rmb = null;
    target.mFrame2000Rmb = null;
    target.mFrame2500Rmb = null;
    target.mFrame3000Rmb = null;
    target.mRelativeBack = null;
    target.mRelativeHead = null;
    target.mText14Day = null;
    target.mImage14Day = null;
    target.mText7Day = null;
    target.mImage7Day = null;
    target.mLinearLoading = null;
    target.mTextReceiveMoney = null;
    target.mTextRepayDate = null;
    target.mTextBorrowCost = null;
    target.mButtonBorrow = null;
    target.mTextLoanAgreement = null;
  }
}
