/*
 * Drives MainActivity under Robolectric for a freshly signed-up user, opening it with
 * MainActivity.newIntent and then polling with waitFor until the answers to its asynchronous
 * requests reach the views. The tests cover four things: the move to login once the session ends,
 * the four bottom tabs and their fragments, the unread-message point together with the flag extra
 * and the double back press, and the update dialog through download and install. The static
 * helpers waitForCalls, assertTab, fragment and open are also used by other tests. waitForCalls
 * reaches the OkHttp dispatcher behind RetrofitManager through a private field, so it depends on
 * that field's name.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norretia.cash.AppTest;
import com.norretia.cash.R;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.fragment.CertificateFragment;
import com.norretia.cash.fragment.LoanFragment;
import com.norretia.cash.fragment.MineFragment;
import com.norretia.cash.fragment.MsgFragment;
import com.norretia.cash.network.RetrofitManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class MainActivityTest extends AppTest {

    @Test
    public void anEndedSessionSendsTheUserBackToLoginWithThePhone() throws Exception {
        UserInfoData data = signUp("13700000001", "abc123");
        // the same user logs in on another device, which ends this session
        newSession("13700000001");

        MainActivity main = open(data);
        // A one-slot array lets the lambda hand back the intent it found, because a lambda can
        // only capture effectively final locals; waitFor polls until the activity has started
        // something.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);

        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The login screen is built from that very intent, so the phone in its field shows that
        // the intent carries the ended session's phone across.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        assertEquals("13700000001", ((EditText) login.findViewById(R.id.edit_phone)).getText().toString());
    }

    @Test
    public void tabsSwitchFragmentsAndIconsAndTheWatchersGetTheCertificates() throws Exception {
        MainActivity main = open(signUp("13700000002", "abc123"));
        // The borrow tab is the one selected on start, with LoanFragment shown.
        assertTab(main, R.id.image_borrow, LoanFragment.class);
        // rates and the certificate list (nothing passed yet) reached LoanFragment
        Button apply = main.findViewById(R.id.button_apply);
        // The button becoming enabled is the sign that those answers arrived; only then does it
        // carry the apply label.
        waitFor(apply::isEnabled);
        assertEquals("立即申请", apply.getText().toString());

        // Each row pairs the view to click for a tab with the icon that must then be selected, and
        // shown holds the expected fragment at the same index, so the two arrays must stay in
        // step. The message tab is clicked through its frame, not a linear layout. The loop ends
        // on borrow, which checks the way back to the first tab.
        int[][] tabs = {{R.id.linear_certificate, R.id.image_certificate}, {R.id.frame_msg, R.id.image_msg},
                {R.id.linear_mine, R.id.image_mine}, {R.id.linear_borrow, R.id.image_borrow}};
        Class<?>[] shown = {CertificateFragment.class, MsgFragment.class, MineFragment.class, LoanFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i][0]).performClick();
            // Fragment transactions from a click can be posted to the main looper; idling it runs
            // any that are pending before the checks.
            ShadowLooper.idleMainLooper();
            assertTab(main, tabs[i][1], shown[i]);
        }
        // A new user has passed no certificate, so the personal-information status shows the
        // unfinished text.
        assertEquals("未完成", ((TextView) main.findViewById(R.id.text_status_person_information)).getText().toString());
        // MineFragment shows nothing of the list, it only keeps it
        Field list = MineFragment.class.getDeclaredField("mCertificateBeanList");
        list.setAccessible(true);
        assertEquals(4, ((List<?>) list.get(fragment(main, MineFragment.class))).size());
    }

    @Test
    public void unreadNoticeShowsThePointUntilReadFlagOneShowsCertificatesBackTwiceGoesHome() throws Exception {
        UserInfoData data = signUp("13700000003", "abc123");
        // The notice is set up before the activity opens, so the first unread lookup already finds
        // it and shows the point.
        operator("notice?title=T&content=C&phone=13700000003");
        // The controller is kept, unlike in open, so that the test can pause, resume and deliver a
        // new intent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), data)).setup();
        MainActivity main = controller.get();
        waitFor(() -> main.findViewById(R.id.image_msg_point).getVisibility() == View.VISIBLE);
        // once the notices and announcements are read, coming back clears the point
        api().getNoticeList("13700000003").execute();
        api().getAnncList("13700000003").execute();
        controller.pause().resume();
        waitFor(() -> main.findViewById(R.id.image_msg_point).getVisibility() == View.GONE);

        // Delivering a new intent with flag 1 to the running activity selects the certificate tab.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("flag", 1));
        ShadowLooper.idleMainLooper();
        assertTab(main, R.id.image_certificate, CertificateFragment.class);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // Only the key-up is sent; a return of true means the activity consumed the back key.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The second press, straight after the first, starts the home screen, which the HOME
        // category identifies, instead of just leaving the toast.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogThenDownloadsAndInstalls() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), signUp("13700000004", "abc123"))).setup();
        MainActivity main = controller.get();
        // The server is still at its current version, so once every call has finished no update
        // dialog may be showing.
        waitForCalls();
        assertNull(ShadowDialog.getLatestDialog());

        // Raising the version code to 108 makes the next check find an update; the finally block
        // sets 107 back so that later tests see no dialog.
        operator("version?versionCode=108&versionName=1.0.8&desc=" + URLEncoder.encode("修复问题", "UTF-8"));
        try {
            // A pause and resume make the activity check the version again.
            controller.pause().resume();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            MaterialDialog update = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("修复问题", update.getContentView().getText().toString());
            // storage refused: the help dialog; granted: the download
            update.getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals("帮助", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            // the app's folder cannot be made: the download fails back to the update dialog
            File dir = new File(main.getFilesDir(), "帮你富");
            // createNewFile returns true only if nothing was there, so the file standing in the
            // folder's place is new to this run.
            assertTrue(dir.createNewFile());
            update.getActionButton(DialogAction.POSITIVE).performClick();
            // After the click the latest dialog is the download one; after the failure toast it is
            // closed while the update dialog stays up for a retry.
            MaterialDialog failed = (MaterialDialog) ShadowDialog.getLatestDialog();
            waitFor(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(failed.isShowing());
            assertTrue(update.isShowing());
            // Removing the file lets the next download create the folder.
            assertTrue(dir.delete());

            // a download cancelled on its dialog, then one started anew runs to the end
            update.getActionButton(DialogAction.POSITIVE).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
            // Waiting until no thread whose class is named DownLoadThread is alive means the
            // cancelled download has stopped before the next one starts.
            waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getClass().getSimpleName().equals("DownLoadThread")));
            // This runs whatever the cancel posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            // Clearing the started activities makes sure that the install intent awaited below
            // comes from the new download.
            shadowOf(main).clearNextStartedActivities();
            controller.pause().resume();
            // The resume shows a fresh update dialog; the check skips the old instance by
            // requiring a showing dialog that is not update.
            waitFor(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing());
            MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
            again.getActionButton(DialogAction.POSITIVE).performClick();
            MaterialDialog download = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("正在下载安装包，请稍候...", download.getContentView().getText().toString());

            Intent[] install = new Intent[1];
            // The install intent is the end of the download; by then the update dialog is closed
            // and progress stands at 100.
            waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertFalse(again.isShowing());
            assertEquals(100, download.getCurrentProgress());
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The package is handed to the installer by a content URI under the app's FileProvider
            // authority, not by a file path.
            assertEquals("com.norretia.cash.fileprovider", install[0].getData().getAuthority());
            assertTrue(install[0].getData().getPath().endsWith("/bangnifu.apk"));
            // kept in the app's own storage, out of other apps' reach
            assertEquals(64 * 1024, new File(main.getFilesDir(), "帮你富/bangnifu.apk").length());
        } finally {
            // Runs even when an assertion fails, so the raised version never leaks into other
            // tests.
            operator("version?versionCode=107&versionName=1.0.7");
        }
    }

    /** Idles the main looper until no request of the app is in flight and its answers were handled. */
    static void waitForCalls() throws Exception {
        // The Retrofit instance is private to RetrofitManager; its call factory is cast to
        // OkHttpClient, whose dispatcher counts the running and queued calls.
        Field field = RetrofitManager.class.getDeclaredField("mRetrofit");
        field.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) ((Retrofit) field.get(RetrofitManager.getInstance())).callFactory()).dispatcher();
        // Both conditions are needed: a call can leave the dispatcher while its callback is still
        // posted to the main looper.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The icon of the given tab is selected, the others not, and only the given fragment shows. */
    static void assertTab(MainActivity main, int selectedIcon, Class<?> shown) {
        // The three arrays share one index per tab, so icons[i] pairs with on[i] and off[i].
        int[] icons = {R.id.image_borrow, R.id.image_certificate, R.id.image_msg, R.id.image_mine};
        int[] on = {R.drawable.bottom_borrow_selected, R.drawable.bottom_certificate_selected,
                R.drawable.bottom_msg_selected, R.drawable.bottom_mine_selected};
        int[] off = {R.drawable.bottom_borrow_unselected, R.drawable.bottom_certificate_unselected,
                R.drawable.bottom_msg_unselected, R.drawable.bottom_mine_unselected};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = main.findViewById(icons[i]);
            // getCreatedFromResId tells which drawable resource each icon was set from. An id not
            // in icons leaves every icon expected to be off.
            assertEquals(icons[i] == selectedIcon ? on[i] : off[i],
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // fragment fails if the type was never added, so this also checks that it exists.
        assertFalse(fragment(main, shown).isHidden());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Every added fragment except the shown type must be hidden: tabs keep their fragments
            // added and only switch them between hidden and shown.
            assertEquals(f.getClass() == shown, !f.isHidden());
        }
    }

    /**
     * Returns the first added fragment whose class is exactly type, so subclasses don't match; if
     * there is none, it fails with an AssertionError naming the type.
     */
    static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    /**
     * Runs the activity through setup (create, start, resume, visible) for the user and drops the
     * controller.
     */
    static MainActivity open(UserInfoData data) {
        return Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), data)).setup().get();
    }
}
