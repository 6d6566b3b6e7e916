package com.norretia.cash;

import static com.norretia.cash.AppTest.api;
import static com.norretia.cash.AppTest.jpeg;
import static com.norretia.cash.AppTest.json;

import com.norretia.cash.entity.CertificateBean;
import com.norretia.cash.entity.UserInfoData;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/** Certification steps done straight through ApiService, to set up the server for a screen. */
public final class CertSteps {

    private CertSteps() {
    }

    /**
     * The operator's card reading, then OCR of both sides, verify and liveness: real name passed.
     * Returns the user as the server now has it.
     */
    public static UserInfoData passRealName(UserInfoData user, String name, String number) throws Exception {
        AppTest.operator("idcard?phone=" + user.getUserInfoBean().getPhone() + "&name="
                + URLEncoder.encode(name, "UTF-8") + "&number=" + number);
        Map<String, RequestBody> map = new HashMap<>();
        for (String flag : new String[]{"1", "2"}) {
            map.put("flag", RequestBody.create(null, flag));
            api().ocrIDCard(map, jpeg("file")).execute();
        }
        map.put("idcard_name", RequestBody.create(null, name));
        map.put("idcard_number", RequestBody.create(null, number));
        api().verifyIDCard(map, jpeg("image")).execute();
        api().verifyLive(map, jpeg("image_best")).execute();
        return reload(user);
    }

    /** The personal-info form with the first key of every dictionary. */
    public static void fillInfo() throws Exception {
        api().editUserInfo(json("{work:1,address:1,addressDetail:a,marriage:1,contactOneRelationship:a,"
                + "contactOneName:a,contactOnePhone:1,contactSecondRelationship:b,contactSecondName:b,"
                + "contactSecondPhone:2}")).execute();
    }

    public static void passOperator() throws Exception {
        api().checkOperatorAuth(json("{}")).execute();
    }

    public static void submitAlipay() throws Exception {
        api().submitAlipay(json("{username:'a@b.c',password:p}")).execute();
    }

    /** The code the server now gives the certificate type. */
    public static String code(String type) throws Exception {
        for (CertificateBean bean : api().authStatus(json("{}")).execute().body().data) {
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
