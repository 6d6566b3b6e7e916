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
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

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
    protected static <T extends Activity> ActivityController<T> start(Activity from, View clicked, Class<T> type) {
        clicked.performClick();
        return Robolectric.buildActivity(type, next(from, type)).setup();
    }

    protected static <T extends Activity> T follow(Activity from, View clicked, Class<T> type) {
        return start(from, clicked, type).get();
    }

    protected static ApiService api() {
        return RetrofitManager.getInstance().createReq(ApiService.class);
    }

    /** A small JPEG picture as a multipart part of that name. */
    protected static MultipartBody.Part jpeg(String part) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return MultipartBody.Part.createFormData(part, part + ".jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()));
    }

    /**
     * Passes the user's real name through the app's calls (ID card read, verified, liveness), and
     * returns the user's data as the server now gives it.
     */
    protected static UserInfoData realName(UserInfoData user, String name, String number) throws Exception {
        String phone = user.getUserInfoBean().getPhone();
        operator("idcard?phone=" + phone + "&name=" + URLEncoder.encode(name, "UTF-8") + "&number=" + number);
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("flag", RequestBody.create(MediaType.parse("text/plain"), "1"));
        api().ocrIDCard(parts, jpeg("file")).execute();
        parts.put("idcard_name", RequestBody.create(MediaType.parse("text/plain"), name));
        parts.put("idcard_number", RequestBody.create(MediaType.parse("text/plain"), number));
        api().verifyIDCard(parts, jpeg("image")).execute();
        api().verifyLive(parts, jpeg("image_best")).execute();
        return api().getUserInfo(phone).execute().body().data;
    }
}
