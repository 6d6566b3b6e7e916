package com.norretia.cash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norretia.cash.activity.MainActivity;
import com.norretia.cash.entity.UserInfoData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers for the message and profile screens' tests: tabs, texts, following a click. */
public abstract class ScreenTest extends AppTest {

    /** MainActivity of a user, with the tab whose button has the given id shown. */
    protected static ActivityController<MainActivity> openMain(UserInfoData user, int tabId) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), user)).setup();
        main.get().findViewById(tabId).performClick();
        return main;
    }

    /** The view of the activity's fragment of that type, once created. */
    protected static View tab(Activity main, Class<? extends Fragment> type) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> (found[0] = ((MainActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().orElse(null)) != null && found[0].getView() != null);
        return found[0].getView();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The next screen the activity started, of that type. */
    protected static Intent next(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks the view and opens the screen it started, as the system would. */
    protected static <T extends Activity> T follow(Activity from, View clicked, Class<T> type) {
        clicked.performClick();
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }
}
