/*
 * Binds the views of ZhimaActivity's layout into the activity's fields and later clears them. The
 * constructor looks up each id under a root view, checks the view's type and stores it on the
 * activity. unbind drops its activity reference first and then nulls every field, so a second
 * unbind throws. Construction must happen after the activity's layout is set, because a missing
 * view makes the lookup throw.
 */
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

public class ZhimaActivity_ViewBinding implements Unbinder {
  private ZhimaActivity target;

  @UiThread
  public ZhimaActivity_ViewBinding(ZhimaActivity target) {
    // Uses the window's decor view as the search root, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhimaActivity_ViewBinding(ZhimaActivity target, View source) {
    this.target = target;

    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mLinearLoading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'mLinearLoading'", LinearLayout.class);
    // Bound as a plain View, so no type check is made for this one.
    target.mViewHeadBottomLine = Utils.findRequiredView(source, R.id.view_head_bottom_line, "field 'mViewHeadBottomLine'");
    target.edit_zhifubaozhanghao = Utils.findRequiredViewAsType(source, R.id.edit_zhifubaozhanghao, "field 'edit_zhifubaozhanghao'", EditText.class);
    target.edit_zhifubaomima = Utils.findRequiredViewAsType(source, R.id.edit_zhifubaomima, "field 'edit_zhifubaomima'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhimaActivity target = this.target;
    // A repeated call lands here because the first call already set target to null before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeBack = null;
    target.mTextTitle = null;
    target.mLinearLoading = null;
    target.mViewHeadBottomLine = null;
    target.edit_zhifubaozhanghao = null;
    target.edit_zhifubaomima = null;
  }
}
