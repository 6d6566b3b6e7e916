/*
 * Drives the feedback screen through its checks in order. A counter tracks the typed length, and
 * submit needs a type picked first, then non-blank content. A successful post closes the screen,
 * and the server's copy is checked for user id, type and trimmed content. The type list loads
 * asynchronously behind the loading view before a list dialog opens. A second screen destroyed
 * while that list is still loading must open no dialog of its own.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.norretia.cash.AppTest;
import com.norretia.cash.R;
import com.norretia.cash.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AdviceActivityTest extends AppTest {

    @Test
    public void feedbackPicksATypeCountsAndSubmits() throws Exception {
        UserInfoData data = signUp("13500000001", "abc123");
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class, AdviceActivity.newIntent(
                RuntimeEnvironment.getApplication(), data.getUserInfoBean())).setup().get();
        TextView content = activity.findViewById(R.id.edit_advice);
        View submit = activity.findViewById(R.id.button_submit_advice);

        content.setText("还款日能不能提前一天用短信提醒我一下，谢谢！这样就不会忘记还款了，不会逾期");
        // Every character counts, punctuation included: 18 before the first comma, plus 1, 3, 10,
        // 1 and 4, gives 37 against the 200 cap.
        assertEquals("37/200", ((TextView) activity.findViewById(R.id.text_advice_num)).getText().toString());
        submit.performClick();
        // Content is already present, so this refusal shows the type check runs before the content
        // check.
        assertEquals("请选择建议类型", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.relative_select_advice_type).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_loading).getVisibility());
        // The types arrive off the main thread, so the test polls until the dialog exists rather
        // than reading it right after the click.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(5, picker.getListView().getCount());
        // Index 1 is the second of the five entries; its label replaces the row text, loading is
        // hidden, and it is later sent as type "2".
        shadowOf(picker).clickOnItem(1);
        assertEquals("功能异常", ((TextView) activity.findViewById(R.id.text_advice_type)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_loading).getVisibility());

        // Whitespace only is refused like empty text, so the content is trimmed before the
        // emptiness check.
        content.setText("  ");
        submit.performClick();
        assertEquals("建议内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The surrounding spaces are stripped before sending, as the content field checked below
        // shows.
        content.setText(" 短信提醒 ");
        submit.performClick();
        waitFor(() -> "提交成功～".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        String sent = operator("advice?phone=13500000001");
        assertTrue(sent, sent.contains("\"user_id\":\"" + data.getUserInfoBean().getUserId() + "\""));
        assertTrue(sent, sent.contains("\"type\":\"2\""));
        assertTrue(sent, sent.contains("\"content\":\"短信提醒\""));

        // a screen left before the types arrive drops their answer
        ActivityController<AdviceActivity> left = Robolectric.buildActivity(AdviceActivity.class,
                AdviceActivity.newIntent(RuntimeEnvironment.getApplication(), data.getUserInfoBean())).setup();
        left.get().findViewById(R.id.relative_select_advice_type).performClick();
        left.pause().stop().destroy();
        // Once pending calls have settled, the latest dialog is still the first picker, so the
        // destroyed screen opened nothing.
        MainActivityTest.waitForCalls();
        assertSame(picker, ShadowAlertDialog.getLatestAlertDialog());
    }
}
