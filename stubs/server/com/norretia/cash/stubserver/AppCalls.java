/*
 * Registers the app's routes on a StubServer; each lambda reads request params through r.p, reads
 * or changes the shared Store in s.mStore, and answers with r.ok, r.fail, r.text, r.json or
 * r.send. Routes added with s.open never touch r.user, while those added with s.route work on
 * r.user, the Store.User of the call. Several routes need earlier calls first: register and SMS
 * login take the checked code that verify/check stored, and each code serves only once. ID verify
 * needs an OCR read, live verify needs ID verify or an earlier real name, and order/create needs
 * every certificate, a bound bank card and no open order.
 */
package com.norretia.cash.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The app's calls, one route per ApiService method, under the paths ApiService declares. Every
 * answer comes from the Store; a rule the app relies on is refused with code != 200 and a text.
 */
final class AppCalls {

    /** Constants.PATH_EDIT_USER_INFO of the app (the server uses no app classes). */
    static final String PATH_EDIT_USER_INFO = "/cash-account/user/account/userInfo/edit/";

    /** The personal-info form (CompleteInfoActivity), every field required. */
    static final String[] FORM_KEYS = {"work", "address", "addressDetail", "marriage",
            "contactOneRelationship", "contactOneName", "contactOnePhone",
            "contactSecondRelationship", "contactSecondName", "contactSecondPhone"};

    private AppCalls() {
    }

    static void register(StubServer s) {
        final Store st = s.mStore;

        // ---------- accounts ----------

        s.open("/cash-account/user/phone/check", r -> {
            String phone = r.p("phone", "");
            if (phone.matches("1\\d{10}")) {
                r.ok(st.mUsers.containsKey(phone));
            } else {
                r.fail(400, "请输入正确的手机号");
            }
        });

        s.open("/cash-account/verify/send", r -> {
            String phone = r.p("phone", "");
            if (!phone.matches("1\\d{10}")) {
                r.text("fail");
                return;
            }
            String code = st.sixDigits();
            st.mSmsCodes.put(phone, code);
            st.mCheckedCodes.remove(phone);
            // the SMS "reaches the phone" here
            System.out.println("[stub-server] SMS to " + phone + ": 验证码 " + code);
            r.text("success");
        });

        s.open("/cash-account/verify/check", r -> {
            String phone = r.p("phone", "");
            String code = st.mSmsCodes.get(phone);
            boolean right = code != null && code.equals(r.p("code"));
            if (right) {
                st.mCheckedCodes.put(phone, true);
            }
            r.text(right ? "success" : "fail");
        });

        s.open("/cash-account/user/regist", r -> {
            String phone = r.p("phone", "");
            String password = r.p("password", "");
            if (st.mUsers.containsKey(phone)) {
                r.fail(400, "该手机号已注册，请直接登录");
            } else if (st.mCheckedCodes.remove(phone) == null) {
                r.fail(400, "短信验证码未验证");
            } else if (password.isEmpty()) {
                r.fail(400, "密码不能为空");
            } else {
                Store.User u = new Store.User();
                u.phone = phone;
                u.password = password;
                u.userId = st.nextId();
                u.registDate = Store.now();
                st.mUsers.put(phone, u);
                st.mSmsCodes.remove(phone);
                r.ok(st.newSession(u));
            }
        });

        s.open("/cash-account/user/login", r -> {
            String phone = r.p("phone", "");
            String password = r.p("password", "");
            Store.User u = st.mUsers.get(phone);
            if (u == null) {
                r.fail(400, "该手机号尚未注册");
            } else if ("message".equals(r.p("check_style"))) {
                if (st.mCheckedCodes.remove(phone) == null) {
                    r.fail(400, "短信验证码未验证");
                    return;
                }
                // the SMS login of a forgotten password sets the password typed with it
                if (!password.isEmpty()) {
                    u.password = password;
                }
                st.mSmsCodes.remove(phone);
                r.ok(st.newSession(u));
            } else if (!u.password.equals(password)) {
                r.fail(400, "密码错误");
            } else {
                r.ok(st.newSession(u));
            }
        });

        s.route("/cash-account/user/info", r -> r.ok(st.userInfoData(r.user)));

        s.route("/cash-account/user/nickname/save", r -> {
            String name = r.p("nickName", "").trim();
            if (name.isEmpty()) {
                r.fail(400, "昵称不能为空");
                return;
            }
            r.user.nickName = name;
            r.ok(st.userInfoBean(r.user));
        });

        s.route("/cash-account/user/icon", r -> {
            byte[] icon = r.user.icon;
            r.send(200, icon == null ? null : "image/jpeg", icon == null ? new byte[0] : icon);
        });

        s.route("/cash-account/user/icon/change", r -> {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) {
                r.fail(400, "头像上传失败");
                return;
            }
            r.user.icon = file;
            r.ok(null);
        });

