package com.norretia.cash;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norretia.cash.activity.MainActivity;
import com.norretia.cash.entity.UserInfoData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers for the message and profile screens' tests: tabs, following a click. */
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

    /** Clicks the view and opens the screen it started, as the system would. */
    protected static <T extends Activity> ActivityController<T> start(Activity from, View clicked, Class<T> type) {
        clicked.performClick();
        return Robolectric.buildActivity(type, next(from, type)).setup();
    }

    protected static <T extends Activity> T follow(Activity from, View clicked, Class<T> type) {
        return start(from, clicked, type).get();
    }
}
