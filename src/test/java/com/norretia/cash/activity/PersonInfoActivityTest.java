/*
 * Covers the profile screen opened from the Mine tab header. The tests check the masked name, id
 * number and phone, and the card state, which refreshes on resume. They check that rows for
 * missing certificates send the user to the certificate tab through MainActivity with flag 1. They
 * check the avatar, taken with the camera or picked from the gallery, cropped, uploaded and shown
 * on both screens. takeAndCrop answers the camera and crop intents by hand and writes the photo
 * itself, since Robolectric runs no camera or crop activity.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norretia.cash.CertSteps;
import com.norretia.cash.R;
import com.norretia.cash.ScreenTest;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.fragment.CertificateFragment;
import com.norretia.cash.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class PersonInfoActivityTest extends ScreenTest {

    /** The profile screen, opened from the Mine tab's header. */
    private static ActivityController<PersonInfoActivity> openProfile(MainActivity main) {
        return start(main, tab(main, MineFragment.class).findViewById(R.id.linear_mine_info), PersonInfoActivity.class);
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        // isInstance also matches subclasses; a fragment counts only while it is added and not
        // hidden.
        return main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && !f.isHidden());
    }

    @Test
    public void profileShowsMaskedDataAndCardState() throws Exception {
        UserInfoData user = CertSteps.passRealName(signUp("13800000401", "abc123"), "李四", "11010119900307123X");
        api().saveNickName("13800000401", "Li").execute();
        // The user is fetched again so that the data opening the screens carries the nickname just
        // saved.
        user = api().getUserInfo("13800000401").execute().body().data;
        ActivityController<PersonInfoActivity> info = openProfile(openMain(user, R.id.linear_mine).get());
        PersonInfoActivity screen = info.get();
        // The card state comes from a lookup of its own; waiting for the not-bound text waits for
        // that answer.
        waitFor(() -> "未绑卡".equals(text(screen, R.id.text_person_bank_card_num)));
        assertEquals("Li", text(screen, R.id.text_person_nickname));
        assertEquals("李四", text(screen, R.id.text_person_name));
        // The id number keeps its first 3 and last 4 characters: an 18-character number shows as 3
        // + 11 stars + 4.
        assertEquals("110***********123X", text(screen, R.id.text_person_id_card_num));
        // The phone keeps its first 3 and last 4 digits: 11 digits show as 3 + 4 stars + 4.
        assertEquals("138****0401", text(screen, R.id.text_person_phone));
        assertEquals(View.GONE, screen.findViewById(R.id.relative_name_not_certificate).getVisibility());

        // a card bound meanwhile shows on return
        api().bankCardSign(json("{\"user_id\":\"" + user.getUserInfoBean().getUserId()
                + "\",\"username\":\"李四\",\"bankcard\":\"6222021234567890123\"}")).execute();
        info.pause().resume();
        waitFor(() -> "已绑卡".equals(text(screen, R.id.text_person_bank_card_num)));
    }

    @Test
    public void uncertifiedRowsAskToCompleteInfoOnTheCertificateTab() throws Exception {
        ActivityController<MainActivity> main = openMain(signUp("13800000402", "abc123"), R.id.linear_mine);
        PersonInfoActivity screen = openProfile(main.get()).get();
        // Without a real name the name is hidden, the id card row asks for certification and the
        // id number is empty.
        assertEquals(View.GONE, screen.findViewById(R.id.text_person_name).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relative_card_not_certificate).getVisibility());
        assertEquals("", text(screen, R.id.text_person_id_card_num));

        Intent toMain = null;
        // The name, id card and bank card rows each open the same dialog, and its confirm starts
        // MainActivity with flag 1.
        for (int row : new int[]{R.id.relative_name_not_certificate, R.id.relative_card_not_certificate,
                R.id.relative_person_bank_card}) {
            screen.findViewById(row).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(text(dialog.getWindow().getDecorView(), R.id.text_dialog_msg).contains("尚未完善"));
            dialog.findViewById(R.id.text_dialog_sure).performClick();
            toMain = next(screen, MainActivity.class);
            assertEquals(1, toMain.getIntExtra("flag", 0));
        }
        // Starting the intent leaves the main screen unchanged; Mine stays shown until the intent
        // is delivered.
        assertTrue(shown(main.get(), MineFragment.class));
        main.newIntent(toMain);
        waitFor(() -> shown(main.get(), CertificateFragment.class));
        assertFalse(shown(main.get(), MineFragment.class));
        assertEquals(R.drawable.bottom_certificate_selected,
                shadowOf(((ImageView) main.get().findViewById(R.id.image_certificate)).getDrawable()).getCreatedFromResId());
    }

    /** Takes a 40 x 30 photo with the sheet's camera and crops it, which starts the upload; the sheet. */
    private static Dialog takeAndCrop(PersonInfoActivity screen) throws Exception {
        screen.findViewById(R.id.relative_person_head).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.button_open_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is expected to write to the URI in EXTRA_OUTPUT, so the test writes a 40 x 30
        // JPEG there before answering.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(photo)) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // The result carries no data intent, because the photo already sits at the URI the screen
        // chose.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop works on the same URI the photo was written to.
        assertEquals(photo, crop.getData());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        return sheet;
    }

    private static int width(ImageView image) {
        // -1 marks a missing or non-bitmap drawable, so the waits below keep polling.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : -1;
    }

    @Test
    public void avatarIsTakenOrPickedCroppedUploadedAndShownOnBothScreens() throws Exception {
        // Camera and read access alone are not enough for the photo file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = openMain(signUp("13800000403", "abc123"), R.id.linear_mine).get();
        ImageView mineHead = tab(main, MineFragment.class).findViewById(R.id.image_person_head);
        PersonInfoActivity screen = openProfile(main).get();
        // The profile screen was started for a result; its intent is kept so that main can be
        // answered later.
        Intent profile = shadowOf(main).getNextStartedActivityForResult().intent;

        // the photo file needs write access to storage too
        screen.findViewById(R.id.relative_person_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_open_camera).performClick();
        // Without write access no camera intent starts and the help dialog shows instead.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("帮助", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog sheet = takeAndCrop(screen);

        waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sheet.isShowing());
        // The server keeps the image at its full width of 40.
        Bitmap stored = BitmapFactory.decodeStream(api().getIconImage("13800000403").execute().body().byteStream());
        assertEquals(40, stored.getWidth());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // both screens show the server's copy, decoded at an eighth of its size
        waitFor(() -> width(screen.findViewById(R.id.image_person_head)) == 5);
        // Answering main's request makes the Mine tab load the new avatar into its header.
        shadowOf(main).receiveResult(profile, Activity.RESULT_OK, null);
        waitFor(() -> width(mineHead) == 5);

        // or picked from the gallery
        screen.findViewById(R.id.relative_person_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_choose_img).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A picked image comes back as the data of the result intent and is passed to the crop
        // unchanged.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop2 = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop2.getAction());
        assertEquals(picked, crop2.getData());

        // a screen left before the upload answers drops the answer
        ActivityController<PersonInfoActivity> left = openProfile(main);
        takeAndCrop(left.get());
        // The screen is destroyed while its upload is in flight; waitForCalls then lets that
        // answer arrive and be handled, and the test passes only if handling it throws nothing.
        left.pause().stop().destroy();
        MainActivityTest.waitForCalls();
    }
}
