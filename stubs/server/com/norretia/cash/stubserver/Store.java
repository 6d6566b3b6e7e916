package com.norretia.cash.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The stub server's state, all in memory, and the JSON views of it in the shape the app's
 * entities read (field names = wire keys).
 */
final class Store {

    // Loan rule, as LoanFragment shows it: amounts from MIN to CREDIT in steps of 100,
    // fee = amount x RATE / 10000.
    static final int MIN = 500;
    static final int CREDIT = 3000;
    static final int RATE = 300;
    static final int[] AMOUNTS = {800, 1500, 2000, 2500, 3000};
    static final int[] PERIODS = {7, 14};
    /** Overdue penalty per day, per 10000 of the amount (capped at the amount). */
    static final int PENALTY_RATE = 100;
    /** Days a refused order keeps the user from borrowing again. */
    static final int REJECT_DAYS = 7;

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class User {
        String phone, password, userId, nickName = "", registDate;
        String authKey, sessionId;
        byte[] icon;
        // certificate codes: 0 none, 1 expired, 2 passed
        int realName, information, operator, zhima;
        // the carrier's data is still being gathered: the operator check answers 0 (not finished)
        boolean carrierPending;
        // what the ID card reads (set by the operator), what OCR has read, what was verified
        String cardName, cardNumber;
        boolean frontRead, idChecked;
        String readName = "", readNumber = "";
        String idName = "", idNumber = "";
        JsonObject info;
        // the last feedback as sent (user_id, type, content)
        JsonObject advice;
        // Alipay review: 0 not submitted, 1 reviewing, 2 refused, 3 not passed, 4 passed
        String alipayAccount = "", alipayTime = "", alipayReason = "", alipayPassTime = "";
        int alipayStatus;
        String bankcard = "", bankname = "";
        int noticesRead, anncsRead;
    }

    static final class Order {
        String orderId, userId;
        int amount, period, status = 1;
        double fee, received;
        LocalDate created, loanDate, repayDate, repaidDate, reviewDate;
    }

    static final class Renewal {
        String renewId, orderId;
        int period;
        double fee, penalty;
        LocalDate applied, endDate;
    }

    /** A payment asked for by the app, keyed by the business id the app polls with. */
    static final class Payment {
        String id;
        int state; // 0 notice pending, 1 paid, 2 refused
    }

    static final class Msg {
        int id;
        String phone; // null: for every user
        String title, content, picUrl, articleUrl, time;
    }

    final SecureRandom mRandom = new SecureRandom();
    final Map<String, User> mUsers = new LinkedHashMap<>();
    final Map<String, String> mSmsCodes = new HashMap<>();
    final Map<String, Boolean> mCheckedCodes = new HashMap<>();
    final Map<String, Order> mOrders = new LinkedHashMap<>();
    final Map<String, Renewal> mRenewals = new HashMap<>();
    final Map<String, Payment> mPayments = new LinkedHashMap<>();
    final List<Msg> mNotices = new ArrayList<>();
    final List<Msg> mAnncs = new ArrayList<>();
    int mSeq = 100000;
    // latest app version; the app itself is 107
    int mVersionCode = 107;
    String mVersionName = "1.0.7", mVersionDesc = "";
    boolean mForceUpdate;

