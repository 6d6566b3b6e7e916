/*
 * Checks that the card-number field regroups digits into blocks of four separated by spaces as the
 * text changes. After typing, insertion, deletion and paste, the cursor stays behind the same
 * digits, and getTextWithoutSpace drops the spaces.
 */
package com.norretia.cash.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardInputEditTextTest {

    @Test
    public void groupsByFourAsTypedAndKeepsTheCursorAfterTheSameDigits() {
        CardInputEditText edit = new CardInputEditText(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        // Appended one character at a time, so formatting runs after each keystroke as with
        // typing.
        for (char c : "6222021234567".toCharArray()) {
            edit.getText().append(c);
        }
        assertEquals("6222 0212 3456 7", edit.getText().toString());
        // 13 digits plus 3 spaces put the cursor at 16, the end.
        assertEquals(16, edit.getSelectionEnd());
        assertEquals("6222021234567", edit.getTextWithoutSpace());

        // a digit typed inside a group shifts the rest
        edit.setSelection(2);
        edit.getText().insert(2, "9");
        assertEquals("6292 2021 2345 67", edit.getText().toString());
        // Digits 62922021234567 regroup into four blocks, and the cursor stays right after the
        // inserted 9, at 3.
        assertEquals(3, edit.getSelectionEnd());

        // backspace on the digit after a space pulls the rest back
        edit.setSelection(6);
        // This removes the 2 just after the first space. The remaining 13 digits regroup, and the
        // cursor ends at 4, after the same four digits it followed.
        edit.getText().delete(5, 6);
        assertEquals("6292 0212 3456 7", edit.getText().toString());
        assertEquals(4, edit.getSelectionEnd());

        // a pasted number with its own spacing
        edit.setText("6222 02123 4567");
        assertEquals("6222 0212 3456 7", edit.getText().toString());
    }
}
