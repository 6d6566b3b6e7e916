/*
 * Binds IDCardCertificateActivity's ten views to their layout ids: the header, back button,
 * loading overlay, front and back card images, confirm button, and name and number texts. The
 * constructor resolves each id under the root view and casts it, failing at once if an id is
 * missing or its view has a different type. unbind nulls every field so the activity drops its
 * references to the view tree.
 */
package com.norretia.cash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

public class IDCardCertificateActivity_ViewBinding implements Unbinder {
  private IDCardCertificateActivity target;

  @UiThread
  public IDCardCertificateActivity_ViewBinding(IDCardCertificateActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IDCardCertificateActivity_ViewBinding(IDCardCertificateActivity target, View source) {
    this.target = target;

    target.mRelativeHead = Utils.findRequiredViewAsType(source, R.id.relative_head, "field 'mRelativeHead'", RelativeLayout.class);
    target.mImageHeadLeft = Utils.findRequiredViewAsType(source, R.id.image_head_left, "field 'mImageHeadLeft'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mLinearLoading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'mLinearLoading'", LinearLayout.class);
    // The front and back image fields are capitalised differently, mImageIDCardFront and
    // mImageIdCardBack; they must stay spelled exactly as declared in the activity.
    target.mImageIDCardFront = Utils.findRequiredViewAsType(source, R.id.image_id_card_front, "field 'mImageIDCardFront'", ImageView.class);
    target.mImageIdCardBack = Utils.findRequiredViewAsType(source, R.id.image_id_card_back, "field 'mImageIdCardBack'", ImageView.class);
    target.mButtonSure = Utils.findRequiredViewAsType(source, R.id.button_sure, "field 'mButtonSure'", Button.class);
    target.mTextIDCardName = Utils.findRequiredViewAsType(source, R.id.text_id_card_name, "field 'mTextIDCardName'", TextView.class);
    target.mTextIDCardNum = Utils.findRequiredViewAsType(source, R.id.text_id_card_num, "field 'mTextIDCardNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IDCardCertificateActivity target = this.target;
    // Calling unbind twice throws, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeHead = null;
    target.mImageHeadLeft = null;
    target.mTextTitle = null;
    target.mRelativeBack = null;
    target.mLinearLoading = null;
    target.mImageIDCardFront = null;
    target.mImageIdCardBack = null;
    target.mButtonSure = null;
    target.mTextIDCardName = null;
    target.mTextIDCardNum = null;
  }
}
