/*
 * Reaches the nickname editor from the profile opened through the Mine tab. Typed input is
 * filtered as it arrives, and the clear button shows only while the field holds text. An empty
 * save is refused. A saved name returns RESULT_OK to the profile, which shows it and sets its own
 * result to OK for the screen below.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norretia.cash.R;
import com.norretia.cash.ScreenTest;
import com.norretia.cash.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EditNickNameActivityTest extends ScreenTest {

    @Test
    public void nicknameIsFilteredAsTypedSavedAndShownOnTheProfile() throws Exception {
        MainActivity main = openMain(signUp("13800000501", "abc123"), R.id.linear_mine).get();
        PersonInfoActivity profile = follow(main, tab(main, MineFragment.class).findViewById(R.id.linear_mine_info),
                PersonInfoActivity.class);
        EditNickNameActivity edit = follow(profile, profile.findViewById(R.id.relative_person_nickname),
                EditNickNameActivity.class);
        Intent editIntent = edit.getIntent();
        EditText input = edit.findViewById(R.id.edit_input_nickname);
        View clear = edit.findViewById(R.id.relative_delete);

        // Each append passes through the input filter: the space in the first piece and the whole
        // "!" are dropped, while letters, digits, underscore, dot and dash remain.
        input.getText().append("小 明");
        input.getText().append("!");
        input.getText().append("_a.b-1");
        assertEquals("小明_a.b-1", input.getText().toString());
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        assertEquals(View.GONE, clear.getVisibility());
        edit.findViewById(R.id.button_save_nickname).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        input.setText("小明_a.b-1");
        edit.findViewById(R.id.button_save_nickname).performClick();
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // With no real activity stack the editor's result is handed to the profile by hand, using
        // the intent that opened the editor.
        shadowOf(profile).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("小明_a.b-1", text(profile, R.id.text_person_nickname));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    @Test
    public void filterKeepsLettersDigitsChineseAndUnderscoreDotDash() {
        assertEquals("Ab9_.-一龥", EditNickNameActivity.stringFilter(" Ab 9_.-一龥\u9fa6，！@😀\t"));
    }
}
