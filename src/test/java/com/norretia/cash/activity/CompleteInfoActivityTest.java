/*
 * Fills the personal-information form through its picker rows and text fields. Submit is refused
 * with a field-specific toast while a required field is empty, and the screen stays open. A
 * complete form is posted and finishes with RESULT_OK and the refreshed user. It also records the
 * information step as "2" and opens the phone certification screen for a result. The map given to
 * newIntent carries the status of the steps that follow.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.norretia.cash.AppTest;
import com.norretia.cash.CertSteps;
import com.norretia.cash.R;
import com.norretia.cash.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class CompleteInfoActivityTest extends AppTest {

    /** Taps a choice row and picks the item from the picker once it shows. */
    private static void pick(Activity a, int row, int item) {
        // Clearing the dialog record first lets the wait below match only the picker opened by
        // this tap, not one left from an earlier pick.
        ShadowAlertDialog.reset();
        a.findViewById(row).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(item);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * A refusal means the toast equals the expected message and the activity has not begun
     * finishing.
     */
    private static void submitRefused(Activity a, String message) {
        a.findViewById(R.id.button_submit_info).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void formIsPickedTypedAndPostedThenTheNextStepOpens() throws Exception {
        UserInfoData user = signUp("13800005201", "abc123");
        // Operator and zhima are both 0 here, and after the form passes, the operator step's phone
        // screen is the one opened.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("operator", 0);
        map.put("zhima", 0);
        CompleteInfoActivity a = Robolectric.buildActivity(CompleteInfoActivity.class,
                CompleteInfoActivity.newIntent(RuntimeEnvironment.getApplication(), user.getUserInfoBean(), map))
                .setup().get();
        // On an empty form the first check reached is the work type.
        submitRefused(a, "请选择工作类型");

        pick(a, R.id.text_work_type, 1);
        assertEquals("个体经营", ((TextView) a.findViewById(R.id.text_work_type)).getText().toString());
        pick(a, R.id.text_address_type, 0);
        type(a, R.id.edit_address_detail, "北京市朝阳区一号");
        pick(a, R.id.text_marriage_status, 1);
        pick(a, R.id.text_contact_one_relationship, 0);
        type(a, R.id.edit_contact_one_name, "张一");
        type(a, R.id.edit_contact_one_phone, "13900000001");
        pick(a, R.id.text_contact_sencond_relationship, 4);
        type(a, R.id.edit_contact_second_name, "李二");
        // Every field but the second contact's phone is set, so the refusal names exactly that
        // field.
        submitRefused(a, "请填写联系人二的手机号");
        type(a, R.id.edit_contact_second_phone, "13900000002");

        a.findViewById(R.id.button_submit_info).performClick();
        // The post is asynchronous, so the test waits for the finish instead of checking right
        // after the click.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        UserInfoData fresh = (UserInfoData) shadowOf(a).getResultIntent().getSerializableExtra("userInfoData");
        assertEquals(user.getUserInfoBean().getUserId(), fresh.getUserInfoBean().getUserId());
        assertEquals("2", CertSteps.code("information"));
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhoneCertificateActivity.class.getName(), next.intent.getComponent().getClassName());
        // Request code 6 is also the code the ID-card screen uses when it opens the next
        // certification step.
        assertEquals(6, next.requestCode);
    }
}
