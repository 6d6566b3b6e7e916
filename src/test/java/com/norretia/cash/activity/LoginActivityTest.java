package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norretia.cash.AppTest;
import com.norretia.cash.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherOpensAndRefusesAnEmptyPhone() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.edit_phone);
        assertNotNull(activity.mEditPhone);
        assertEquals("", phone.getText().toString());

        activity.findViewById(R.id.button_next).performClick();

        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void phoneGoesOnToRegisterWhenNewAndToLoginWhenKnown() throws Exception {
        signUp("13800000001", "abc123");
        assertEquals(RegisterActivity.TYPE_LOGIN, typeOpenedFor("13800000001"));
        assertEquals(RegisterActivity.TYPE_REGISTER, typeOpenedFor("13800000002"));
    }

    private int typeOpenedFor(String phone) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);
        activity.findViewById(R.id.button_next).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(RegisterActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(phone, next[0].getStringExtra("phone"));
        return next[0].getIntExtra("type", -1);
    }
}
