/*
 * Walks from the Mine tab to settings and through its entries: about us with its two web pages,
 * feedback carrying the user, and logout. Each next screen is built from the intent the previous
 * one started, so the test checks both that intent's extras and the screen built from it. For
 * logout it checks the intent flags, the phone passed to login and the stored login state that is
 * cleared.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import com.norretia.cash.AppTest;
import com.norretia.cash.R;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.fragment.MineFragment;
import com.norretia.cash.util.HeaderManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class SettingActivityTest extends AppTest {

    @Test
    public void settingsOpenAboutUsAndFeedbackAndLogoutReturnsToLogin() throws Exception {
        MainActivity main = MainActivityTest.open(signUp("13600000001", "abc123"));
        main.findViewById(R.id.linear_mine).performClick();
        // Switching tabs and idling lets MineFragment attach before its head-right view is tapped,
        // which starts settings.
        ShadowLooper.idleMainLooper();
        MainActivityTest.fragment(main, MineFragment.class).getView().findViewById(R.id.relative_head_right)
                .performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                next(main, SettingActivity.class)).setup().get();

        setting.findViewById(R.id.relative_about_us).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                next(setting, AboutUsActivity.class)).setup().get();
        assertEquals("帮你富", ((TextView) about.findViewById(R.id.text_app_name)).getText().toString());
        assertEquals("V 1.0.7", ((TextView) about.findViewById(R.id.text_version_code)).getText().toString());
        about.findViewById(R.id.relative_contact_us).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                next(about, WebViewActivity.class)).setup().get();
        assertEquals("联系我们", ((TextView) web.findViewById(R.id.text_title)).getText().toString());
        // The contact page is the web screen loading a URL that ends in the contactUs fragment.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("#/contactUs"));
        about.findViewById(R.id.relative_about_juheTech).performClick();
        assertEquals("关于我们", next(about, WebViewActivity.class).getStringExtra("title"));

        setting.findViewById(R.id.relative_advice).performClick();
        UserInfoBean user = (UserInfoBean) next(setting, AdviceActivity.class).getSerializableExtra("userInfoBean");
        assertEquals("13600000001", user.getPhone());

        SharedPreferences sp = setting.getSharedPreferences("cash_sp", 0);
        // A logged-in status and a password are stored first so that logout has something to
        // clear; commit writes them synchronously.
        sp.edit().putInt("sp_login_status", 1).putString("pwd", "abc123").commit();
        setting.findViewById(R.id.button_logout).performClick();
        Intent login = next(setting, LoginActivity.class);
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Login is started in a new task with the stack cleared, and it receives the phone of the
        // user who logged out.
        assertEquals(task, login.getFlags() & task);
        assertEquals("13600000001", login.getStringExtra("phone"));
        assertTrue(setting.isFinishing());
        assertEquals(0, sp.getInt("sp_login_status", -1));
        // The password is replaced by an empty string rather than removed, so the read with a null
        // default returns "".
        assertEquals("", sp.getString("pwd", null));
        // HeaderManager's status is reset to 0 along with the stored one.
        assertEquals(0, HeaderManager.getInstance().getStatus());
    }
}