    String nextId() {
        return String.valueOf(++mSeq);
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String day(LocalDate d) {
        return d == null ? "" : d.format(DAY);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static double fee(int amount) {
        return Math.round(amount * RATE / 100.0) / 100.0;
    }

    // ---------- accounts and sessions ----------

    User sessionUser(String authKey, String sessionId) {
        if (authKey == null || sessionId == null) {
            return null;
        }
        for (User u : mUsers.values()) {
            if (authKey.equals(u.authKey) && sessionId.equals(u.sessionId)) {
                return u;
            }
        }
        return null;
    }

    User userById(String userId) {
        for (User u : mUsers.values()) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** A new session for the user; the one before it is no longer live. */
    JsonObject newSession(User u) {
        u.authKey = UUID.randomUUID().toString().replace("-", "");
        u.sessionId = UUID.randomUUID().toString().replace("-", "");
        return userInfoData(u);
    }

    JsonObject userInfoData(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("authKey", u.authKey);
        o.addProperty("sessionId", u.sessionId);
        o.add("userInfoBean", userInfoBean(u));
        o.add("idInfoBean", idInfoBean(u));
        return o;
    }

    JsonObject userInfoBean(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("phone", u.phone);
        o.addProperty("userName", u.nickName);
        o.addProperty("registDate", u.registDate);
        return o;
    }

    JsonObject idInfoBean(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("name", u.idName);
        o.addProperty("idCardNumber", u.idNumber);
        return o;
    }

    // ---------- certificates ----------

    JsonArray certificates(User u) {
        JsonArray a = new JsonArray();
        a.add(certificate("realName", u.realName));
        a.add(certificate("information", u.information));
        a.add(certificate("operator", u.operator));
        JsonObject zhima = certificate("zhima", u.zhima);
        JsonObject data = new JsonObject();
        data.addProperty("status", u.alipayStatus);
        zhima.add("data", data);
        a.add(zhima);
        return a;
    }

    private static JsonObject certificate(String type, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("code", String.valueOf(code));
        return o;
    }

    JsonObject alipayStatus(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("username", u.alipayAccount);
        o.addProperty("createTime", u.alipayTime);
        o.addProperty("reason", u.alipayReason);
        o.addProperty("status", u.alipayStatus);
        o.addProperty("passtime", u.alipayPassTime);
        return o;
    }

    boolean allPassed(User u) {
        return u.realName == 2 && u.information == 2 && u.operator == 2 && u.zhima == 2 && u.alipayStatus == 4;
    }

    // ---------- orders ----------

    List<Order> orders(User u, boolean ended) {
        List<Order> list = new ArrayList<>();
        for (Order o : mOrders.values()) {
            if (!o.userId.equals(u.userId)) {
                continue;
            }
            boolean over = o.status == 5
                    || (o.status == 2 && today().isAfter(o.reviewDate.plusDays(REJECT_DAYS)));
            if (ended ? o.status == 5 : !over) {
                list.add(o);
            }
        }
        return list;
    }

    long overdueDays(Order o) {
        return o.status == 4 ? Math.max(0, ChronoUnit.DAYS.between(o.repayDate, today())) : 0;
    }

    /** Grows by the day while overdue, up to the amount itself. */
    double penalty(Order o) {
        return Math.min(o.amount, Math.round(o.amount * PENALTY_RATE * overdueDays(o) / 100.0) / 100.0);
    }

    JsonObject orderBean(Order o) {
        long overdue = overdueDays(o);
        double penalty = penalty(o);
        LocalDate repay = o.repayDate != null ? o.repayDate : o.created.plusDays(o.period);
        JsonObject j = new JsonObject();
        j.addProperty("orderId", o.orderId);
        j.addProperty("loanAmount", String.valueOf(o.amount));
        j.addProperty("loanPeriod", String.valueOf(o.period));
        j.addProperty("loanStatus", o.status);
        j.addProperty("feeAmount", money(o.fee));
        j.addProperty("receivedAmount", money(o.received));
        j.addProperty("shouldPay", money(o.amount + penalty));
        j.addProperty("loanDate", day(o.loanDate));
        j.addProperty("repayDate", day(repay));
        j.addProperty("repayDateReal", day(o.repaidDate));
        j.addProperty("isOverdue", overdue > 0 ? 1 : 0);
        j.addProperty("overDueDay", String.valueOf(overdue));
        j.addProperty("beforeRepayDay",
                String.valueOf(Math.max(0, ChronoUnit.DAYS.between(today(), repay))));
        j.addProperty("penaltInterest", money(penalty));
        return j;
    }

    JsonObject renewalBean(Renewal r) {
        JsonObject j = new JsonObject();
        j.addProperty("renew_id", r.renewId);
        j.addProperty("applicationTime", day(r.applied));
        j.addProperty("loanPeriod", String.valueOf(r.period));
        j.addProperty("endTime", day(r.endDate));
        j.addProperty("renewPrincipal", String.valueOf(mOrders.get(r.orderId).amount));
        j.addProperty("serviceCharge", money(r.fee));
        j.addProperty("penaltInterest", money(r.penalty));
        j.addProperty("totalAmount", money(r.fee + r.penalty));
        return j;
    }

    /** The order string handed to the pay SDK; out_trade_no is the id the app polls with. */
    String payOrder(String id, String subject, double amount) {
        Payment p = new Payment();
        p.id = id;
        mPayments.put(id, p);
        return "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + id + "&subject=" + subject
                + "&total_amount=" + money(amount) + "&timestamp=" + now().replace(' ', '+');
    }

    /** The operator's payment notice: marks the payment and carries out what it paid for. */
    void paymentNotice(Payment p, boolean paid) {
        p.state = paid ? 1 : 2;
        if (!paid) {
            return;
        }
        Renewal r = mRenewals.get(p.id);
        Order o = orderOf(p);
        if (r != null) {
            o.repayDate = r.endDate;
        } else {
            o.status = 5;
            o.repaidDate = today();
        }
    }

    /** The order a payment is for: its own, or the one its renewal extends. */
    Order orderOf(Payment p) {
        Renewal r = mRenewals.get(p.id);
        return mOrders.get(r != null ? r.orderId : p.id);
    }

    // ---------- bank card ----------

    private static final String[][] BINS = {
            {"622202", "中国工商银行"}, {"621226", "中国工商银行"}, {"622700", "中国建设银行"},
            {"621700", "中国建设银行"}, {"622848", "中国农业银行"}, {"621661", "中国银行"},
            {"621785", "中国银行"}, {"622262", "交通银行"}, {"622588", "招商银行"},
            {"621483", "招商银行"}, {"622689", "中信银行"}, {"622630", "华夏银行"},
            {"622155", "平安银行"}, {"621799", "中国邮政储蓄银行"}, {"622150", "中国邮政储蓄银行"},
    };

    /** The bank of a card number by its prefix, or null for a number this server does not know. */
    static String bankName(String card) {
        for (String[] bin : BINS) {
            if (card.startsWith(bin[0])) {
                return bin[1];
            }
        }
        return null;
    }

    JsonObject bankCardInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.userId);
        o.addProperty("username", u.idName);
        o.addProperty("bankcard", u.bankcard);
        o.addProperty("bankname", u.bankname);
        return o;
    }

    // ---------- notices and announcements ----------

    List<Msg> visible(List<Msg> all, User u) {
        List<Msg> list = new ArrayList<>();
        for (Msg m : all) {
            if (m.phone == null || m.phone.equals(u.phone)) {
                list.add(m);
            }
        }
        return list;
    }

    JsonObject noticeStatus(User u) {
        List<Msg> notices = visible(mNotices, u);
        JsonObject o = new JsonObject();
        o.addProperty("notice_title", notices.isEmpty() ? "" : notices.get(notices.size() - 1).title);
        o.addProperty("notice_flag", notices.size() > u.noticesRead ? "1" : "0");
        o.addProperty("announcement_title", mAnncs.isEmpty() ? "" : mAnncs.get(mAnncs.size() - 1).title);
        o.addProperty("announcement_flag", mAnncs.size() > u.anncsRead ? "1" : "0");
        return o;
    }

    /** Newest first. */
    static JsonArray msgList(List<Msg> list) {
        JsonArray a = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            Msg m = list.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("title", m.title);
            o.addProperty("content", m.content);
            o.addProperty("updateTime", m.time);
            if (m.articleUrl != null) {
                o.addProperty("picUrl", m.picUrl);
                o.addProperty("articleUrl", m.articleUrl);
            }
            a.add(o);
        }
        return a;
    }

    // ---------- dictionaries ----------

    static final Map<String, String[]> DICTS = new HashMap<>();

    static {
        DICTS.put("suggestionType", new String[]{"产品建议", "功能异常", "借款问题", "还款问题", "其他"});
        DICTS.put("work", new String[]{"上班族", "个体经营", "自由职业", "学生", "其他"});
        DICTS.put("address", new String[]{"自有住房", "租房", "与父母同住", "单位宿舍", "其他"});
        DICTS.put("marriage", new String[]{"未婚", "已婚", "离异", "丧偶"});
    }

    static JsonArray dict(String type) {
        JsonArray a = new JsonArray();
        String[] labels = DICTS.get(type);
        for (int i = 0; labels != null && i < labels.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("key", String.valueOf(i + 1));
            o.addProperty("label", labels[i]);
            a.add(o);
        }
        return a;
    }

    static boolean isDictKey(String type, String key) {
        for (com.google.gson.JsonElement e : dict(type)) {
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
                return true;
            }
        }
        return false;
    }

    String sixDigits() {
        return String.format(Locale.US, "%06d", mRandom.nextInt(1000000));
    }
}
