/*
 * Checks the loan parts of the mine tab: the count of finished loans and the record list it opens,
 * and the two panels for an open order. A pending order uses the status panel and an overdue one
 * uses the "ex" panel, and each opens LoanDetailActivity. Accounts are pushed into each state
 * through the API and operator calls before a fresh MainActivity is opened, so every check reads a
 * new server answer.
 */
package com.norretia.cash.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norretia.cash.LoanAppTest;
import com.norretia.cash.R;
import com.norretia.cash.activity.LoanDetailActivity;
import com.norretia.cash.activity.LoanRecordActivity;
import com.norretia.cash.activity.MainActivity;
import com.norretia.cash.entity.OrderBean;
import com.norretia.cash.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

public class MineFragmentTest extends LoanAppTest {

    /**
     * Opens a new MainActivity for the user and switches to the mine tab. It then waits until the
     * given view exists and is visible and the finished-count text is non-empty, which marks the
     * tab's data as loaded.
     */
    private static MainActivity mine(UserInfoData user, int shown) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), user)).setup().get();
        m.findViewById(R.id.linear_mine).performClick();
        waitFor(() -> m.findViewById(shown) != null && visible(m, shown) && text(m, R.id.text_finish_num).length() > 0);
        return m;
    }

    /**
     * Taps the view and hands the activity to next() with the expected target class, returning the
     * intent that was started.
     */
    private static Intent click(MainActivity m, int id, Class<?> expected) {
        m.findViewById(id).performClick();
        return next(m, expected);
    }

    @Test
    public void finishedLoansAreCountedAndListed() throws Exception {
        MainActivity m = mine(signUp("13500000001", "abc123"), R.id.linear_loan_record);
        assertEquals("共0笔借款待还", text(m, R.id.text_finish_num));
        assertFalse(visible(m, R.id.image_finish_arrow));
        // With no records the tap opens a dialog instead of LoanRecordActivity.
        m.findViewById(R.id.linear_loan_record).performClick();
        assertEquals("对不起，您暂无借款记录", dialogMessage(false));

        UserInfoData user = certified("13500000002", true);
        bindCard(user);
        OrderBean o = order(user, "approve", "repaying");
        // The order is taken to the payment step and then marked paid by the operator call, so it
        // counts as a finished loan.
        api().getDataForPay(json("{\"oid_business\":\"" + o.getOrderId() + "\"}")).execute();
        operator("payment?id=" + o.getOrderId() + "&result=paid");
        // Waits on the arrow, which the empty account above kept hidden, so the count has
        // refreshed from the server.
        m = mine(user, R.id.image_finish_arrow);
        assertEquals("1笔借款已完成还款", text(m, R.id.text_finish_num));
        Intent records = click(m, R.id.linear_loan_record, LoanRecordActivity.class);
        // Robolectric does not launch the started intent by itself, so the records screen is built
        // from the captured intent.
        LoanRecordActivity r = Robolectric.buildActivity(LoanRecordActivity.class, records).setup().get();
        View item = ((RecyclerView) r.findViewById(R.id.recycler_loan_record)).getChildAt(0);
        // The first row joins amount, term and repayment date. The date is today because the order
        // was repaid today.
        assertEquals("1000元 7天 " + LocalDate.now(), ((TextView) item.findViewById(R.id.text_loan_money)).getText()
                + " " + ((TextView) item.findViewById(R.id.text_loan_cycle)).getText()
                + " " + ((TextView) item.findViewById(R.id.text_repay_date)).getText());
    }

    @Test
    public void orderPanelShowsTheOpenOrderByStatusAndOpensItsDetail() throws Exception {
        UserInfoData user = certified("13500000003", true);
        bindCard(user);
        OrderBean o = order(user);
        MainActivity m = mine(user, R.id.frame_status);
        // Several ids are read here, and the expected text joins their values with single spaces.
        // A pending order shows the count in brackets, a two-decimal amount and a due date 7 days
        // from today.
        assertEquals("审核中(1) 1000.00 " + LocalDate.now().plusDays(7),
                text(m, R.id.text_status, R.id.text_borrow_money, R.id.text_repay_date));
        assertFalse(visible(m, R.id.linear_ex));
        // The detail screen receives the order as the Serializable extra "orderBean", so its id
        // must match the created order.
        OrderBean shown = (OrderBean) click(m, R.id.frame_status, LoanDetailActivity.class)
                .getSerializableExtra("orderBean");
        assertEquals(o.getOrderId(), shown.getOrderId());

        user = certified("13500000004", true);
        bindCard(user);
        // The loan is dated 10 days ago on a 7-day term, so it fell due 3 days ago and is overdue.
        order(user, "approve&loanDate=" + LocalDate.now().minusDays(10), "repaying");
        m = mine(user, R.id.linear_ex);
        assertEquals("待还款(1) 共有一笔借款待还款 已逾期", text(m, R.id.text_ex_status_num, R.id.text_ex_num,
                R.id.text_ex_status));
        // The two panels are exclusive: the repaying order shows the "ex" panel and hides the
        // status one.
        assertFalse(visible(m, R.id.frame_status));
        click(m, R.id.linear_ex, LoanDetailActivity.class);
    }
}
