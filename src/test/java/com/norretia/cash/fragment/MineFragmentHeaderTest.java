/*
 * Checks the header of the mine tab through three account states: a fresh sign-up, then a
 * real-name check plus an avatar upload, then a saved nickname. Each state opens a new
 * MainActivity with the current user data and polls until the server's answer has filled the
 * header views, because the tab loads it asynchronously.
 */
package com.norretia.cash.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.norretia.cash.CertSteps;
import com.norretia.cash.R;
import com.norretia.cash.ScreenTest;
import com.norretia.cash.activity.MainActivity;
import com.norretia.cash.entity.UserInfoData;

import org.junit.Test;

public class MineFragmentHeaderTest extends ScreenTest {

    @Test
    public void headerShowsNameMaskedPhoneAvatarAndCredit() throws Exception {
        UserInfoData user = signUp("13800000301", "abc123");
        MainActivity main = openMain(user, R.id.linear_mine).get();
        // clear the layout's picture before the server's answer, to see what the answer sets
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                ((ImageView) v.findViewById(R.id.image_person_head)).setImageDrawable(null);
            }
        }, false);
        View tab = tab(main, MineFragment.class);
        ImageView head = tab.findViewById(R.id.image_person_head);
        // Waits for both the loan amount and a drawable, so the assertions below run after the
        // server answer has been applied.
        waitFor(() -> "3000".equals(text(tab, R.id.text_loan_amount)) && head.getDrawable() != null);
        // An account with no avatar on the server gets the bundled pic_head resource.
        assertEquals(R.drawable.pic_head, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertEquals("您好，", text(tab, R.id.text_mine_name));
        // The first three and last four digits are kept: 13800000301 becomes 138****0301.
        assertEquals("138****0301", text(tab, R.id.text_mine_phone));

        // with a real name and an avatar on the server
        user = CertSteps.passRealName(user, "张三", "110101199003071234");
        api().changeHeadIcon("13800000301", jpeg("file")).execute();
        View tab2 = tab(openMain(user, R.id.linear_mine).get(), MineFragment.class);
        ImageView head2 = tab2.findViewById(R.id.image_person_head);
        // A downloaded avatar is a BitmapDrawable that was not created from pic_head. Waiting for
        // one proves the server image replaced the default.
        waitFor(() -> head2.getDrawable() instanceof BitmapDrawable
                && shadowOf(head2.getDrawable()).getCreatedFromResId() != R.drawable.pic_head);
        assertEquals("您好，张三", text(tab2, R.id.text_mine_name));

        // a nickname comes first
        api().saveNickName("13800000301", "Bob").execute();
        // Re-fetched so the activity's intent carries the nickname. It is shown bare ("Bob"), in
        // place of the greeting with the real name.
        user = api().getUserInfo("13800000301").execute().body().data;
        assertEquals("Bob", text(tab(openMain(user, R.id.linear_mine).get(), MineFragment.class), R.id.text_mine_name));
    }
}
