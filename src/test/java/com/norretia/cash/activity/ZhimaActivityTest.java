/*
 * Covers submitting an Alipay account and following its review on the detail screen. The submit
 * screen refuses an empty account or password with a toast, and it finishes with RESULT_OK after a
 * successful submit. The detail screen is built anew after each review action by the operator, so
 * each time it reads the current status. The review is taken through pending, not passed with a
 * reason, resubmitted and passed, and a second user checks the refused status.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norretia.cash.AppTest;
import com.norretia.cash.CertSteps;
import com.norretia.cash.R;
import com.norretia.cash.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

public class ZhimaActivityTest extends AppTest {

    /** Types the account and password (either may be empty) and submits. */
    private static void submit(ZhimaActivity z, String account, String password) {
        ((EditText) z.findViewById(R.id.edit_zhifubaozhanghao)).setText(account);
        ((EditText) z.findViewById(R.id.edit_zhifubaomima)).setText(password);
        z.findViewById(R.id.button_submit_zhima).performClick();
    }

    /**
     * Builds a fresh detail screen and waits until its status text is filled, because that text
     * arrives from a server request.
     */
    private static AlipayDetailAcitivity detail(UserInfoData user) {
        AlipayDetailAcitivity d = Robolectric.buildActivity(AlipayDetailAcitivity.class,
                AlipayDetailAcitivity.newIntent(RuntimeEnvironment.getApplication(), user.getUserInfoBean()))
                .setup().get();
        waitFor(() -> !text(d, R.id.text_alipay_status).isEmpty());
        return d;
    }

    @Test
    public void accountIsSubmittedReviewedAndResubmitted() throws Exception {
        UserInfoData user = signUp("13800005401", "abc123");
        Intent intent = ZhimaActivity.newIntent(RuntimeEnvironment.getApplication(), "支付宝认证", "", user.getUserInfoBean());
        ZhimaActivity z = Robolectric.buildActivity(ZhimaActivity.class, intent).setup().get();
        submit(z, "", "secret");
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        submit(z, "wang@example.com", "");
        assertEquals("请输入支付宝密码", ShadowToast.getTextOfLatestToast());
        submit(z, "wang@example.com", "secret");
        // A successful submit is seen only as the screen finishing, so the test polls for it.
        waitFor(z::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(z).getResultCode());

        AlipayDetailAcitivity d = detail(user);
        assertEquals("审核中", text(d, R.id.text_alipay_status));
        assertEquals("wang@example.com", text(d, R.id.text_alipay_phone));
        // While the account is pending, a submit time is shown and there is no resubmit button.
        assertFalse(text(d, R.id.text_alipay_submit_time).isEmpty() || visible(d, R.id.button_alipay_resubmit));

        // The reason is URL-encoded because it goes into the query string; the detail screen then
        // shows it decoded in the note.
        operator("alipay?phone=13800005401&action=notpass&reason=" + URLEncoder.encode("账号不符", "UTF-8"));
        d = detail(user);
        assertEquals("审核不通过", text(d, R.id.text_alipay_status));
        assertTrue(visible(d, R.id.text_alipay_note) && "账号不符".equals(text(d, R.id.text_alipay_note)));
        d.findViewById(R.id.button_alipay_resubmit).performClick();
        // Resubmit finishes the detail screen with RESULT_OK and starts a new submit screen, which
        // the test builds from that intent.
        assertTrue(d.isFinishing() && shadowOf(d).getResultCode() == Activity.RESULT_OK);
        Intent again = shadowOf(d).getNextStartedActivity();
        assertEquals(ZhimaActivity.class.getName(), again.getComponent().getClassName());
        ZhimaActivity z2 = Robolectric.buildActivity(ZhimaActivity.class, again).setup().get();
        submit(z2, "wang2@example.com", "secret");
        waitFor(z2::isFinishing);
        // A resubmitted account goes back to pending.
        assertEquals("审核中", text(detail(user), R.id.text_alipay_status));

        operator("alipay?phone=13800005401&action=pass");
        d = detail(user);
        assertEquals("认证成功", text(d, R.id.text_alipay_status));
        // The account shown is the one submitted most recently.
        assertEquals("wang2@example.com", text(d, R.id.text_alipay_phone));
        assertTrue(visible(d, R.id.relative_alipay_pass_time) && !text(d, R.id.text_alipay_pass_time).isEmpty());
        assertFalse(visible(d, R.id.button_alipay_resubmit));

        UserInfoData other = signUp("13800005402", "abc123");
        // The account is submitted through CertSteps rather than the screen; only the refused
        // status matters for this user.
        CertSteps.submitAlipay();
        operator("alipay?phone=13800005402&action=refuse");
        assertEquals("审核拒绝", text(detail(other), R.id.text_alipay_status));
    }
}
