/*
 * Checks the message tab: the latest notice and announcement titles, the markers beside them, and
 * a layout margin that changes with the markers. It also checks that the titles reload when the
 * tab is shown again and when the activity resumes. The contact entry opens chat only with camera
 * and storage permission; without it, a dialog offers the app's settings page. The same tab view
 * is read across steps, so each check polls until the reload has reached it.
 */
package com.norretia.cash.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meiqia.meiqiasdk.util.MQChatActivity;
import com.norretia.cash.R;
import com.norretia.cash.ScreenTest;
import com.norretia.cash.activity.MainActivity;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.util.DimensionUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MsgFragmentTest extends ScreenTest {

    /**
     * The right margin of the announcement row depends on the markers: 16dp without them and 12dp
     * when they are shown.
     */
    private int rightMargin(View tab) {
        return ((RelativeLayout.LayoutParams) tab.findViewById(R.id.relative_ann).getLayoutParams()).rightMargin;
    }

    @Test
    public void tabShowsLatestTitlesWithMarkersAndRefreshes() throws Exception {
        ActivityController<MainActivity> main = openMain(signUp("13800000101", "abc123"), R.id.frame_msg);
        View tab = tab(main.get(), MsgFragment.class);
        // With nothing on the server, placeholder texts are shown and both markers are gone.
        waitFor(() -> "暂时没有通知".equals(text(tab, R.id.text_notice_latest)));
        assertEquals("暂时没有公告", text(tab, R.id.text_ann_latest));
        assertEquals(View.GONE, tab.findViewById(R.id.image_notice).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.image_ann).getVisibility());
        // dip2px turns dp into pixels for this activity's density, so the check holds at any
        // screen density.
        assertEquals(DimensionUtil.dip2px(main.get(), 16), rightMargin(tab));

        // shown again after another tab
        operator("notice?title=N1&content=c1");
        // An empty picUrl is enough for the announcement to appear as the latest title.
        operator("annc?title=A1&content=c&articleUrl=http://127.0.0.1/a1&picUrl=");
        main.get().findViewById(R.id.linear_mine).performClick();
        // Leaving and re-entering the tab triggers a reload into the same view that was captured
        // above.
        main.get().findViewById(R.id.frame_msg).performClick();
        waitFor(() -> "N1".equals(text(tab, R.id.text_notice_latest)));
        assertEquals("A1", text(tab, R.id.text_ann_latest));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.image_notice).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.image_ann).getVisibility());
        assertEquals(DimensionUtil.dip2px(main.get(), 12), rightMargin(tab));

        // back in the foreground
        operator("notice?title=N2&content=c2");
        // Pausing and resuming the activity also reloads, picking up N2 without any tab switch.
        main.pause().resume();
        waitFor(() -> "N2".equals(text(tab, R.id.text_notice_latest)));
    }

    @Test
    public void chatOpensWithCameraAndStorageAndOtherwiseOffersTheSettings() throws Exception {
        UserInfoData user = signUp("13800000102", "abc123");
        ActivityController<MainActivity> main = openMain(user, R.id.frame_msg);
        View contact = tab(main.get(), MsgFragment.class).findViewById(R.id.relative_contact);

        contact.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Without the permissions, the positive button of the dialog opens the app-details
        // settings page for this package.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.norretia.cash", settings.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With both permissions granted, the same tap starts MQChatActivity instead of showing the
        // dialog.
        contact.performClick();
        MQChatActivity chat = Robolectric.buildActivity(MQChatActivity.class,
                next(main.get(), MQChatActivity.class)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the chat screen's root shows three lines: the service title, the user
        // id and the phone number.
        assertEquals("在线客服\n用户: " + user.getUserInfoBean().getUserId() + "\ntel: 13800000102",
                ((TextView) root.getChildAt(0)).getText().toString());
    }
}
