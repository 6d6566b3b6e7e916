package com.norretia.cash.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

/**
 * Bank card number input that shows the digits in groups of four, e.g. "6222 0212 3456 7".
 */
public class CardInputEditText extends AppCompatEditText {

    public CardInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Digits and the grouping spaces only (a plain number input would drop the spaces)
        setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        setRawInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new CardWatcher());
    }

    /**
     * The card number without the grouping spaces.
     */
    public String getTextWithoutSpace() {
        return getText().toString().replace(" ", "");
    }

    private class CardWatcher implements TextWatcher {

        private boolean mFormatting;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mFormatting) {
                return;
            }
            String text = s.toString();
            String digits = text.replace(" ", "");
            StringBuilder grouped = new StringBuilder();
            for (int i = 0; i < digits.length(); i++) {
                if (i > 0 && i % 4 == 0) {
                    grouped.append(' ');
                }
                grouped.append(digits.charAt(i));
            }
            if (grouped.toString().equals(text)) {
                return;
            }
            // Keeps the cursor after the same number of digits as before
            int cursor = Math.max(getSelectionEnd(), 0);
            int digitsBefore = text.substring(0, Math.min(cursor, text.length())).replace(" ", "").length();
            mFormatting = true;
            s.replace(0, s.length(), grouped);
            mFormatting = false;
            // A maxLength filter may have cut the text
            setSelection(Math.min(digitsBefore == 0 ? 0 : digitsBefore + (digitsBefore - 1) / 4, s.length()));
        }
    }
}
