package com.norretia.cash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

/**
 * Fills the activity's ten view fields from its decor view. mViewHeadBottomLine uses
 * findRequiredView because its field is a plain View and needs no type check. Every other lookup
 * throws if the id is missing or the type differs.
 */
public class AlipayDetailAcitivity_ViewBinding implements Unbinder {
  private AlipayDetailAcitivity target;

  @UiThread
  public AlipayDetailAcitivity_ViewBinding(AlipayDetailAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlipayDetailAcitivity_ViewBinding(AlipayDetailAcitivity target, View source) {
    this.target = target;

    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mViewHeadBottomLine = Utils.findRequiredView(source, R.id.view_head_bottom_line, "field 'mViewHeadBottomLine'");
    target.mTextAlipayPhone = Utils.findRequiredViewAsType(source, R.id.text_alipay_phone, "field 'mTextAlipayPhone'", TextView.class);
    target.mTextAlipayStatus = Utils.findRequiredViewAsType(source, R.id.text_alipay_status, "field 'mTextAlipayStatus'", TextView.class);
    target.mTextAlipaySubmitTime = Utils.findRequiredViewAsType(source, R.id.text_alipay_submit_time, "field 'mTextAlipaySubmitTime'", TextView.class);
    target.mTextAlipayPassTime = Utils.findRequiredViewAsType(source, R.id.text_alipay_pass_time, "field 'mTextAlipayPassTime'", TextView.class);
    target.mRelativeAlipayPassTime = Utils.findRequiredViewAsType(source, R.id.relative_alipay_pass_time, "field 'mRelativeAlipayPassTime'", RelativeLayout.class);
    target.mTextAplipayNote = Utils.findRequiredViewAsType(source, R.id.text_alipay_note, "field 'mTextAplipayNote'", TextView.class);
    target.mButtonAlipayResubmit = Utils.findRequiredViewAsType(source, R.id.button_alipay_resubmit, "field 'mButtonAlipayResubmit'", Button.class);
  }

  /**
   * May run only once; a second call throws IllegalStateException. Afterwards all ten fields are
   * null, so a network callback arriving later must check them before use.
   */
  @Override
  @CallSuper
  public void unbind() {
    AlipayDetailAcitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeBack = null;
    target.mTextTitle = null;
    target.mViewHeadBottomLine = null;
    target.mTextAlipayPhone = null;
    target.mTextAlipayStatus = null;
    target.mTextAlipaySubmitTime = null;
    target.mTextAlipayPassTime = null;
    target.mRelativeAlipayPassTime = null;
    target.mTextAplipayNote = null;
    target.mButtonAlipayResubmit = null;
  }
}
