package com.norretia.cash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norretia.cash.R;

/**
 * Binds RegisterActivity's views and wires its @OnClick ids to click(View). unbind clears the
 * fields and the listeners.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View viewRelativeBack;
  private View viewTextGetCode;
  private View viewRelativeDelete;
  private View viewTextRegisterRule;
  private View viewRelativeEye;
  private View viewButtonSure;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.relative_back, "field 'mRelativeBack' and method 'click'");
    target.mRelativeBack = Utils.castView(view, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    viewRelativeBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mViewHeadBottomLine = Utils.findRequiredView(source, R.id.view_head_bottom_line, "field 'mViewHeadBottomLine'");
    target.mTextPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'mTextPhone'", TextView.class);
    target.mTextRegisterHint = Utils.findRequiredViewAsType(source, R.id.text_register_hint, "field 'mTextRegisterHint'", TextView.class);
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_get_code, "field 'mTextGetCode' and method 'click'");
    target.mTextGetCode = Utils.castView(view, R.id.text_get_code, "field 'mTextGetCode'", TextView.class);
    viewTextGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mViewCode = Utils.findRequiredView(source, R.id.view_code, "field 'mViewCode'");
    target.mRelativeGetCode = Utils.findRequiredViewAsType(source, R.id.relative_get_code, "field 'mRelativeGetCode'", RelativeLayout.class);
    target.mRelativeCodeAll = Utils.findRequiredViewAsType(source, R.id.relative_code_all, "field 'mRelativeCodeAll'", RelativeLayout.class);
    target.mImagePwd = Utils.findRequiredViewAsType(source, R.id.image_pwd, "field 'mImagePwd'", ImageView.class);
    target.mEditPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'mEditPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.relative_delete, "field 'mRelativeDelete' and method 'click'");
    target.mRelativeDelete = Utils.castView(view, R.id.relative_delete, "field 'mRelativeDelete'", RelativeLayout.class);
    viewRelativeDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mViewPwd = Utils.findRequiredView(source, R.id.view_pwd, "field 'mViewPwd'");
    view = Utils.findRequiredView(source, R.id.text_register_rule, "field 'mTextRegisterRule' and method 'click'");
    target.mTextRegisterRule = Utils.castView(view, R.id.text_register_rule, "field 'mTextRegisterRule'", TextView.class);
    viewTextRegisterRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mLinearLoading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'mLinearLoading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.relative_eye, "field 'mRelativeEye' and method 'click'");
    target.mRelativeEye = Utils.castView(view, R.id.relative_eye, "field 'mRelativeEye'", RelativeLayout.class);
    viewRelativeEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mImageEyeOpen = Utils.findRequiredViewAsType(source, R.id.image_eye_open, "field 'mImageEyeOpen'", ImageView.class);
    target.mImageEyeClose = Utils.findRequiredViewAsType(source, R.id.image_eye_close, "field 'mImageEyeClose'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    // The confirm button has no field, only the click.
    view = Utils.findRequiredView(source, R.id.button_sure, "method 'click'");
    viewButtonSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeBack = null;
    target.mViewHeadBottomLine = null;
    target.mTextPhone = null;
    target.mTextRegisterHint = null;
    target.mEditCode = null;
    target.mTextGetCode = null;
    target.mViewCode = null;
    target.mRelativeGetCode = null;
    target.mRelativeCodeAll = null;
    target.mImagePwd = null;
    target.mEditPwd = null;
    target.mRelativeDelete = null;
    target.mViewPwd = null;
    target.mTextRegisterRule = null;
    target.mLinearLoading = null;
    target.mRelativeEye = null;
    target.mImageEyeOpen = null;
    target.mImageEyeClose = null;
    target.mTextTitle = null;

    viewRelativeBack.setOnClickListener(null);
    viewRelativeBack = null;
    viewTextGetCode.setOnClickListener(null);
    viewTextGetCode = null;
    viewRelativeDelete.setOnClickListener(null);
    viewRelativeDelete = null;
    viewTextRegisterRule.setOnClickListener(null);
    viewTextRegisterRule = null;
    viewRelativeEye.setOnClickListener(null);
    viewRelativeEye = null;
    viewButtonSure.setOnClickListener(null);
    viewButtonSure = null;
  }
}
