/*
 * Connects NoticeActivity's six view fields to views found by id in the given root, following
 * ButterKnife's Unbinder contract. unbind releases them again.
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

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target) {
    // Searches from the window's decor view, so it needs the content view already attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
    this.target = target;

    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextNoticeTitle = Utils.findRequiredViewAsType(source, R.id.text_notice_title, "field 'mTextNoticeTitle'", TextView.class);
    target.mTextNoticeTime = Utils.findRequiredViewAsType(source, R.id.text_notice_time, "field 'mTextNoticeTime'", TextView.class);
    target.mTextNoticeContent = Utils.findRequiredViewAsType(source, R.id.text_notice_content, "field 'mTextNoticeContent'", TextView.class);
    // Looked up as a plain View without a type check, since the field is declared as View.
    target.mViewHeadBottomLine = Utils.findRequiredView(source, R.id.view_head_bottom_line, "field 'mViewHeadBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActivity target = this.target;
    // A second unbind is rejected with IllegalStateException because the target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeBack = null;
    target.mTextTitle = null;
    target.mTextNoticeTitle = null;
    target.mTextNoticeTime = null;
    target.mTextNoticeContent = null;
    target.mViewHeadBottomLine = null;
  }
}
