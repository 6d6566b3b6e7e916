/*
 * Drives the carrier certification screen under Robolectric against the test server, in three
 * cases. A real-named user passes and is sent on to the Alipay step. A refused check shows the
 * failure panel, and a retry logs in again in the same screen. A pending check shows the waiting
 * ring and is asked again later. Every timed step is driven by idling the main looper for a fixed
 * duration, so the tests rely on the screen posting its delays there. successCloses is the shared
 * end check for the first two cases.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.norretia.cash.AppTest;
import com.norretia.cash.CertSteps;
import com.norretia.cash.R;
import com.norretia.cash.entity.IdInfoBean;
import com.norretia.cash.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

public class PhoneCertificateActivityTest extends AppTest {

    /** The success panel stays three seconds, then the screen closes. */
    private static void successCloses(PhoneCertificateActivity a) {
        // The success panel appears only once the check has answered, so it is polled for rather
        // than asserted at once.
        waitFor(() -> visible(a, R.id.linear_success));
        assertFalse(visible(a, R.id.relative_getting_result) || visible(a, R.id.linear_certificate_failed));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Not finishing yet proves the close is delayed rather than immediate; idling exactly
        // three seconds is what runs it.
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.isFinishing());
    }

    @Test
    public void carrierLoginIsCheckedThenAlipayStepOpens() throws Exception {
        UserInfoData user = signUp("13800005301", "abc123");
        CertSteps.passRealName(user, "Sun", "110101199001013333");
        user = CertSteps.reload(user);
        // The map with zhima set to 0 selects the newIntent overload that takes a step map; with
        // it, a passed check goes on to start the Zhima screen, as the end of this test asserts.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("zhima", 0);
        PhoneCertificateActivity a = Robolectric.buildActivity(PhoneCertificateActivity.class,
                PhoneCertificateActivity.newIntent(RuntimeEnvironment.getApplication(), user.getUserInfoBean(),
                        user.getIdInfoBean(), map)).setup().get();
        // in the certification flow back asks first, and the screen stays
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissing the dialog instead of confirming it leaves the screen open, so the running
        // check can still finish.
        ShadowDialog.getLatestDialog().dismiss();
        successCloses(a);
        // "2" is the passed code for a step, the one the certification tab shows as 已完成 in black.
        assertEquals("2", CertSteps.code("operator"));
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ZhimaActivity.class.getName(), next.intent.getComponent().getClassName());
        // The Zhima screen is opened here with request code 6, not the 4 the certification tab
        // uses when it opens Zhima directly.
        assertEquals(6, next.requestCode);
    }

    @Test
    public void failuresShowThePanelAndRetryLogsInAgain() throws Exception {
        UserInfoData user = signUp("13800005302", "abc123");
        // named, but the server has no real name yet: refused
        IdInfoBean named = new Gson().fromJson("{name:'Qian',idCardNumber:'110101199001014444'}", IdInfoBean.class);
        // This newIntent takes no step map, so a success here starts nothing further, as the final
        // assertNull checks.
        PhoneCertificateActivity a = Robolectric.buildActivity(PhoneCertificateActivity.class,
                PhoneCertificateActivity.newIntent(RuntimeEnvironment.getApplication(), user.getUserInfoBean(),
                        named)).setup().get();
        waitFor(() -> visible(a, R.id.linear_certificate_failed));
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(a, R.id.relative_getting_result) || visible(a, R.id.linear_success));

        // The real name is passed on the server before the retry image is tapped, so the second
        // login succeeds in the same screen instance.
        CertSteps.passRealName(user, "Qian", "110101199001014444");
        a.findViewById(R.id.image_to_certificate).performClick();
        // The tap hides the failure panel at once, before any reply arrives.
        assertFalse(visible(a, R.id.linear_certificate_failed));
        successCloses(a);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anUnfinishedCheckIsAskedAgainAndLeavingStopsTheRing() throws Exception {
        UserInfoData user = signUp("13800005303", "abc123");
        CertSteps.passRealName(user, "Zhou", "110101199001015555");
        UserInfoData named = CertSteps.reload(user);
        // The carrier check for this phone is put in the pending state, so the first result shows
        // the ring instead of a panel.
        operator("carrier?phone=13800005303&state=pending");
        PhoneCertificateActivity a = open(named).get();
        MainActivityTest.waitForCalls();
        assertTrue(visible(a, R.id.relative_getting_result));
        // The state is switched to done before the repeat fires, so the repeated check finds it
        // passed.
        operator("carrier?phone=13800005303&state=done");
        // the check is repeated 5 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        successCloses(a);

        // left by back while the ring turns: nothing of it runs after the screen is gone
        operator("carrier?phone=13800005303&state=pending");
        // The controller is kept so that this second screen's lifecycle can be run through to
        // destroy.
        ActivityController<PhoneCertificateActivity> left = open(named);
        MainActivityTest.waitForCalls();
        left.get().onBackPressed();
        assertTrue(left.get().isFinishing());
        left.pause().stop().destroy();
        // Idling thirty seconds would run any repeat still posted; a next task time of 0 means the
        // main looper holds no further message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    /**
     * Builds the screen from the user's stored ID info without a step map and runs it to resumed,
     * returning the controller so callers can later pause, stop and destroy it.
     */
    private static ActivityController<PhoneCertificateActivity> open(UserInfoData user) {
        return Robolectric.buildActivity(PhoneCertificateActivity.class, PhoneCertificateActivity.newIntent(
                RuntimeEnvironment.getApplication(), user.getUserInfoBean(), user.getIdInfoBean())).setup();
    }
}
