/*
 * Tests the loan tab of the main screen against the stub server. It checks the slider's range and
 * the fee and received amounts it gives, the agreement and fee links, and the credit broadcast
 * that reaches the Mine tab. It also checks where the apply button leads: a card prompt, an order,
 * a refused second order, or the first certification step not yet passed. The last test sets a
 * rate object on the private field by reflection and reruns the private view setup, which tests a
 * zero credit and the fee rounding without any server reply.
 */
package com.norretia.cash.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norretia.cash.LoanAppTest;
import com.norretia.cash.R;
import com.norretia.cash.activity.AlipayDetailAcitivity;
import com.norretia.cash.activity.ApplySuccessActivity;
import com.norretia.cash.activity.BindBankCardActivity;
import com.norretia.cash.activity.IDCardCertificateActivity;
import com.norretia.cash.activity.LoanDetailActivity;
import com.norretia.cash.activity.MainActivity;
import com.norretia.cash.activity.PhoneCertificateActivity;
import com.norretia.cash.activity.WebViewActivity;
import com.norretia.cash.entity.RateInfoBean;
import com.norretia.cash.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LoanFragmentTest extends LoanAppTest {

    private MainActivity mMain;

    private void open(UserInfoData user) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), user)).setup().get();
        // The screen is stored only once its apply button is enabled; that is the point from which
        // tests use it.
        waitFor(() -> m.findViewById(R.id.button_apply).isEnabled());
        mMain = m;
    }

    /**
     * Returns the should-pay, fee and received texts as one string, for example "3000.00 90.00
     * 2910.00".
     */
    private String amounts() {
        return text(mMain, R.id.text_should_pay, R.id.text_loan_fee, R.id.text_receive_amount);
    }

    private void apply() {
        mMain.findViewById(R.id.button_apply).performClick();
    }

    @Test
    public void sliderShowsFeeAndReceivedAndCreditReachesMine() throws Exception {
        Intent[] sent = new Intent[1];
        // The receiver is registered before the screen opens so that it catches the loanAmount
        // broadcast sent while the tab loads; the array lets the anonymous class keep the intent.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent[0] = intent;
            }
        }, new IntentFilter("loanAmount"));
        open(signUp("13900000001", "abc123"));
        SeekBar seekBar = mMain.findViewById(R.id.seekBar);
        // The slider moves in steps of 100: (3000 − 500) / 100 gives a max of 25, and progress 5
        // is 500 + 5 × 100 = 1000.
        assertEquals("¥500 ¥3000 25", text(mMain, R.id.text_least_amount, R.id.text_most_amount) + " " + seekBar.getMax());
        // At the stub's rate the fee is 3%: 3000 gives 90.00 and 2910.00 received, and 1000 gives
        // 30.00 and 970.00.
        assertEquals("3000.00 90.00 2910.00", amounts());
        seekBar.setProgress(5);
        assertEquals("1000.00 30.00 970.00", amounts());

        Spanned agreement = (Spanned) ((TextView) mMain.findViewById(R.id.text_loan_agreement)).getText();
        // The agreement link is a ClickableSpan covering offset 7 of the text; calling its onClick
        // opens the agreement page.
        agreement.getSpans(7, 8, ClickableSpan.class)[0].onClick(mMain.findViewById(R.id.text_loan_agreement));
        assertEquals("帮你富借款协议", next(mMain, WebViewActivity.class).getStringExtra("title"));
        mMain.findViewById(R.id.relative_loan_question).performClick();
        assertEquals("费用计算", next(mMain, WebViewActivity.class).getStringExtra("title"));

        // the credit broadcast by the tab reaches the Mine tab
        waitFor(() -> sent[0] != null);
        // The credit goes out as the string of a double, "3000.0", while the Mine tab shows
        // "3000".
        assertEquals("3000.0", sent[0].getStringExtra("loanAmount"));
        mMain.findViewById(R.id.linear_mine).performClick();
        waitFor(() -> "3000".equals(text(mMain, R.id.text_loan_amount)));
        ((TextView) mMain.findViewById(R.id.text_loan_amount)).setText("");
        // Clearing the text and sending the captured broadcast again shows that the Mine tab sets
        // the amount from the broadcast itself.
        LocalBroadcastManager.getInstance(mMain).sendBroadcast(sent[0]);
        waitFor(() -> "3000".equals(text(mMain, R.id.text_loan_amount)));
    }

    @Test
    public void applyAsksForACardThenOrdersAndRefusesASecondOrder() throws Exception {
        // With true, apply gets past the certification checks to the card prompt; with false it
        // stops at the Alipay review, as the next test shows.
        UserInfoData user = certified("13900000002", true);
        open(user);
        apply();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("亲，请先绑定银行卡再借款", dialogMessage(true));
        next(mMain, BindBankCardActivity.class);

        bindCard(user);
        apply();
        Intent success = next(mMain, ApplySuccessActivity.class);
        ApplySuccessActivity applied = Robolectric.buildActivity(ApplySuccessActivity.class, success).setup().get();
        // After bindCard the same apply places an order, and the success screen shows 3000 over a
        // cycle of 7.
        assertEquals("3000 7", text(applied, R.id.text_loan_money, R.id.text_loan_cycle));
        applied.findViewById(R.id.text_loan_detail).performClick();
        next(applied, LoanDetailActivity.class);
        assertTrue(applied.isFinishing());
        // A second success screen built from the same intent tests the back-to-main link, since
        // the first has already finished.
        applied = Robolectric.buildActivity(ApplySuccessActivity.class, success).setup().get();
        applied.findViewById(R.id.text_back_to_main).performClick();
        assertTrue(applied.isFinishing());

        apply();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        // While the first order is in progress, a second apply is refused with this dialog.
        assertEquals("已有订单正在进行中，请勿重新操作！", dialogMessage(false));
    }

    @Test
    public void applyLeadsToTheFirstStepNotPassedOrTheAlipayReview() throws Exception {
        UserInfoData fresh = signUp("13900000003", "abc123");
        open(fresh);
        // The button reads 立即申请 while certification is incomplete, and 我要借款 for a certified user.
        assertEquals("立即申请", text(mMain, R.id.button_apply));
        apply();
        assertEquals("亲，您的基础信尚未完善，建议先立即完善资料哦", dialogMessage(true));
        next(mMain, IDCardCertificateActivity.class);

        // a newer list: all passed but the carrier check expired
        ((LoanFragment) mMain.getSupportFragmentManager().getFragments().get(0)).update(new Gson().fromJson(
                "[{type:realName,code:'2'},{type:information,code:'2'},{type:operator,code:'1'},"
                        + "{type:zhima,code:'2',data:{status:4}}]",
                new TypeToken<java.util.List<com.norretia.cash.entity.CertificateBean>>() { }.getType()), fresh);
        assertEquals("立即申请", text(mMain, R.id.button_apply));
        apply();
        dialogMessage(true);
        // Although every other step has passed, the expired carrier step is the one apply opens.
        next(mMain, PhoneCertificateActivity.class);

        open(certified("13900000004", false));
        assertEquals("我要借款", text(mMain, R.id.button_apply));
        apply();
        assertEquals("支付宝审核尚未通过", dialogMessage(true));
        next(mMain, AlipayDetailAcitivity.class);
    }

    @Test
    public void creditOfZeroShowsTheDefaultRangeAndTheFeeIsRoundedBeforeItIsTakenOff() throws Exception {
        open(signUp("13900000005", "abc123"));
        LoanFragment loan = (LoanFragment) mMain.getSupportFragmentManager().getFragments().get(0);
        // no user path: the stub server always grants 3000 at rate 300
        RateInfoBean rate = new RateInfoBean();
        rate.setMin(800);
        rate.setWeekComprehensiveRate(12.5);
        // The private field and method are reached by reflection, so the rate is set without a
        // server reply and the range and slider are redrawn from it.
        Field field = LoanFragment.class.getDeclaredField("mRateInfoBean");
        field.setAccessible(true);
        field.set(loan, rate);
        Method setUp = LoanFragment.class.getDeclaredMethod("setUpRateInfoView");
        setUp.setAccessible(true);
        setUp.invoke(loan);

        SeekBar seekBar = mMain.findViewById(R.id.seekBar);
        // With only min and rate set, the top falls back to ¥1500, and the slider has (1500 − 800)
        // / 100 = 7 steps.
        assertEquals("¥800 ¥1500 7", text(mMain, R.id.text_least_amount, R.id.text_most_amount) + " " + seekBar.getMax());
        // Progress 1 is 800 + 100 = 900.
        seekBar.setProgress(1);
        // 900 x 12.5 / 10000 = 1.125: rounded half up, and taken off as rounded
        assertEquals("900.00 1.13 898.87", amounts());
    }
}
