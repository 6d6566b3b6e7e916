/*
 * Exercises the one screen that handles registration, password login and forgotten-password login,
 * chosen by the type extra. Register and forget-password modes send an SMS code when they open and
 * start a countdown on the code button; login mode hides the code row. Each flow goes through the
 * helpers open, enter and nextStarted: they open the screen, fill the fields, press confirm and
 * poll for the next started activity. Every successful flow ends on MainActivity with a
 * UserInfoData extra.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.norretia.cash.AppTest;
import com.norretia.cash.R;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.util.HeaderManager;
import com.norretia.cash.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class RegisterActivityTest extends AppTest {

    @Test
    public void registerSendsTheCodeAtOnceThenOpensMainWithTheNewUser() throws Exception {
        RegisterActivity activity = open(RegisterActivity.TYPE_REGISTER, "13900000001");
        TextView getCode = activity.findViewById(R.id.text_get_code);
        assertEquals("13900000001", ((TextView) activity.findViewById(R.id.text_phone)).getText().toString());
        // The code was sent on opening, so the button starts out unclickable.
        assertFalse(getCode.isClickable());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After one idled second the label reads 59s, so the count starts at 60.
        assertEquals("59s", getCode.getText().toString());

        // smsCode reads the code the test server issued for this phone, so the correct code is
        // entered.
        enter(activity, smsCode("13900000001"), "abc123");
        Intent next = nextStarted(activity);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        UserInfoData data = (UserInfoData) next.getSerializableExtra("userInfoData");
        assertEquals("13900000001", data.getUserInfoBean().getPhone());
        assertTrue(activity.isFinishing());
        // the countdown frees the button after a minute
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void registerRefusesMissingFieldsAndAWrongCode() throws Exception {
        RegisterActivity activity = open(RegisterActivity.TYPE_REGISTER, "13900000002");
        View loading = activity.findViewById(R.id.linear_loading);

        // Empty code and empty password are each refused with a toast before the loading overlay
        // is ever shown.
        enter(activity, "", "abc123");
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        enter(activity, "123456", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());

        // The wrong code is chosen to differ from the one issued: if the server issued 000000,
        // 111111 is sent instead.
        String wrong = smsCode("13900000002").equals("000000") ? "111111" : "000000";
        enter(activity, wrong, "abc123");
        waitFor(() -> "短信验证码验证失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the server refuses the code, the loading overlay is hidden again, nothing is
        // started and the screen stays open.
        assertEquals(View.GONE, loading.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void passwordLoginSavesTheLoginAndCarriesTheNewSession() throws Exception {
        UserInfoData signedUp = signUp("13900000003", "abc123");
        RegisterActivity activity = open(RegisterActivity.TYPE_LOGIN, "13900000003");
        // Login mode hides the code row, so only the password matters; enter still sets the hidden
        // code field, to empty.
        assertEquals(View.GONE, activity.findViewById(R.id.relative_code_all).getVisibility());

        enter(activity, "", "wrong1");
        // A wrong password brings back the server's 密码错误 toast, and no screen is started.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        enter(activity, "", "abc123");
        Intent next = nextStarted(activity);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that MainActivity starts a new task with the back stack
        // cleared, whatever other flags are set.
        assertEquals(task, next.getFlags() & task);
        UserInfoData data = (UserInfoData) next.getSerializableExtra("userInfoData");
        // Logging in gives a session different from the one created at sign-up, and HeaderManager
        // then holds that session, its auth key and the phone.
        assertNotEquals(signedUp.getSessionId(), data.getSessionId());
        assertEquals(data.getSessionId(), HeaderManager.getInstance().getSessionId());
        assertEquals(data.getAuthKey(), HeaderManager.getInstance().getAuthKey());
        assertEquals("13900000003", HeaderManager.getInstance().getPhone());
        SharedPreferences sp = activity.getSharedPreferences("cash_sp", 0);
        // Login state is kept in the cash_sp preferences file, where status 1 marks a logged-in
        // user.
        assertEquals(1, sp.getInt("sp_login_status", 0));
        // the password is kept encrypted, and the app reads it back
        assertNotEquals("abc123", sp.getString("pwd", null));
        assertEquals("abc123", SharedPreferencesUtil.getSecret(activity, "pwd"));
        assertEquals("13900000003", sp.getString("sp_phone", null));
    }

    @Test
    public void forgottenPasswordLogsInWithTheSmsCode() throws Exception {
        signUp("13900000004", "abc123");
        RegisterActivity login = open(RegisterActivity.TYPE_LOGIN, "13900000004");
        // In login mode, tapping this view opens this same screen again with the forget-password
        // type.
        login.findViewById(R.id.text_register_rule).performClick();
        Intent forget = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.TYPE_FORGET_PWD, forget.getIntExtra("type", -1));

        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, forget).setup().get();
        waitFor(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The forget-password screen also sends a code when it opens, so the code row is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_code_all).getVisibility());
        // a new password passes only as a "message" login, which also sets it
        enter(activity, smsCode("13900000004"), "new456");

        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /** Opens the screen as LoginActivity does and waits until a sent code reached the server. */
    static RegisterActivity open(int type, String phone) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                RegisterActivity.newIntent(RuntimeEnvironment.getApplication(), type, phone)).setup().get();
        // Login mode sends no code, so only the other two modes wait for the sent-code toast.
        if (type != RegisterActivity.TYPE_LOGIN) {
            waitFor(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        }
        return activity;
    }

    /** Types the code (when shown) and password, then presses the confirm button. */
    static void enter(RegisterActivity activity, String code, String password) {
        ((TextView) activity.findViewById(R.id.edit_code)).setText(code);
        ((TextView) activity.findViewById(R.id.edit_pwd)).setText(password);
        activity.findViewById(R.id.button_sure).performClick();
        // Idling the main looper runs the click's immediate work, such as the local validation
        // toasts, before callers check them; server replies still need waitFor.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls because the next activity starts only after the server answers. getNextStartedActivity
     * removes the intent it returns, so the one-element array keeps the intent the lambda found.
     */
    static Intent nextStarted(RegisterActivity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
