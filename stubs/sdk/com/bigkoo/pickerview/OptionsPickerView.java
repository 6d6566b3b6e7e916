// Replacement for the Android-PickerView library's OptionsPickerView (com.bigkoo.pickerview), which no
// registry serves. A single-column picker: show() lists the options in a dialog and hands the tapped
// index to the listener. Builder setters the dialog cannot use are accepted and ignored.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.List;

public class OptionsPickerView {
    private final Builder mBuilder;
    private List<?> mItems;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
    }

    public void setPicker(List<?> items) {
        mItems = items;
    }

    public void show() {
        final Builder b = mBuilder;
        int count = mItems == null ? 0 : mItems.size();
        CharSequence[] labels = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            SpannableString label = new SpannableString(String.valueOf(mItems.get(i)));
            if (b.mContentTextSize > 0) {
                label.setSpan(new AbsoluteSizeSpan(b.mContentTextSize, true), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (b.mTextColorCenter != 0) {
                label.setSpan(new ForegroundColorSpan(b.mTextColorCenter), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            labels[i] = label;
        }
        int checked = b.mOption1 >= 0 && b.mOption1 < count ? b.mOption1 : -1;
        final AlertDialog dialog = new AlertDialog.Builder(b.mContext)
                .setSingleChoiceItems(labels, checked, (d, which) -> {
                    d.dismiss();
                    b.mListener.onOptionsSelect(which, 0, 0, ((AlertDialog) d).getListView());
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        if (b.mBgColor != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(b.mBgColor));
        }
        if (b.mDividerColor != 0) {
            dialog.getListView().setDivider(new ColorDrawable(b.mDividerColor));
            dialog.getListView().setDividerHeight(1);
        }
        if (b.mCancelColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(b.mCancelColor);
        }
    }

    public static class Builder {
        private final Context mContext;
        private final OnOptionsSelectListener mListener;
        private int mContentTextSize;
        private int mDividerColor;
        private int mOption1;
        private int mBgColor;
        private int mCancelColor;
        private int mTextColorCenter;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        /** Item text size in sp. */
        public Builder setContentTextSize(int size) {
            mContentTextSize = size;
            return this;
        }

        public Builder setDividerColor(int color) {
            mDividerColor = color;
            return this;
        }

        /** Only the first column exists here, so option2 is ignored. */
        public Builder setSelectOptions(int option1, int option2) {
            mOption1 = option1;
            return this;
        }

        public Builder setBgColor(int color) {
            mBgColor = color;
            return this;
        }

        // The dialog has no title bar and no submit button: these are accepted and ignored.
        public Builder setTitleBgColor(int color) {
            return this;
        }

        public Builder setTitleColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            mCancelColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            mTextColorCenter = color;
            return this;
        }

        /**
         * Ignored in this stub. In the library it chooses whether the unit label appears only on
         * the selected row or on every row.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** The dim behind a dialog is the window's own, so this is ignored. */
        public Builder setBackgroundId(int color) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
