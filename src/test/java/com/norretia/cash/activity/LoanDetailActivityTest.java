/*
 * Exercises the loan detail screen across order states: reviewing, approved, rejected, repaying
 * and overdue. It also covers repayment through the pay SDK with the follow-up payment poll,
 * requests answered 401 sending the user to login, and the renewal quote and payment. PaidPayTask
 * makes payV2 answer paid while its static flag is set, and otherwise calls through to the real
 * method. The flag is cleared after every test. Time is advanced by idling the main looper, so
 * each 3-second poll runs on demand.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norretia.cash.LoanAppTest;
import com.norretia.cash.R;
import com.norretia.cash.entity.OrderBean;
import com.norretia.cash.entity.UserInfoData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * Instrumenting the SDK package lets the shadow replace payV2 in classes Robolectric would not
 * otherwise instrument.
 */
@Config(shadows = LoanDetailActivityTest.PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
public class LoanDetailActivityTest extends LoanAppTest {

    /** Test-only: the pay SDK answers paid ("9000") while sPaid is set, else the stand-in answers. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Static and shared by every PayTask, so unpaid() resets it to keep one test's payment
         * from leaking into the next.
         */
        static boolean sPaid;
        @RealObject
        PayTask mReal;

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            if (!sPaid) {
                // @Direct runs the real payV2 body instead of re-entering this shadow, which would
                // otherwise call itself.
                return reflector(PayTaskReflector.class, mReal).payV2(orderInfo, showLoading);
            }
            Map<String, String> result = new HashMap<>();
            // "9000" is the only status this method puts in its map.
            result.put("resultStatus", "9000");
            return result;
        }
    }

    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        Map<String, String> payV2(String orderInfo, boolean showLoading);
    }

    @After
    public void unpaid() {
        PaidPayTask.sPaid = false;
    }

    /**
     * Set by the phone-taking detail(), and reused by the no-argument detail() to reopen the same
     * order.
     */
    private UserInfoData mUser;
    private OrderBean mOrder;

    /** A certified user with a card and an order reviewed as asked, on the detail screen. */
    private LoanDetailActivity detail(String phone, String... reviews) throws Exception {
        mUser = certified(phone, true);
        bindCard(mUser);
        // Each review is one server action applied to the new order in the given order, so
        // ("approve", "repaying") yields an order being repaid.
        mOrder = order(mUser, reviews);
        return detail();
    }

    private LoanDetailActivity detail() {
        LoanDetailActivity a = Robolectric.buildActivity(LoanDetailActivity.class, LoanDetailActivity.newIntent(
                RuntimeEnvironment.getApplication(), mOrder, mUser.getUserInfoBean(), mUser.getIdInfoBean())).setup().get();
        // Opening loads the order, so the screen counts as ready once its loading view is hidden.
        waitFor(() -> !loading(a));
        return a;
    }

    private static boolean loading(Activity a) {
        return visible(a, R.id.linear_loading);
    }

    /** Paid: the screen polls queryPayment 3 s later; the first answer, 801 (notice pending), schedules the next. */
    private static void paidAndPolling(Activity a, int button) {
        PaidPayTask.sPaid = true;
        a.findViewById(button).performClick();
        waitFor(() -> loading(a));
        // The first poll fires 3 s after payment. The wait then sees a nonzero next task time,
        // meaning the pending answer scheduled another poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
    }

    /** Paid: the screen polls queryPayment every 3 s while it answers 801, until the activity finishes. */
    private static void payAndPoll(Activity a, int button, String phone, String result) throws Exception {
        paidAndPolling(a, button);
        // The server's payment result is set, then 3 s is advanced so the next poll reads it and
        // loading ends.
        operator("payment?phone=" + phone + "&result=" + result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> !loading(a));
    }

    @Test
    public void detailShowsTheReviewingOrderNoticeAndAgreement() throws Exception {
        LoanDetailActivity a = detail("13600000001");
        // Here 970.00 received is 1000.00 minus the 30.00 fee, and the 7-day period puts the repay
        // day 7 days ahead.
        assertEquals("借款周期 7 " + LocalDate.now().plusDays(7) + " 970.00元 30.00元 1000.00元 正在审核中...",
                text(a, R.id.text_loan_title, R.id.text_period, R.id.text_repay_day, R.id.text_loan_money,
                        R.id.text_loan_fee, R.id.text_repay_money, R.id.button_loan));
        assertFalse(a.findViewById(R.id.button_loan).isEnabled());
        a.findViewById(R.id.relative_question).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.text_know).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // approved meanwhile: the screen shows the server's copy, with the agreement for this order
        operator("order?orderId=" + mOrder.getOrderId() + "&action=approve");
        // The order was approved only on the server. Reopening with the stale mOrder still shows
        // approval, so the screen loads the server's copy.
        a = detail();
        assertEquals("下款成功", text(a, R.id.button_loan));
        assertTrue(visible(a, R.id.relative_protocol_hint));
        Spanned agreement = (Spanned) ((TextView) a.findViewById(R.id.text_loan_agreement)).getText();
        // The first clickable span in the agreement text opens the web view for this order's
        // agreement.
        agreement.getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(a.findViewById(R.id.text_loan_agreement));
        assertTrue(next(a, WebViewActivity.class).getStringExtra("url").endsWith("orderId=" + mOrder.getOrderId()));
    }

    @Test
    public void detailShowsFailedRepayingAndOverdueOrders() throws Exception {
        LoanDetailActivity a = detail("13600000002", "reject");
        assertEquals("借款周期 7 借款失败", text(a, R.id.text_loan_title, R.id.text_period, R.id.button_loan));
        assertFalse(visible(a, R.id.button_continue_loan));

        a = detail("13600000003", "approve", "repaying");
        assertEquals("距离还款日 7 立即还款", text(a, R.id.text_loan_title, R.id.text_period, R.id.button_loan));
        assertTrue(a.findViewById(R.id.button_loan).isEnabled());
        assertTrue(visible(a, R.id.button_continue_loan));
        assertFalse(visible(a, R.id.text_penalty_fee));

        // A 7-day loan taken 10 days ago is 10 - 7 = 3 days overdue. The amount due becomes 1000 +
        // 30 penalty = 1030.00.
        a = detail("13600000004", "approve&loanDate=" + LocalDate.now().minusDays(10), "repaying");
        assertEquals("逾期天数 3 30.00元 1030.00元", text(a, R.id.text_loan_title, R.id.text_period,
                R.id.text_penalty_fee, R.id.text_repay_money));
        assertTrue(visible(a, R.id.text_penalty_fee_string));
    }

    @Test
    public void repayUnpaidFailsAndPaidClosesOnceTheNoticeArrives() throws Exception {
        LoanDetailActivity a = detail("13600000005", "approve", "repaying");
        // sPaid is still false, so the real payV2 runs and the screen shows the failure toast.
        a.findViewById(R.id.button_loan).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        payAndPoll(a, R.id.button_loan, "13600000005", "paid");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedPaymentStopsThePollWithFailure() throws Exception {
        LoanDetailActivity a = detail("13600000006", "approve", "repaying");
        payAndPoll(a, R.id.button_loan, "13600000006", "refused");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A next-task time of 0 means nothing is scheduled, so a refused payment ends the poll.
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void anEndedSessionSendsRepayAndRenewalToLogin() throws Exception {
        LoanDetailActivity a = detail("13600000008", "approve", "repaying");
        // the payment poll, then the repay request, answered 401
        paidAndPolling(a, R.id.button_loan);
        // After newSession for the same phone, the screen's poll 3 s later is answered 401. That
        // opens login with loading hidden, and a fresh tap does the same.
        UserInfoData again = newSession("13600000008");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(a, LoginActivity.class);
        assertFalse(loading(a));
        a.findViewById(R.id.button_loan).performClick();
        next(a, LoginActivity.class);

        // the renewal screen, left before its quote arrives, drops the cancelled request
        Intent renew = ContinueLoanActivity.newIntent(a, mOrder, mUser.getUserInfoBean(), mUser.getIdInfoBean());
        // Created and destroyed before its quote call answers, and the settled calls must not
        // touch the dead screen.
        Robolectric.buildActivity(ContinueLoanActivity.class, renew).create().destroy();
        MainActivityTest.waitForCalls();
        // keepSession(again) puts the second session back in use, so the next renewal screen can
        // load its quote.
        keepSession(again);
        ContinueLoanActivity c = Robolectric.buildActivity(ContinueLoanActivity.class, renew).setup().get();
        waitFor(() -> !loading(c));
        paidAndPolling(c, R.id.button_continue_apply);
        newSession("13600000008");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(c, LoginActivity.class);
        assertFalse(loading(c));
        c.findViewById(R.id.button_continue_apply).performClick();
        next(c, LoginActivity.class);
        assertFalse(loading(c));
    }

    @Test
    public void renewalShowsTheQuoteAndPaidRenewalClosesTheDetail() throws Exception {
        LoanDetailActivity a = detail("13600000007", "approve", "repaying");
        a.findViewById(R.id.button_continue_loan).performClick();
        Intent renew = next(a, ContinueLoanActivity.class);
        ContinueLoanActivity c = Robolectric.buildActivity(ContinueLoanActivity.class, renew).setup().get();
        waitFor(() -> !loading(c));
        LocalDate today = LocalDate.now();
        // Due now is the 30.00 fee plus 0.00 forfeit, and the renewal covers today to 7 days
        // ahead.
        assertEquals(today + " 7天 " + today + "至" + today.plusDays(7) + " 1000元 30.00元 0.00元 30.00元",
                text(c, R.id.text_apply_time, R.id.text_period, R.id.text_continue_time, R.id.text_loan_money,
                        R.id.text_loan_fee, R.id.text_forfeit, R.id.text_should_pay));
        payAndPoll(c, R.id.button_continue_apply, "13600000007", "paid");
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The detail screen closes on an OK result from the renewal screen; no data intent is
        // needed.
        shadowOf(a).receiveResult(renew, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());

        ContinueLoanApplySuccessActivity s = Robolectric.buildActivity(ContinueLoanApplySuccessActivity.class,
                ContinueLoanApplySuccessActivity.newIntent(a, mOrder, mUser.getUserInfoBean(), mUser.getIdInfoBean(),
                        "30.00")).setup().get();
        assertEquals("续借 支付金额30.00元", text(s, R.id.text_title, R.id.text_pay_money));
        s.findViewById(R.id.button_apply).performClick();
        // The success screen's button returns to the detail screen with exactly the CLEAR_TOP flag
        // and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(s, LoanDetailActivity.class).getFlags());
        FeeCalcActivity f = Robolectric.buildActivity(FeeCalcActivity.class,
                FeeCalcActivity.newIntent(a, new java.util.ArrayList<>())).setup().get();
        assertEquals("费用计算", text(f, R.id.text_title));
    }
}
