package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norretia.cash.AppTest;
import com.norretia.cash.R;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MainActivityTest extends AppTest {

    @Test
    public void anEndedSessionSendsTheUserBackToLoginWithThePhone() throws Exception {
        UserInfoData data = signUp("13700000001", "abc123");
        // the same user logs in on another device, which ends this session
        RetrofitManager.getInstance().createReq(ApiService.class).login("password", RequestBody.create(
                MediaType.parse("application/json"), "{\"phone\":\"13700000001\",\"password\":\"abc123\"}"))
                .execute();

        MainActivity main = open(data);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);

        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        assertEquals("13700000001", ((EditText) login.findViewById(R.id.edit_phone)).getText().toString());
    }

    static MainActivity open(UserInfoData data) {
        return Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), data)).setup().get();
    }
}
