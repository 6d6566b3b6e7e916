/*
 * Exercises the bank card screen of a certified user. A card is added through
 * BindBankCardActivity, after first trying an empty number and an ended session, and is then
 * unbound, after which the screen polls its card list on a real-time timer. open waits for the
 * card row or the add row, unbind goes through the head-right menu and the confirm dialog, and
 * loading reports the overlay shown while the poll runs. The second test times the poll in real
 * time, showing that it stops after two lookups that still find a card, and checks that unbinding
 * is refused during a loan.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norretia.cash.LoanAppTest;
import com.norretia.cash.R;
import com.norretia.cash.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyBankCardActivityTest extends LoanAppTest {

    private static MyBankCardActivity open(UserInfoData user) {
        MyBankCardActivity a = Robolectric.buildActivity(MyBankCardActivity.class, MyBankCardActivity.newIntent(
                RuntimeEnvironment.getApplication(), user.getUserInfoBean(), user.getIdInfoBean())).setup().get();
        // One of the two rows shows once the card lookup answers; waiting for either one avoids
        // racing that answer.
        waitFor(() -> visible(a, R.id.relative_bank_card) || visible(a, R.id.relative_add_bank_card));
        return a;
    }

    /** The head-right menu, its unbind entry and the confirm dialog; waits for the unbind answer. */
    private static void unbind(Activity a) {
        a.findViewById(R.id.relative_head_right).performClick();
        // Clearing the toasts first means the wait below can only end on the toast from the unbind
        // answer.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_unbind_bank).performClick();
        assertEquals("是否确定解绑银行卡？", dialogMessage(true));
        // Any toast counts, so both the success and the refusal messages end the wait.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static boolean loading(Activity a) {
        return visible(a, R.id.linear_loading);
    }

    @Test
    public void addBindsACardThatTheListShowsAndUnbindPollsUntilItIsGone() throws Exception {
        UserInfoData user = certified("13400000001", true);
        MyBankCardActivity a = open(user);
        // With no card there is nothing to unbind, so the head-right menu stays hidden.
        assertFalse(visible(a, R.id.relative_head_right));
        a.findViewById(R.id.relative_add_bank_card).performClick();
        Intent bind = next(a, BindBankCardActivity.class);
        BindBankCardActivity b = Robolectric.buildActivity(BindBankCardActivity.class, bind).setup().get();
        assertEquals("Lin", text(b, R.id.text_bank_card_name));
        b.findViewById(R.id.button_bind_bank_card).performClick();
        // An empty card number is refused on the device, with a toast and without leaving the
        // screen.
        assertEquals("请输入银行卡卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) b.findViewById(R.id.edit_bank_card_num)).setText("6222020000000000001");
        // an ended session goes to login
        UserInfoData again = newSession("13400000001");
        b.findViewById(R.id.button_bind_bank_card).performClick();
        next(b, LoginActivity.class);
        // After the ended session is kept back with the new session's data, the retried bind
        // succeeds.
        keepSession(again);
        b.findViewById(R.id.button_bind_bank_card).performClick();
        waitFor(b::isFinishing);
        // A successful bind finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());

        // Robolectric does not pass results between activities by itself, so the result is
        // delivered by hand, and the card screen then looks up its list again.
        shadowOf(a).receiveResult(bind, Activity.RESULT_OK, null);
        waitFor(() -> visible(a, R.id.relative_bank_card));
        assertEquals("中国工商银行 6222020000000000001", text(a, R.id.text_bank_name, R.id.text_bank_card_no));

        unbind(a);
        assertEquals("银行卡解除绑定成功", ShadowToast.getTextOfLatestToast());
        // Straight after the success toast the loading overlay shows while the timer counts down.
        assertTrue(loading(a));
        // the list is looked up again 5 s later (a java.util.Timer: real time)
        waitFor(() -> visible(a, R.id.relative_add_bank_card));
        assertFalse(visible(a, R.id.relative_head_right));
        assertFalse(loading(a));
    }

    @Test
    public void unbindPollStopsAfterTwoLookupsThatStillFindACardAndIsRefusedDuringALoan() throws Exception {
        UserInfoData user = certified("13400000002", true);
        bindCard(user);
        MyBankCardActivity a = open(user);
        unbind(a);
        // Binding a card again right after the unbind means the poll's lookups keep finding one.
        bindCard(user);
        long start = System.currentTimeMillis();
        // the first lookup (after 5 s) still finds a card and looks again 5 s later
        waitFor(() -> System.currentTimeMillis() - start > 6500);
        assertTrue(loading(a));
        waitFor(() -> !loading(a));
        // the second lookup (at 10 s) still finds it: no third one (it would come at 15 s)
        assertTrue(System.currentTimeMillis() - start < 14000);
        assertTrue(visible(a, R.id.relative_bank_card));

        order(user);
        unbind(a);
        assertEquals("有借款正在进行中，暂不能解绑", ShadowToast.getTextOfLatestToast());
        // A refused unbind starts no poll, so no overlay shows.
        assertFalse(loading(a));
    }
}
