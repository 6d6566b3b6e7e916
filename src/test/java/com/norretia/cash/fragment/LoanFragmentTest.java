package com.norretia.cash.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.norretia.cash.entity.CertificateBean;
import com.norretia.cash.entity.RateInfoBean;
import com.norretia.cash.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class LoanFragmentTest extends LoanAppTest {

    private MainActivity mMain;

    private MainActivity open(UserInfoData user) {
        mMain = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), user)).setup().get();
        waitFor(() -> mMain.findViewById(R.id.button_apply).isEnabled());
        return mMain;
    }

    private String text(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    /** Clicks and returns the class name of the next screen started, waiting for it. */
    private String next(int clickId) {
        if (clickId != 0) {
            mMain.findViewById(clickId).performClick();
        }
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(mMain).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void sliderShowsFeeAndReceivedAndCreditReachesMine() throws Exception {
        Intent[] sent = new Intent[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent[0] = intent;
            }
        }, new IntentFilter("loanAmount"));
        open(signUp("13900000001", "abc123"));
        SeekBar seekBar = mMain.findViewById(R.id.seekBar);
        assertEquals(25, seekBar.getMax());
        assertEquals(25, seekBar.getProgress());
        assertEquals("¥500 ¥3000", text(R.id.text_least_amount) + " " + text(R.id.text_most_amount));
        assertEquals("3000.00 90.00 2910.00", text(R.id.text_should_pay) + " " + text(R.id.text_loan_fee)
                + " " + text(R.id.text_receive_amount));
        seekBar.setProgress(5);
        assertEquals("1000.00 30.00 970.00", text(R.id.text_should_pay) + " " + text(R.id.text_loan_fee)
                + " " + text(R.id.text_receive_amount));
        seekBar.setProgress(0);
        assertEquals("500.00 15.00 485.00", text(R.id.text_should_pay) + " " + text(R.id.text_loan_fee)
                + " " + text(R.id.text_receive_amount));

        Spanned agreement = (Spanned) ((TextView) mMain.findViewById(R.id.text_loan_agreement)).getText();
        ClickableSpan[] links = agreement.getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals("《帮你富借款协议》", agreement.subSequence(agreement.getSpanStart(links[0]),
                agreement.getSpanEnd(links[0])).toString());
        links[0].onClick(mMain.findViewById(R.id.text_loan_agreement));
        assertEquals(WebViewActivity.class.getName(), next(0));
        assertEquals(WebViewActivity.class.getName(), next(R.id.relative_loan_question));

        // the credit the tab broadcast reaches the Mine tab
        waitFor(() -> sent[0] != null);
        assertEquals("3000.0", sent[0].getStringExtra("loanAmount"));
        mMain.findViewById(R.id.linear_mine).performClick();
        waitFor(() -> "3000".equals(text(R.id.text_loan_amount)));
        ((TextView) mMain.findViewById(R.id.text_loan_amount)).setText("");
        LocalBroadcastManager.getInstance(mMain).sendBroadcast(sent[0]);
        waitFor(() -> "3000".equals(text(R.id.text_loan_amount)));
    }

    @Test
    public void applyBindsCardFirstThenOrdersAndRefusesASecondOrder() throws Exception {
        UserInfoData user = certified("13900000002", true);
        open(user);
        assertEquals("我要借款", text(R.id.button_apply));
        mMain.findViewById(R.id.button_apply).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("亲，请先绑定银行卡再借款", dialogMessage(true));
        assertEquals(BindBankCardActivity.class.getName(), next(0));

        bindCard(user);
        mMain.findViewById(R.id.button_apply).performClick();
        Intent[] success = new Intent[1];
        waitFor(() -> (success[0] = shadowOf(mMain).getNextStartedActivity()) != null);
        ApplySuccessActivity applied = Robolectric.buildActivity(ApplySuccessActivity.class, success[0]).setup().get();
        assertEquals("3000", ((TextView) applied.findViewById(R.id.text_loan_money)).getText().toString());
        assertEquals("7", ((TextView) applied.findViewById(R.id.text_loan_cycle)).getText().toString());
        applied.findViewById(R.id.text_loan_detail).performClick();
        assertEquals(LoanDetailActivity.class.getName(),
                shadowOf(applied).getNextStartedActivity().getComponent().getClassName());
        assertTrue(applied.isFinishing());

        mMain.findViewById(R.id.button_apply).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("已有订单正在进行中，请勿重新操作！", dialogMessage(false));
    }

    @Test
    public void applyLeadsToTheFirstMissingCertificateOrTheAlipayReview() throws Exception {
        UserInfoData fresh = signUp("13900000003", "abc123");
        open(fresh);
        assertEquals("立即申请", text(R.id.button_apply));
        mMain.findViewById(R.id.button_apply).performClick();
        assertEquals("亲，您的基础信尚未完善，建议先立即完善资料哦", dialogMessage(true));
        assertEquals(IDCardCertificateActivity.class.getName(), next(0));

        // a newer list: every step passed but the carrier check expired
        LoanFragment loan = (LoanFragment) mMain.getSupportFragmentManager().getFragments().get(0);
        List<CertificateBean> list = new Gson().fromJson("[{type:realName,code:'2'},{type:information,code:'2'},"
                + "{type:operator,code:'1'},{type:zhima,code:'2',data:{status:4}}]",
                new TypeToken<List<CertificateBean>>() { }.getType());
        loan.update(list, fresh);
        assertEquals("立即申请", text(R.id.button_apply));
        mMain.findViewById(R.id.button_apply).performClick();
        dialogMessage(true);
        assertEquals(PhoneCertificateActivity.class.getName(), next(0));

        open(certified("13900000004", false));
        assertEquals("我要借款", text(R.id.button_apply));
        mMain.findViewById(R.id.button_apply).performClick();
        assertEquals("支付宝审核尚未通过", dialogMessage(true));
        assertEquals(AlipayDetailAcitivity.class.getName(), next(0));
    }

    @Test
    public void creditOfZeroShowsTheDefaultRangeAndFeesAreRoundedBeforeTheReceivedAmount() throws Exception {
        open(signUp("13900000005", "abc123"));
        LoanFragment loan = (LoanFragment) mMain.getSupportFragmentManager().getFragments().get(0);
        // the stub server always grants 3000 at rate 300: no user path to these rates
        RateInfoBean rate = new RateInfoBean();
        rate.setMin(800);
        rate.setCalculation(0);
        rate.setWeekComprehensiveRate(12.5);
        java.lang.reflect.Field field = LoanFragment.class.getDeclaredField("mRateInfoBean");
        field.setAccessible(true);
        field.set(loan, rate);
        java.lang.reflect.Method setUp = LoanFragment.class.getDeclaredMethod("setUpRateInfoView");
        setUp.setAccessible(true);
        setUp.invoke(loan);

        SeekBar seekBar = mMain.findViewById(R.id.seekBar);
        assertEquals("¥800 ¥1500 7", text(R.id.text_least_amount) + " " + text(R.id.text_most_amount)
                + " " + seekBar.getMax());
        assertEquals("1500.00", text(R.id.text_should_pay));
        seekBar.setProgress(1);
        // 900 x 12.5 / 10000 = 1.125: the fee rounds half up, and is taken off as rounded
        assertEquals("900.00 1.13 898.87", text(R.id.text_should_pay) + " " + text(R.id.text_loan_fee)
                + " " + text(R.id.text_receive_amount));
    }
}
