/*
 * Covers the phone-entry launcher. An empty phone is refused without navigation. A known phone
 * opens the register screen in login mode and a new one in register mode. A saved login status,
 * phone and password sign in at start and go to the main screen with a new session. A wrong saved
 * password leaves the user on the prefilled phone entry.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norretia.cash.AppTest;
import com.norretia.cash.R;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.util.HeaderManager;
import com.norretia.cash.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherOpensAndRefusesAnEmptyPhone() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.edit_phone);
        // The phone field reference is bound during setup.
        assertNotNull(activity.mEditPhone);
        assertEquals("", phone.getText().toString());

        activity.findViewById(R.id.button_next).performClick();

        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void phoneGoesOnToRegisterWhenNewAndToLoginWhenKnown() throws Exception {
        signUp("13800000001", "abc123");
        // Only the phone already signed up above is treated as known.
        assertEquals(RegisterActivity.TYPE_LOGIN, typeOpenedFor("13800000001"));
        assertEquals(RegisterActivity.TYPE_REGISTER, typeOpenedFor("13800000002"));
    }

    @Test
    public void savedLoginSignsInAtStartAndARefusedOneLeavesThePhoneEntry() throws Exception {
        String oldSession = signUp("13800000003", "abc123").getSessionId();
        // Status 1 and the phone go into the "cash_sp" preferences, and the password goes through
        // putSecret; together they trigger sign-in at start.
        RuntimeEnvironment.getApplication().getSharedPreferences("cash_sp", 0).edit()
                .putInt("sp_login_status", 1).putString("sp_phone", "13800000003").commit();
        SharedPreferencesUtil.putSecret(RuntimeEnvironment.getApplication(), "pwd", "abc123");

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent main = next(activity, MainActivity.class);
        UserInfoData data = (UserInfoData) main.getSerializableExtra("userInfoData");
        // Auto sign-in opens a new session. HeaderManager holds its id, which differs from the
        // sign-up one.
        assertNotEquals(oldSession, data.getSessionId());
        assertEquals(data.getSessionId(), HeaderManager.getInstance().getSessionId());
        // The main screen clears the task, so the login screen cannot be returned to, and it
        // finishes itself.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());

        SharedPreferencesUtil.putSecret(RuntimeEnvironment.getApplication(), "pwd", "wrong1");
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, refused.findViewById(R.id.linear_loading).getVisibility());
        // After the refusal, loading is hidden and the saved phone is prefilled, with no
        // navigation.
        assertEquals("13800000003", ((EditText) refused.findViewById(R.id.edit_phone)).getText().toString());
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertFalse(refused.isFinishing());
    }

    private int typeOpenedFor(String phone) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);
        activity.findViewById(R.id.button_next).performClick();
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(RegisterActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(phone, next[0].getStringExtra("phone"));
        // A missing type extra yields -1, which neither type constant is expected to equal.
        return next[0].getIntExtra("type", -1);
    }
}
