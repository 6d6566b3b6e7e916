/*
 * Connects PersonInfoActivity's view fields to the views with matching ids and clears them again
 * on unbind. Each lookup fails with an error naming the field if the view is missing or of the
 * wrong type, so every id must exist in the activity's layout.
 */
package com.norretia.cash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
    private PersonInfoActivity target;

    @UiThread
    public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
        // With no explicit root, views are looked up under the activity window's decor view, which
        // holds the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
        this.target = target;

        // The string argument only names the field in the error raised when a lookup fails.
        target.mRelativeBack = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'mRelativeBack'", RelativeLayout.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mImagePersonHead = Utils.findRequiredViewAsType(source, R.id.image_person_head, "field 'mImagePersonHead'", ImageView.class);
        target.mTextPersonNickName = Utils.findRequiredViewAsType(source, R.id.text_person_nickname, "field 'mTextPersonNickName'", TextView.class);
        target.mTextPersonName = Utils.findRequiredViewAsType(source, R.id.text_person_name, "field 'mTextPersonName'", TextView.class);
        target.mTextPersonPhone = Utils.findRequiredViewAsType(source, R.id.text_person_phone, "field 'mTextPersonPhone'", TextView.class);
        target.mTextPersonIDCardNum = Utils.findRequiredViewAsType(source, R.id.text_person_id_card_num, "field 'mTextPersonIDCardNum'", TextView.class);
        target.mTextPersonBankCardNum = Utils.findRequiredViewAsType(source, R.id.text_person_bank_card_num, "field 'mTextPersonBankCardNum'", TextView.class);
        target.mRelativeCardNotCertificate = Utils.findRequiredViewAsType(source, R.id.relative_card_not_certificate, "field 'mRelativeCardNotCertificate'", RelativeLayout.class);
        target.mRealtiveNameNotCertificate = Utils.findRequiredViewAsType(source, R.id.relative_name_not_certificate, "field 'mRealtiveNameNotCertificate'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonInfoActivity target = this.target;
        // Clearing target first makes any second unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets late network callbacks see that the views are gone, as the
        // avatar download checks before setting its image.
        target.mRelativeBack = null;
        target.mTextTitle = null;
        target.mImagePersonHead = null;
        target.mTextPersonNickName = null;
        target.mTextPersonName = null;
        target.mTextPersonPhone = null;
        target.mTextPersonIDCardNum = null;
        target.mTextPersonBankCardNum = null;
        target.mRelativeCardNotCertificate = null;
        target.mRealtiveNameNotCertificate = null;
    }
}
