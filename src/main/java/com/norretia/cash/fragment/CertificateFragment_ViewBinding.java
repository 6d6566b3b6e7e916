/*
 * Connects CertificateFragment's view fields to views in an inflated layout and releases them
 * again. The constructor looks up each view by id, checks its type and assigns it straight to the
 * matching fragment field. unbind() later nulls the same fields so the fragment keeps no
 * references to views of a layout that is gone; it can run only once per binding.
 */
package com.norretia.cash.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

public class CertificateFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind(), which is how a second unbind() is
   * detected.
   */
  private CertificateFragment target;

  /**
   * Must run on the UI thread after the layout is inflated. findRequiredViewAsType fails if the
   * layout lacks the id or the view is not of the stated class, and the quoted text names the
   * field in that error.
   */
  @UiThread
  public CertificateFragment_ViewBinding(CertificateFragment target, View source) {
    this.target = target;

    // Fields are assigned in place, so the fragment sees them as soon as this constructor returns.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextStatusIdCertification = Utils.findRequiredViewAsType(source, R.id.text_status_id_certification, "field 'mTextStatusIdCertification'", TextView.class);
    target.mImageIdCertificationArrow = Utils.findRequiredViewAsType(source, R.id.image_arrow_id_certification, "field 'mImageIdCertificationArrow'", ImageView.class);
    target.mRelativeIdCertification = Utils.findRequiredViewAsType(source, R.id.relative_id_certification, "field 'mRelativeIdCertification'", RelativeLayout.class);
    target.mTextStatusPersonInformation = Utils.findRequiredViewAsType(source, R.id.text_status_person_information, "field 'mTextStatusPersonInformation'", TextView.class);
    target.mImagePersonInformationArrow = Utils.findRequiredViewAsType(source, R.id.image_arrow_person_information, "field 'mImagePersonInformationArrow'", ImageView.class);
    target.mRelatviePersonInformation = Utils.findRequiredViewAsType(source, R.id.relative_person_information, "field 'mRelatviePersonInformation'", RelativeLayout.class);
    target.mTextStatusPhoneOperator = Utils.findRequiredViewAsType(source, R.id.text_status_phone_operator, "field 'mTextStatusPhoneOperator'", TextView.class);
    target.mImagePhoneOperatorArrow = Utils.findRequiredViewAsType(source, R.id.image_arrow_phone_operator, "field 'mImagePhoneOperatorArrow'", ImageView.class);
    target.mRelativePhoneOperator = Utils.findRequiredViewAsType(source, R.id.relative_phone_operator, "field 'mRelativePhoneOperator'", RelativeLayout.class);
    target.mTextStatusZhima = Utils.findRequiredViewAsType(source, R.id.text_status_zhima, "field 'mTextStatusZhima'", TextView.class);
    target.mImageZhimaArrow = Utils.findRequiredViewAsType(source, R.id.image_arrow_zhima, "field 'mImageZhimaArrow'", ImageView.class);
    target.mRelativeZhima = Utils.findRequiredViewAsType(source, R.id.relative_zhima, "field 'mRelativeZhima'", RelativeLayout.class);
    target.mImageIdCertification = Utils.findRequiredViewAsType(source, R.id.image_id_certification, "field 'mImageIdCertification'", ImageView.class);
    target.mImagePersonInformation = Utils.findRequiredViewAsType(source, R.id.image_person_information, "field 'mImagePersonInformation'", ImageView.class);
    target.mImagePhoneOperator = Utils.findRequiredViewAsType(source, R.id.image_phone_operator, "field 'mImagePhoneOperator'", ImageView.class);
    target.mImageZhima = Utils.findRequiredViewAsType(source, R.id.image_zhima, "field 'mImageZhima'", ImageView.class);
  }

  /**
   * Subclasses that override this must call super. The target is cleared before the fields, so a
   * repeated call throws IllegalStateException instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    CertificateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a view added to the constructor needs a
    // matching line in this list.
    target.mTextTitle = null;
    target.mTextStatusIdCertification = null;
    target.mImageIdCertificationArrow = null;
    target.mRelativeIdCertification = null;
    target.mTextStatusPersonInformation = null;
    target.mImagePersonInformationArrow = null;
    target.mRelatviePersonInformation = null;
    target.mTextStatusPhoneOperator = null;
    target.mImagePhoneOperatorArrow = null;
    target.mRelativePhoneOperator = null;
    target.mTextStatusZhima = null;
    target.mImageZhimaArrow = null;
    target.mRelativeZhima = null;
    target.mImageIdCertification = null;
    target.mImagePersonInformation = null;
    target.mImagePhoneOperator = null;
    target.mImageZhima = null;
  }
}
