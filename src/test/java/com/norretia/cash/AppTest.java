package com.norretia.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.stubserver.StubServer;
import com.norretia.cash.util.HeaderManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Runs the real screens under Robolectric against the stub server, started in-process on a free
 * port of 127.0.0.1 that the base-URL setting points RetrofitManager at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer sServer;

    @BeforeClass
    public static void startServer() {
        TestKeyStore.install();
        sServer = StubServer.start(0);
        System.setProperty("cash.base.url", "http://127.0.0.1:" + sServer.port());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, but every Robolectric test has
     * its own storage folders: the cache is cleared so that each test resolves its own.
     */
    @Before
    public void clearFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Idles the main looper, where Retrofit's callbacks run, until the condition holds. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Registers a new user with the SMS code the server "sent", through the app's ApiService, and
     * keeps the session in HeaderManager as RegisterActivity does.
     */
    protected static UserInfoData signUp(String phone, String password) throws Exception {
        api().sendVerify(phone).execute();
        api().checkVerify(phone, smsCode(phone)).execute();
        Resp<UserInfoData> resp = api().regist(json("{\"phone\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"deviceType\":\"1\"}"), "official").execute().body();
        keepSession(resp.data);
        return resp.data;
    }

    /** Keeps the user's session in HeaderManager, as the app does after a login. */
    protected static void keepSession(UserInfoData data) {
        HeaderManager.getInstance().setAuthKey(data.getAuthKey());
        HeaderManager.getInstance().setSessionId(data.getSessionId());
        HeaderManager.getInstance().setPhone(data.getUserInfoBean().getPhone());
        HeaderManager.getInstance().setStatus(1);
    }

    /** Logs in anew, as on another device, which ends the session the app holds; the new one. */
    protected static UserInfoData newSession(String phone) throws Exception {
        return api().login("password", json("{\"phone\":\"" + phone + "\",\"password\":\"abc123\"}"))
                .execute().body().data;
    }

    /** The SMS code the server last "sent" to the phone. */
    protected static String smsCode(String phone) throws Exception {
        return operator("sms?phone=" + phone).replaceAll(".*\"data\":\"?(\\d+).*", "$1");
    }

    /** Sends an operator command (path and query under /operator/) and returns the answer. */
    protected static String operator(String pathAndQuery) throws Exception {
        URL url = new URL("http://127.0.0.1:" + sServer.port() + "/operator/" + pathAndQuery);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    protected static ApiService api() {
        return RetrofitManager.getInstance().createReq(ApiService.class);
    }

    protected static RequestBody json(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /** A small JPEG picture as a multipart part of that name. */
    protected static MultipartBody.Part jpeg(String part) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return MultipartBody.Part.createFormData(part, part + ".jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()));
    }

    /** The texts of the views of these ids under root, joined by spaces. */
    protected static String text(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() == 0 ? "" : " ").append(((TextView) root.findViewById(id)).getText());
        }
        return s.toString();
    }

    protected static String text(Activity a, int... ids) {
        return text(a.getWindow().getDecorView(), ids);
    }

    protected static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The next screen a starts, waited for, of the expected class. */
    protected static Intent next(Activity a, Class<?> expected) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
