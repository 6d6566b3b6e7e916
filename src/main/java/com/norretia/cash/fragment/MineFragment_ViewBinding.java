/*
 * Connects a MineFragment to the views of its inflated layout. The constructor looks up each view
 * by resource id under the given root and stores it in the matching fragment field, and unbind
 * later sets all of those fields back to null. The binding keeps the fragment in its own field
 * between the two calls, so it must be constructed first and unbound only once. Each lookup is
 * typed, so a layout that lacks an id or uses another view class fails construction with an
 * exception naming the field, instead of leaving a null or mistyped field.
 */
package com.norretia.cash.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;
import com.norretia.cash.widget.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; set by the constructor and cleared by unbind, where
     * null marks the binding as already released.
     */
    private MineFragment target;

    /**
     * Runs on the main thread because it reads the view hierarchy; source is the root view the
     * fragment's layout was inflated into, and every id below must exist beneath it.
     */
    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // The string argument is used only in the error message when the id is missing or the view
        // has another type.
        target.mRelativeHead = Utils.findRequiredViewAsType(source, R.id.relative_head, "field 'mRelativeHead'", RelativeLayout.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mRelativeHeadRight = Utils.findRequiredViewAsType(source, R.id.relative_head_right, "field 'mRelativeHeadRight'", RelativeLayout.class);
        target.mImageHeadRight = Utils.findRequiredViewAsType(source, R.id.image_head_right, "field 'mImageHeadRight'", ImageView.class);
        target.mLinearMineInfo = Utils.findRequiredViewAsType(source, R.id.linear_mine_info, "field 'mLinearMineInfo'", LinearLayout.class);
        target.mLinearEx = Utils.findRequiredViewAsType(source, R.id.linear_ex, "field 'mLinearEx'", LinearLayout.class);
        target.mTextExStatusNum = Utils.findRequiredViewAsType(source, R.id.text_ex_status_num, "field 'mTextExStatusNum'", TextView.class);
        target.mTextExStatus = Utils.findRequiredViewAsType(source, R.id.text_ex_status, "field 'mTextExStatus'", TextView.class);
        target.mTextExNum = Utils.findRequiredViewAsType(source, R.id.text_ex_num, "field 'mTextExNum'", TextView.class);
        target.mLinearLoanRecord = Utils.findRequiredViewAsType(source, R.id.linear_loan_record, "field 'mLinearLoanRecord'", LinearLayout.class);
        // Bound as the app's CircleImageView, so the layout must declare that class at this id,
        // not a plain ImageView.
        target.mImagePersonHead = Utils.findRequiredViewAsType(source, R.id.image_person_head, "field 'mImagePersonHead'", CircleImageView.class);
        target.mTextMinePhone = Utils.findRequiredViewAsType(source, R.id.text_mine_phone, "field 'mTextMinePhone'", TextView.class);
        target.mTextMineName = Utils.findRequiredViewAsType(source, R.id.text_mine_name, "field 'mTextMineName'", TextView.class);
        target.mTextFinishNum = Utils.findRequiredViewAsType(source, R.id.text_finish_num, "field 'mTextFinishNum'", TextView.class);
        target.mFrameStatus = Utils.findRequiredViewAsType(source, R.id.frame_status, "field 'mFrameStatus'", FrameLayout.class);
        target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'mTextStatus'", TextView.class);
        target.mTextBorrowMoney = Utils.findRequiredViewAsType(source, R.id.text_borrow_money, "field 'mTextBorrowMoney'", TextView.class);
        target.mTextRepayDate = Utils.findRequiredViewAsType(source, R.id.text_repay_date, "field 'mTextRepayDate'", TextView.class);
        target.mLinearLoading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'mLinearLoading'", LinearLayout.class);
        target.mImageFinishArrow = Utils.findRequiredViewAsType(source, R.id.image_finish_arrow, "field 'mImageFinishArrow'", ImageView.class);
        target.mTextLoanAmount = Utils.findRequiredViewAsType(source, R.id.text_loan_amount, "field 'mTextLoanAmount'", TextView.class);
    }

    /**
     * The annotation requires subclasses that override this to call through to it, or the fragment
     * keeps its view references.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the fragment reachable for the clearing below after the binding's
        // own field is nulled.
        MineFragment target = this.target;
        // A second call finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the old view tree be collected while the fragment
        // instance itself stays alive.
        target.mRelativeHead = null;
        target.mTextTitle = null;
        target.mRelativeHeadRight = null;
        target.mImageHeadRight = null;
        target.mLinearMineInfo = null;
        target.mLinearEx = null;
        target.mTextExStatusNum = null;
        target.mTextExStatus = null;
        target.mTextExNum = null;
        target.mLinearLoanRecord = null;
        target.mImagePersonHead = null;
        target.mTextMinePhone = null;
        target.mTextMineName = null;
        target.mTextFinishNum = null;
        target.mFrameStatus = null;
        target.mTextStatus = null;
        target.mTextBorrowMoney = null;
        target.mTextRepayDate = null;
        target.mLinearLoading = null;
        target.mImageFinishArrow = null;
        target.mTextLoanAmount = null;
    }
}
