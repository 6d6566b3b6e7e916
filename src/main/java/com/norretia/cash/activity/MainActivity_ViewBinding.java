package com.norretia.cash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

/**
 * Binds the tab bar and the fragment container of MainActivity. The tab clicks reach click(View)
 * through android:onClick in the layout, so no listeners are set here.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mImageBorrow = Utils.findRequiredViewAsType(source, R.id.image_borrow, "field 'mImageBorrow'", ImageView.class);
    target.mLinearBorrow = Utils.findRequiredViewAsType(source, R.id.linear_borrow, "field 'mLinearBorrow'", LinearLayout.class);
    target.mImageCertificate = Utils.findRequiredViewAsType(source, R.id.image_certificate, "field 'mImageCertificate'", ImageView.class);
    target.mLinearCertificate = Utils.findRequiredViewAsType(source, R.id.linear_certificate, "field 'mLinearCertificate'", LinearLayout.class);
    target.mImageMsg = Utils.findRequiredViewAsType(source, R.id.image_msg, "field 'mImageMsg'", ImageView.class);
    target.mFrameMsg = Utils.findRequiredViewAsType(source, R.id.frame_msg, "field 'mFrameMsg'", FrameLayout.class);
    target.mImageMsgPoint = Utils.findRequiredViewAsType(source, R.id.image_msg_point, "field 'mImageMsgPoint'", ImageView.class);
    target.mImageMine = Utils.findRequiredViewAsType(source, R.id.image_mine, "field 'mImageMine'", ImageView.class);
    target.mLinearMine = Utils.findRequiredViewAsType(source, R.id.linear_mine, "field 'mLinearMine'", LinearLayout.class);
    target.mFrameMain = Utils.findRequiredViewAsType(source, R.id.frame_main, "field 'mFrameMain'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageBorrow = null;
    target.mLinearBorrow = null;
    target.mImageCertificate = null;
    target.mLinearCertificate = null;
    target.mImageMsg = null;
    target.mFrameMsg = null;
    target.mImageMsgPoint = null;
    target.mImageMine = null;
    target.mLinearMine = null;
    target.mFrameMain = null;
  }
}
