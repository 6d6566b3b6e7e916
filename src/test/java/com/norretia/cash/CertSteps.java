package com.norretia.cash;

import com.norretia.cash.entity.CertificateBean;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Certification steps done straight through ApiService, to set up the server for a screen. */
public final class CertSteps {
    private static final MediaType FORM = MediaType.parse("multipart/form-data");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private CertSteps() {
    }

    private static ApiService api() {
        return RetrofitManager.getInstance().createReq(ApiService.class);
    }

    private static RequestBody text(String s) {
        return RequestBody.create(FORM, s);
    }

    private static MultipartBody.Part jpeg(String part) {
        return MultipartBody.Part.createFormData(part, part + ".jpg", RequestBody.create(FORM, new byte[]{1, 2}));
    }

    /** The operator's card reading, then OCR, verify and liveness: real name passed. */
    public static void passRealName(UserInfoData user, String name, String number) throws Exception {
        String phone = user.getUserInfoBean().getPhone();
        AppTest.operator("idcard?phone=" + phone + "&name=" + URLEncoder.encode(name, "UTF-8") + "&number=" + number);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("user_id", text(user.getUserInfoBean().getUserId()));
        for (String flag : new String[]{"1", "2"}) {
            map.put("flag", text(flag));
            api().ocrIDCard(map, jpeg("file")).execute();
        }
        map.remove("flag");
        map.put("idcard_name", text(name));
        map.put("idcard_number", text(number));
        api().verifyIDCard(map, jpeg("image")).execute();
        map.put("delta", text("d"));
        api().verifyLive(map, jpeg("image_best")).execute();
    }

    /** The personal-info form with the first key of every dictionary. */
    public static void fillInfo() throws Exception {
        String body = "{\"work\":\"1\",\"address\":\"1\",\"addressDetail\":\"a\",\"marriage\":\"1\","
                + "\"contactOneRelationship\":\"父母\",\"contactOneName\":\"a\",\"contactOnePhone\":\"13900000000\","
                + "\"contactSecondRelationship\":\"朋友\",\"contactSecondName\":\"b\",\"contactSecondPhone\":\"13900000001\"}";
        api().editUserInfo(RequestBody.create(JSON, body)).execute();
    }

    public static void passOperator() throws Exception {
        api().checkOperatorAuth(RequestBody.create(JSON, "{}")).execute();
    }

    public static void submitAlipay(UserInfoData user) throws Exception {
        api().submitAlipay(RequestBody.create(JSON, "{\"user_id\":\"" + user.getUserInfoBean().getUserId()
                + "\",\"username\":\"a@b.c\",\"password\":\"p\"}")).execute();
    }

    /** The code the server now gives the certificate type. */
    public static String code(UserInfoData user, String type) throws Exception {
        RequestBody body = RequestBody.create(JSON, "{\"mobile\":\"" + user.getUserInfoBean().getPhone() + "\"}");
        for (CertificateBean bean : api().authStatus(body).execute().body().data) {
            if (type.equals(bean.getType())) {
                return bean.getCode();
            }
        }
        return null;
    }

    /** The user as the server has it now. */
    public static UserInfoData reload(UserInfoData user) throws Exception {
        return api().getUserInfo(user.getUserInfoBean().getPhone()).execute().body().data;
    }
}
