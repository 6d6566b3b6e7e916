/*
 * Checks the product screen for a certified user with a bound card. Apply is enabled once the
 * product list arrives, and the receive amount, second value and repay date follow the chosen
 * amount and period. Applying opens the success screen with the product matching both, and this
 * screen finishes. The list is also fetched directly so the test can pass the 1500/14 product in
 * as a preselection.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norretia.cash.LoanAppTest;
import com.norretia.cash.R;
import com.norretia.cash.entity.ProductBean;
import com.norretia.cash.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

public class LoanActivityTest extends LoanAppTest {

    @Test
    public void productScreenSwitchesAmountAndPeriodAndOrdersTheMatchingProduct() throws Exception {
        UserInfoData user = certified("13700000001", true);
        bindCard(user);
        ProductBean chosen = null;
        // Without a break the loop keeps the last product matching 1500 and 14 days.
        for (ProductBean p : api().getProductList(user.getUserInfoBean().getUserId()).execute().body().data) {
            if (p.getLoanAmount() == 1500 && p.getLoanPeriod() == 14) {
                chosen = p;
            }
        }
        // a period tapped before the product list arrives is ignored
        ActivityController<LoanActivity> early = Robolectric.buildActivity(LoanActivity.class, LoanActivity.newIntent(
                RuntimeEnvironment.getApplication(), user.getUserInfoBean(), user.getIdInfoBean(), null)).create().start().resume();
        // The 14-day tap lands after resume but before visible() and before the list arrives. The
        // figures that follow are still the 7-day ones, so the tap had no effect.
        early.get().findViewById(R.id.text_14_day).performClick();
        early.visible();
        waitFor(() -> early.get().findViewById(R.id.button_apply).isEnabled());
        // With no product passed in, 800 over 7 days is shown. In every case here the first value
        // is 97% of the second: 800 × 0.97 = 776.
        assertEquals("776.00 800.00 " + LocalDate.now().plusDays(7), shown(early.get()));

        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, LoanActivity.newIntent(
                RuntimeEnvironment.getApplication(), user.getUserInfoBean(), user.getIdInfoBean(), chosen)).setup().get();
        waitFor(() -> loan.findViewById(R.id.button_apply).isEnabled());
        for (int frame : new int[]{R.id.frame_800_rmb, R.id.frame_1500_rmb, R.id.frame_2000_rmb,
                R.id.frame_2500_rmb, R.id.frame_3000_rmb}) {
            assertTrue(visible(loan, frame));
        }
        assertEquals("1455.00 1500.00 " + LocalDate.now().plusDays(14), shown(loan));
        assertTrue(visible(loan, R.id.image_14_day));

        loan.findViewById(R.id.text_2000_rmb).performClick();
        assertEquals("1940.00 2000.00 " + LocalDate.now().plusDays(14), shown(loan));
        loan.findViewById(R.id.text_800_rmb).performClick();
        loan.findViewById(R.id.text_7_day).performClick();
        // Each amount or period tap recomputes all three values, and 7 days hides the 14-day
        // marker.
        assertEquals("776.00 800.00 " + LocalDate.now().plusDays(7), shown(loan));
        assertFalse(visible(loan, R.id.image_14_day));

        // the order is the product matching both amount and period
        loan.findViewById(R.id.button_apply).performClick();
        Intent applied = next(loan, ApplySuccessActivity.class);
        assertTrue(loan.isFinishing());
        // The success screen gets 800 and 7, the product matching both the last amount and the
        // last period.
        assertEquals("800 7", text(Robolectric.buildActivity(ApplySuccessActivity.class, applied).setup().get(),
                R.id.text_loan_money, R.id.text_loan_cycle));
    }

    private static String shown(LoanActivity loan) {
        // The three values come back joined by single spaces, as the expected strings above read.
        return text(loan, R.id.text_receive_money, R.id.text_loan_fee, R.id.text_repay_date);
    }
}