        s.open("/cash-account/version/check", r -> {
            int client = Integer.parseInt(r.p("versionCode", "0"));
            JsonObject v = new JsonObject();
            v.addProperty("versionCode", st.mVersionCode);
            v.addProperty("versionName", st.mVersionName);
            v.addProperty("hasNewest", st.mVersionCode > client);
            v.addProperty("needUpdate", st.mVersionCode > client && st.mForceUpdate);
            v.addProperty("desc", st.mVersionDesc);
            v.addProperty("downloadAddress", s.baseUrl() + "/download/app-" + st.mVersionCode + ".apk");
            r.ok(v);
        });

        // the app package that downloadAddress names: some bytes made from the version
        s.open("/download", r -> {
            byte[] apk = new byte[64 * 1024];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) (i * 31 + st.mVersionCode);
            }
            r.send(200, "application/vnd.android.package-archive", apk);
        });

        // ---------- certificates ----------

        s.route("/cash-account/auth/status", r -> r.ok(st.certificates(r.user)));

        s.route("/cash-account/auth/idcard/ocr", r -> {
            Store.User u = r.user;
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) {
                r.fail(400, "请上传身份证照片");
                return;
            }
            boolean card = u.cardName != null;
            if ("1".equals(r.p("flag"))) {
                u.frontRead = card;
                u.readName = card ? u.cardName : "";
                u.readNumber = card ? u.cardNumber : "";
            } else if ("2".equals(r.p("flag"))) {
                // both sides are read once the back follows the front
                if (!u.frontRead || !card) {
                    u.readName = "";
                    u.readNumber = "";
                }
            } else {
                r.fail(400, "参数错误");
                return;
            }
            u.idChecked = false;
            JsonObject o = new JsonObject();
            o.addProperty("name", u.readName);
            o.addProperty("idCardNumber", u.readNumber);
            r.ok(o);
        });

        s.route("/cash-account/auth/idcard/verify", r -> {
            Store.User u = r.user;
            if (u.readName.isEmpty() || u.readNumber.isEmpty()) {
                r.fail(300, "未识别到身份信息，请重新拍摄");
            } else if (u.readName.equals(r.p("idcard_name")) && u.readNumber.equals(r.p("idcard_number"))) {
                u.idChecked = true;
                r.ok(null);
            } else {
                r.fail(400, "身份信息与证件不一致");
            }
        });

        s.route("/cash-account/auth/live/verify", r -> {
            Store.User u = r.user;
            String name = r.p("idcard_name", "");
            String number = r.p("idcard_number", "");
            byte[] face = r.files.get("image_best");
            boolean read = u.idChecked && name.equals(u.readName) && number.equals(u.readNumber);
            boolean known = u.realName == 2 && name.equals(u.idName) && number.equals(u.idNumber);
            if (face == null || face.length == 0) {
                r.fail(400, "未获取到活体照片");
            } else if (!read && !known) {
                r.fail(400, "身份信息校验未通过");
            } else {
                u.idName = name;
                u.idNumber = number;
                u.realName = 2;
                r.ok(null);
            }
        });

        s.route(PATH_EDIT_USER_INFO, r -> {
            for (String key : FORM_KEYS) {
                if (r.p(key, "").isEmpty()) {
                    r.fail(400, "请完善个人信息");
                    return;
                }
            }
            for (String type : new String[]{"work", "address", "marriage"}) {
                if (!Store.isDictKey(type, r.p(type))) {
                    r.fail(400, "个人信息选项不正确");
                    return;
                }
            }
            r.user.info = r.json;
            r.user.information = 2;
            r.ok(null);
        });

        s.route("/cash-account/auth/operator/check", r -> {
            if (r.user.realName != 2) {
                r.fail(400, "请先完成实名认证");
                return;
            }
            if (r.user.carrierPending) {
                r.ok(0);
                return;
            }
            r.user.operator = 2;
            r.ok(1);
        });

        s.route("/cash-account/auth/alipay/submit", r -> {
            Store.User u = r.user;
            String account = r.p("username", "");
            if (account.isEmpty() || r.p("password", "").isEmpty()) {
                r.fail(400, "请输入支付宝账号和密码");
            } else if (u.alipayStatus != 0 && u.alipayStatus != 3) {
                r.fail(400, u.alipayStatus == 2 ? "支付宝审核已被拒绝" : "支付宝账号已提交");
            } else {
                u.alipayAccount = account;
                u.alipayTime = Store.now();
                u.alipayReason = "";
                u.alipayPassTime = "";
                u.alipayStatus = 1;
                u.zhima = 2;
                r.ok(null);
            }
        });

        s.route("/cash-account/auth/alipay/status", r -> r.ok(st.alipayStatus(r.user)));

        s.open("/cash-account/dict", r -> r.json(Store.dict(r.p("type", ""))));

        // ---------- loans ----------

        s.open("/cash-account/loan/rate", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("min", Store.MIN);
            o.addProperty("calculation", Store.CREDIT);
            o.addProperty("weekComprehensiveRate", Store.RATE);
            r.ok(o);
        });

        s.route("/cash-account/loan/products", r -> {
            JsonArray a = new JsonArray();
            for (int period : Store.PERIODS) {
                for (int amount : Store.AMOUNTS) {
                    double fee = Store.fee(amount);
                    JsonObject o = new JsonObject();
                    o.addProperty("limit", Store.CREDIT);
                    o.addProperty("isShow", amount <= Store.CREDIT ? 1 : 0);
                    o.addProperty("loanAmount", amount);
                    o.addProperty("loanPeriod", period);
                    o.addProperty("feeAmount", Store.money(fee));
                    o.addProperty("receivedAmount", Store.money(amount - fee));
                    o.addProperty("shouldPay", Store.money(amount));
                    a.add(o);
                }
            }
            r.ok(a);
        });

        s.route("/cash-account/order/create", r -> {
            Store.User u = r.user;
            List<Store.Order> open = st.orders(u, false);
            double amount = Double.parseDouble(r.p("loanAmount", "0"));
            int period = (int) Double.parseDouble(r.p("loanPeriod", "0"));
            if (!open.isEmpty()) {
                r.fail(400, open.get(0).status == 2 ? "您暂时无法借款，请稍后再试" : "已有订单正在进行中，请勿重新操作！");
            } else if (!st.allPassed(u)) {
                r.fail(400, "请先完成全部认证");
            } else if (u.bankname.isEmpty()) {
                r.fail(400, "请先绑定银行卡");
            } else if (amount < Store.MIN || amount > Store.CREDIT || amount % 100 != 0
                    || (period != 7 && period != 14)) {
                r.fail(400, "借款金额或期限不正确");
            } else {
                Store.Order o = new Store.Order();
                o.orderId = st.nextId();
                o.userId = u.userId;
                o.amount = (int) amount;
                o.period = period;
                o.fee = Store.fee(o.amount);
                o.received = o.amount - o.fee;
                o.created = Store.today();
                st.mOrders.put(o.orderId, o);
                r.ok(st.orderBean(o));
            }
        });

        s.route("/cash-account/order/processing", r -> r.ok(orderList(st, st.orders(r.user, false))));

        s.route("/cash-account/order/end", r -> r.ok(orderList(st, st.orders(r.user, true))));

        s.route("/cash-account/order/detail", r -> {
            Store.Order o = st.mOrders.get(r.p("orderId", ""));
            if (o == null || !o.userId.equals(r.user.userId)) {
                r.fail(404, "订单不存在");
                return;
            }
            r.ok(st.orderBean(o));
        });

        // ---------- bank card ----------

        s.route("/cash-account/bankcard/find", r -> r.ok(st.bankCardInfo(r.user)));

        s.route("/cash-account/bankcard/sign", r -> {
            Store.User u = r.user;
            String card = r.p("bankcard", "").replace(" ", "");
            String bank = Store.bankName(card);
            if (u.realName != 2) {
                r.fail(400, "请先完成实名认证");
            } else if (!card.matches("\\d{16,19}")) {
                r.fail(400, "银行卡号格式不正确");
            } else if (bank == null) {
                r.fail(400, "暂不支持该银行的银行卡");
            } else if (!u.bankname.isEmpty()) {
                r.fail(400, "已绑定银行卡，请先解绑");
            } else {
                u.bankcard = card;
                u.bankname = bank;
                r.ok(null);
            }
        });

        s.route("/cash-account/bankcard/delete", r -> {
            Store.User u = r.user;
            if (u.bankname.isEmpty() || !u.bankcard.equals(r.p("bankcard"))) {
                r.fail(400, "未找到该银行卡");
            } else if (!st.orders(u, false).isEmpty() && st.orders(u, false).get(0).status != 2) {
                r.fail(400, "有借款正在进行中，暂不能解绑");
            } else {
                u.bankcard = "";
                u.bankname = "";
                r.ok(null);
            }
        });

        // ---------- repay and renewal ----------

        s.route("/cash-account/pay/repay", r -> {
            Store.Order o = st.mOrders.get(r.p("oid_business", ""));
            JsonObject j = new JsonObject();
            if (o == null || !o.userId.equals(r.user.userId) || o.status != 4) {
                j.addProperty("code", "400");
                j.addProperty("error", "该订单当前无需还款");
            } else {
                j.addProperty("code", "200");
                j.addProperty("msg", "success");
                j.addProperty("data", st.payOrder(o.orderId, "repay", o.amount + st.penalty(o)));
            }
            r.json(j);
        });

        s.route("/cash-account/pay/renewal/info", r -> {
            Store.Order o = st.mOrders.get(r.p("oid_business", ""));
            if (o == null || !o.userId.equals(r.user.userId) || o.status != 4) {
                r.fail(400, "该订单当前不能续借");
                return;
            }
            Store.Renewal n = new Store.Renewal();
            n.renewId = st.nextId();
            n.orderId = o.orderId;
            n.period = o.period;
            n.fee = Store.fee(o.amount);
            n.penalty = st.penalty(o);
            n.applied = Store.today();
            n.endDate = n.applied.plusDays(n.period);
            st.mRenewals.put(n.renewId, n);
            r.ok(st.renewalBean(n));
        });

        s.route("/cash-account/pay/renewal", r -> {
            Store.Renewal n = st.mRenewals.get(r.p("renew_id", ""));
            Store.Order o = n == null ? null : st.mOrders.get(n.orderId);
            if (o == null || !o.userId.equals(r.user.userId) || o.status != 4) {
                r.fail(400, "续借信息已失效，请重新获取");
                return;
            }
            r.ok(st.payOrder(n.renewId, "renewal", n.fee + n.penalty));
        });

        s.route("/cash-account/pay/query", r -> {
            Store.Payment p = st.mPayments.get(r.p("oid_business", ""));
            if (p == null) {
                r.fail(404, "没有这笔支付");
            } else if (p.state == 0) {
                r.fail(801, "支付结果通知中");
            } else if (p.state == 1) {
                JsonObject o = new JsonObject();
                o.addProperty("code", 800);
                o.addProperty("msg", "支付成功");
                r.json(o);
            } else {
                r.fail(802, "支付失败");
            }
        });

        // ---------- messages and others ----------

        s.route("/cash-account/notice/status", r -> r.ok(st.noticeStatus(r.user)));

        s.route("/cash-account/notice/list", r -> {
            List<Store.Msg> list = st.visible(st.mNotices, r.user);
            r.user.noticesRead = list.size();
            r.ok(Store.msgList(list));
        });

        s.route("/cash-account/annc/list", r -> {
            r.user.anncsRead = st.mAnncs.size();
            r.ok(Store.msgList(st.mAnncs));
        });

        s.route("/cash-account/advice/upload", r -> {
            String type = r.p("type", "");
            String content = r.p("content", "").trim();
            if (type.isEmpty() || content.isEmpty()) {
                r.fail(400, type.isEmpty() ? "请选择建议类型" : "建议内容不能为空");
                return;
            }
            System.out.println("[stub-server] advice from " + r.user.phone + " (" + type + "): " + content);
            r.user.advice = r.json;
            r.ok(null);
        });
    }

    private static JsonArray orderList(Store st, List<Store.Order> list) {
        JsonArray a = new JsonArray();
        for (Store.Order o : list) {
            a.add(st.orderBean(o));
        }
        return a;
    }
}
