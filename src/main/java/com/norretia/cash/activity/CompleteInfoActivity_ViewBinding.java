/*
 * Binds the sixteen annotated view fields of CompleteInfoActivity and clears them again in unbind.
 * The fields cover the header, work type, address, marriage status, two contacts with their names,
 * phones and relationships, and a loading layout. The one-argument constructor searches the
 * activity window's decor view, and the two-argument one searches any root it is given. Each
 * lookup passes its field name, so a missing id or a view of the wrong class fails with a message
 * that points at that field.
 */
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
import butterknife.internal.Utils;

import com.norretia.cash.R;

public class CompleteInfoActivity_ViewBinding implements Unbinder {
  private CompleteInfoActivity target;

  @UiThread
  public CompleteInfoActivity_ViewBinding(CompleteInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteInfoActivity_ViewBinding(CompleteInfoActivity target, View source) {
    this.target = target;

    // The fields are assigned here in the same order unbind clears them. Adding a view field means
    // adding a line both here and in unbind.
    target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
    target.mRelativeHead = Utils.findRequiredViewAsType(source, R.id.relative_head, "field 'mRelativeHead'", RelativeLayout.class);
    target.mImageHeadLeft = Utils.findRequiredViewAsType(source, R.id.image_head_left, "field 'mImageHeadLeft'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextWorkType = Utils.findRequiredViewAsType(source, R.id.text_work_type, "field 'mTextWorkType'", TextView.class);
    target.mTextAddressType = Utils.findRequiredViewAsType(source, R.id.text_address_type, "field 'mTextAddressType'", TextView.class);
    target.mEditAddressDetail = Utils.findRequiredViewAsType(source, R.id.edit_address_detail, "field 'mEditAddressDetail'", EditText.class);
    target.mTextMarriageStatus = Utils.findRequiredViewAsType(source, R.id.text_marriage_status, "field 'mTextMarriageStatus'", TextView.class);
    target.mEditContactOneName = Utils.findRequiredViewAsType(source, R.id.edit_contact_one_name, "field 'mEditContactOneName'", EditText.class);
    target.mEditContactOnePhone = Utils.findRequiredViewAsType(source, R.id.edit_contact_one_phone, "field 'mEditContactOnePhone'", EditText.class);
    target.mEditContactSecondName = Utils.findRequiredViewAsType(source, R.id.edit_contact_second_name, "field 'mEditContactSecondName'", EditText.class);
    target.mEditContactSecondPhone = Utils.findRequiredViewAsType(source, R.id.edit_contact_second_phone, "field 'mEditContactSecondPhone'", EditText.class);
    // This is the container for the contact rows, bound as a LinearLayout apart from the
    // individual name and phone EditText fields.
    target.mLinearContact = Utils.findRequiredViewAsType(source, R.id.linear_contact, "field 'mLinearContact'", LinearLayout.class);
    target.mTextContactOneRelationship = Utils.findRequiredViewAsType(source, R.id.text_contact_one_relationship, "field 'mTextContactOneRelationship'", TextView.class);
    // The id string text_contact_sencond_relationship, as written here, is what the layout must
    // declare; it does not follow the field name's spelling.
    target.mTextContactSecondRelationship = Utils.findRequiredViewAsType(source, R.id.text_contact_sencond_relationship, "field 'mTextContactSecondRelationship'", TextView.class);
    target.mLinearLoading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'mLinearLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteInfoActivity target = this.target;
    // A second call finds target already null and throws, because the first call nulls it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen fields set in the constructor are nulled, so the activity stops holding the
    // bound views.
    target.mRelativeBack = null;
    target.mRelativeHead = null;
    target.mImageHeadLeft = null;
    target.mTextTitle = null;
    target.mTextWorkType = null;
    target.mTextAddressType = null;
    target.mEditAddressDetail = null;
    target.mTextMarriageStatus = null;
    target.mEditContactOneName = null;
    target.mEditContactOnePhone = null;
    target.mEditContactSecondName = null;
    target.mEditContactSecondPhone = null;
    target.mLinearContact = null;
    target.mTextContactOneRelationship = null;
    target.mTextContactSecondRelationship = null;
    target.mLinearLoading = null;
  }
}
