/*
 * Binds MsgFragment's annotated view fields from its inflated layout and clears them again on
 * unbind, using typed lookups that match the fragment's BindView declarations. Construction throws
 * if any id is missing or holds another view type, and a second unbind throws, since the first
 * already dropped the fragment reference.
 */
package com.norretia.cash.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

public class MsgFragment_ViewBinding implements Unbinder {
    private MsgFragment target;

    @UiThread
    public MsgFragment_ViewBinding(MsgFragment target, View source) {
        this.target = target;

        // The assignment order differs from the field order in MsgFragment; each field is looked
        // up independently by id, so order does not matter.
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mLinearNotice = Utils.findRequiredViewAsType(source, R.id.linear_notice, "field 'mLinearNotice'", LinearLayout.class);
        target.mLinearAnn = Utils.findRequiredViewAsType(source, R.id.linear_ann, "field 'mLinearAnn'", LinearLayout.class);
        target.mRelativeAnn = Utils.findRequiredViewAsType(source, R.id.relative_ann, "field 'mRelativeAnn'", RelativeLayout.class);
        target.mImageAnn = Utils.findRequiredViewAsType(source, R.id.image_ann, "field 'mImageAnn'", ImageView.class);
        target.mImageNotice = Utils.findRequiredViewAsType(source, R.id.image_notice, "field 'mImageNotice'", ImageView.class);
        target.mTextAnnLatest = Utils.findRequiredViewAsType(source, R.id.text_ann_latest, "field 'mTextAnnLatest'", TextView.class);
        target.mTextNoticeLatest = Utils.findRequiredViewAsType(source, R.id.text_notice_latest, "field 'mTextNoticeLatest'", TextView.class);
        // The contact row must be a RelativeLayout in the layout, matching the field's declared
        // type.
        target.mRelativeContact = Utils.findRequiredViewAsType(source, R.id.relative_contact, "field 'mRelativeContact'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeated call fails at the check above.
        this.target = null;

        // After this, any use of these fields in MsgFragment sees null until a new binding is
        // created.
        target.mTextTitle = null;
        target.mLinearNotice = null;
        target.mLinearAnn = null;
        target.mRelativeAnn = null;
        target.mImageAnn = null;
        target.mImageNotice = null;
        target.mTextAnnLatest = null;
        target.mTextNoticeLatest = null;
        target.mRelativeContact = null;
    }
}
