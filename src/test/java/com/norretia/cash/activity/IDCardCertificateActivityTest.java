/*
 * Runs the ID-card step end to end. Each card image starts a scan for a result, with side 0 for
 * the front and 1 for the back, and the scans are saved as image files. Once both sides are read,
 * the name and number appear. Confirming asks for liveness, whose passed result finishes the step
 * with the updated user and deletes every stored image. Two further cases cover a card that yields
 * no reading, and which certification step opens next depending on the certificate map.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.livenesslib.LivenessActivity;
import com.norretia.cash.AppTest;
import com.norretia.cash.CertSteps;
import com.norretia.cash.R;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

public class IDCardCertificateActivityTest extends AppTest {
    /** IDCardCertificateActivity.PAGE_INTO_LIVENESS: the liveness screen's request code. */
    private static final int LIVENESS = 120;

    private final Context mContext = RuntimeEnvironment.getApplication();

    /** Taps a card image, shoots in the scan stand-in and hands its result back. */
    private static void scan(IDCardCertificateActivity a, int image, int side) {
        // The click starts the scan for a result. The test builds that screen from the same
        // intent, presses its button and feeds its result code and intent back, as the system
        // would on return.
        a.findViewById(image).performClick();
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(side, asked.getIntExtra("side", -1));
        Activity scan = Robolectric.buildActivity(IDCardScanActivity.class, asked).setup().get();
        clickButton(scan);
        shadowOf(a).receiveResult(asked, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    private IDCardCertificateActivity open(Intent intent) {
        // Camera and storage permissions are granted before setup, so the screen opens already
        // holding them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(IDCardCertificateActivity.class, intent).setup().get();
    }

    /** The stand-in screens have one button, after a hint. */
    private static void clickButton(Activity standIn) {
        // The layout is the content frame's first child, whose second child is the button that
        // follows the hint.
        ViewGroup content = standIn.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
    }

    private static void confirm(IDCardCertificateActivity a) {
        a.findViewById(R.id.button_sure).performClick();
        // The confirm tap opens a dialog, and only its sure button goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_sure).performClick();
    }

    /** What the liveness stand-in answers, handed on as the SDK would behind its licence. */
    private static Intent livenessResult() {
        // Built without an intent, since only the result it sets on the button press is needed.
        Activity live = Robolectric.buildActivity(LivenessActivity.class).setup().get();
        clickButton(live);
        return shadowOf(live).getResultIntent();
    }

    private boolean stored(String name) {
        return new File(FileUtil.getPath(mContext, name)).exists();
    }

    @Test
    public void scansAreReadVerifiedAndLivenessPassesRealName() throws Exception {
        UserInfoData user = signUp("13800005101", "abc123");
        // Sets the name and number that reading this phone's card returns, which the name and
        // number fields are later expected to show.
        operator("idcard?phone=13800005101&name=Wang&number=110101199001011111");
        IDCardCertificateActivity a = open(IDCardCertificateActivity.newIntent(mContext, user.getUserInfoBean(),
                user.getIdInfoBean()));
        // The screen keeps running after the ID-card network authorisation fails at open, and the
        // scans below still work.
        waitFor(() -> "身份证识别联网授权失败".equals(ShadowToast.getTextOfLatestToast()));

        scan(a, R.id.image_id_card_front, 0);
        assertNotNull(((ImageView) a.findViewById(R.id.image_id_card_front)).getDrawable());
        assertTrue(stored("ID_CARD_FRONT.jpg") && stored("ID_CARD_HEAD.jpg"));
        // After the front alone, the front and head images exist but confirm stays disabled until
        // the back is read too.
        assertFalse(a.findViewById(R.id.button_sure).isEnabled());
        scan(a, R.id.image_id_card_back, 1);
        assertTrue(stored("ID_CARD_BACK.jpg"));
        // The name is filled asynchronously after the second side, so the test waits for it.
        waitFor(() -> "Wang".equals(text(a, R.id.text_id_card_name)));
        assertEquals("110101199001011111", text(a, R.id.text_id_card_num));

        // The toast record is cleared so the wait below cannot match a toast shown earlier.
        ShadowToast.reset();
        confirm(a);
        waitFor(() -> "活体认证联网授权失败".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(a).callOnActivityResult(LIVENESS, Activity.RESULT_OK, livenessResult());
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        UserInfoData back = (UserInfoData) shadowOf(a).getResultIntent().getSerializableExtra("userInfoData");
        assertEquals("Wang", back.getIdInfoBean().getName());
        // On success all four images, including the liveness face, are deleted.
        assertFalse(stored("ID_CARD_FRONT.jpg") || stored("ID_CARD_BACK.jpg") || stored("ID_CARD_HEAD.jpg")
                || stored("FACE_BEST_IMG.jpg"));
    }

    @Test
    public void anUnreadCardAsksForARetake() throws Exception {
        UserInfoData user = signUp("13800005102", "abc123");
        IDCardCertificateActivity a = open(IDCardCertificateActivity.newIntent(mContext, user.getUserInfoBean(),
                user.getIdInfoBean()));
        // No identity was set for this phone, so the reading gives nothing. Confirm still becomes
        // enabled once loading ends, and the check is refused with the retake toast.
        scan(a, R.id.image_id_card_back, 1);
        scan(a, R.id.image_id_card_front, 0);
        waitFor(() -> a.findViewById(R.id.linear_loading).getVisibility() == View.GONE
                && a.findViewById(R.id.button_sure).isEnabled());
        confirm(a);
        waitFor(() -> "图片不清晰，请重新拍摄".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the loan tab's flow (certificate map), a passed check opens the first step not passed. */
    private String nextAfterPassing(UserInfoData user, int information, int operator, int zhima) {
        // Real name is set to 0 and later passed. Among information, operator and zhima, the first
        // whose value is not 2 opens next: (0,0,0) gives the form, (2,1,0) gives the phone step,
        // (2,2,1) gives zhima, and (2,2,2) opens nothing.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("realName", 0);
        map.put("information", information);
        map.put("operator", operator);
        map.put("zhima", zhima);
        IDCardCertificateActivity a = open(IDCardCertificateActivity.newIntent(mContext, user.getUserInfoBean(), map));
        scan(a, R.id.image_id_card_front, 0);
        scan(a, R.id.image_id_card_back, 1);
        waitFor(() -> "Zhao".equals(text(a, R.id.text_id_card_name)));
        shadowOf(a).callOnActivityResult(LIVENESS, Activity.RESULT_OK, livenessResult());
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // Any next step is started with request code 6.
        assertTrue(next == null || next.requestCode == 6);
        return next == null ? null : next.intent.getComponent().getClassName();
    }

    @Test
    public void passedCheckGoesOnInCertificationOrder() throws Exception {
        UserInfoData user = signUp("13800005103", "abc123");
        // The identity is preset so both scans read as Zhao, the name waited for in the helper.
        CertSteps.passRealName(user, "Zhao", "110101199001012222");
        assertEquals(CompleteInfoActivity.class.getName(), nextAfterPassing(user, 0, 0, 0));
        assertEquals(PhoneCertificateActivity.class.getName(), nextAfterPassing(user, 2, 1, 0));
        assertEquals(ZhimaActivity.class.getName(), nextAfterPassing(user, 2, 2, 1));
        assertNull(nextAfterPassing(user, 2, 2, 2));
    }
}
