/*
 * Binds eight views of PhoneCertificateActivity: the constructors look up each id in a source view
 * and assign the typed result to the matching field, and unbind clears them again. The
 * one-argument constructor uses the window's decor view as the source, so the activity's content
 * must already be set. unbind drops the target, so a second call throws.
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

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.norretia.cash.R;

public class PhoneCertificateActivity_ViewBinding implements Unbinder {
  private PhoneCertificateActivity target;

  @UiThread
  public PhoneCertificateActivity_ViewBinding(PhoneCertificateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneCertificateActivity_ViewBinding(PhoneCertificateActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and names
    // the quoted field in its message.
    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mRelativeHead = Utils.findRequiredViewAsType(source, R.id.relative_head, "field 'mRelativeHead'", RelativeLayout.class);
    target.mImageHeadLeft = Utils.findRequiredViewAsType(source, R.id.image_head_left, "field 'mImageHeadLeft'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mLinearCertificateFailed = Utils.findRequiredViewAsType(source, R.id.linear_certificate_failed, "field 'mLinearCertificateFailed'", LinearLayout.class);
    target.mRelativeGettingResult = Utils.findRequiredViewAsType(source, R.id.relative_getting_result, "field 'mRelativeGettingResult'", RelativeLayout.class);
    target.mDonutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'mDonutProgress'", DonutProgress.class);
    target.mLinearSuccess = Utils.findRequiredViewAsType(source, R.id.linear_success, "field 'mLinearSuccess'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneCertificateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's view fields are null, so activity code that runs later sees no
    // views.
    target.mRelativeBack = null;
    target.mRelativeHead = null;
    target.mImageHeadLeft = null;
    target.mTextTitle = null;
    target.mLinearCertificateFailed = null;
    target.mRelativeGettingResult = null;
    target.mDonutProgress = null;
    target.mLinearSuccess = null;
  }
}
