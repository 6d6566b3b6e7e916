package com.norretia.cash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norretia.cash.entity.OrderBean;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;

import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Users in loan states, reached through the app's ApiService and operator commands. */
public abstract class LoanAppTest extends AppTest {

    protected static ApiService api() {
        return RetrofitManager.getInstance().createReq(ApiService.class);
    }

    protected static RequestBody json(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /** Signs up and passes real name, personal info and carrier; Alipay submitted, and passed if asked. */
    protected static UserInfoData certified(String phone, boolean alipayPassed) throws Exception {
        signUp(phone, "abc123");
        ApiService api = api();
        operator("idcard?phone=" + phone + "&name=Lin&number=110101199001011234");
        Map<String, RequestBody> p = new HashMap<>();
        p.put("flag", RequestBody.create(null, "1"));
        p.put("idcard_name", RequestBody.create(null, "Lin"));
        p.put("idcard_number", RequestBody.create(null, "110101199001011234"));
        api.ocrIDCard(p, image("file")).execute();
        api.verifyIDCard(p, image("image")).execute();
        api.verifyLive(p, image("image_best")).execute();
        api.editUserInfo(json("{\"work\":\"1\",\"address\":\"1\",\"addressDetail\":\"a\",\"marriage\":\"1\","
                + "\"contactOneRelationship\":\"1\",\"contactOneName\":\"a\",\"contactOnePhone\":\"13000000000\","
                + "\"contactSecondRelationship\":\"2\",\"contactSecondName\":\"b\","
                + "\"contactSecondPhone\":\"13000000001\"}")).execute();
        api.checkOperatorAuth(json("{\"mobile\":\"" + phone + "\"}")).execute();
        api.submitAlipay(json("{\"username\":\"a@b.cn\",\"password\":\"p\"}")).execute();
        if (alipayPassed) {
            operator("alipay?phone=" + phone + "&action=pass");
        }
        return api.getUserInfo(phone).execute().body().data;
    }

    protected static void bindCard(UserInfoData user) throws Exception {
        api().bankCardSign(json("{\"user_id\":\"" + user.getUserInfoBean().getUserId()
                + "\",\"bankcard\":\"6222020000000000001\"}")).execute();
    }

    /** A 1000 / 7-day order, reviewed by the operator as asked (e.g. "approve&loanDate=...", or null). */
    protected static OrderBean order(UserInfoData user, String... reviews) throws Exception {
        OrderBean o = api().createOrder(json("{\"loanAmount\":1000,\"loanPeriod\":7}")).execute().body().data;
        for (String review : reviews) {
            operator("order?orderId=" + o.getOrderId() + "&action=" + review);
        }
        return api().getOrderDetail(o.getOrderId()).execute().body().data;
    }

    private static MultipartBody.Part image(String name) {
        return MultipartBody.Part.createFormData(name, "a.jpg", RequestBody.create(null, new byte[]{1, 2}));
    }

    /** The message of the latest dialog; clicks its "确定" when asked. */
    protected static String dialogMessage(boolean confirm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String msg = ((TextView) dialog.findViewById(R.id.text_dialog_msg)).getText().toString();
        if (confirm) {
            dialog.findViewById(R.id.text_dialog_sure).performClick();
        }
        return msg;
    }

    protected static String text(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() == 0 ? "" : " ").append(((TextView) a.findViewById(id)).getText());
        }
        return s.toString();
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
