/*
 * Adds the operator routes to the same StubServer and Store, so a tester can read SMS codes and
 * feedback and make the decisions the app only waits for: what the ID card reads, carrier status,
 * order review (status 1 to 3 or 2, then 3 to 4), Alipay review from status 1, payment results,
 * notices, announcements and the offered version. An order or a pending payment can be named by
 * its id or by the user's phone.
 */
package com.norretia.cash.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Operator commands, GET or POST with query (or form/JSON) params, for what a person at the lender
 * decides. Each answers {code:200, data} or {code:400, error}. A user is named by phone.
 *
 *   /operator/sms      phone                          the last SMS code sent to the phone
 *   /operator/idcard   phone, name, number            what the user's ID card reads for OCR
 *   /operator/carrier  phone, state=pending|done      whether the carrier's data is still gathered
 *   /operator/order    action=approve|repaying|reject, orderId or phone (its open order),
 *                      loanDate=yyyy-MM-dd (approve; default today, repay date = loanDate + period)
 *   /operator/alipay   phone, action=pass|refuse|notpass, reason (notpass)
 *   /operator/payment  id (order id or renew_id) or phone (its latest pending), result=paid|refused
 *   /operator/notice   title, content, phone (optional: only that user)
 *   /operator/annc     title, content, articleUrl, picUrl
 *   /operator/version  versionCode, versionName, desc, force=true|false
 *   /operator/advice   phone                          the user's last feedback as sent
 */
final class OperatorCalls {

    private OperatorCalls() {
    }

    static void register(StubServer s) {
        final Store st = s.mStore;

        s.route("/operator/sms", r -> {
            String code = st.mSmsCodes.get(r.p("phone", ""));
            if (code == null) {
                r.fail(400, "no SMS code for this phone");
            } else {
                r.ok(code);
            }
        });

        s.route("/operator/idcard", r -> {
            Store.User u = st.mUsers.get(r.p("phone", ""));
            if (u == null || r.p("name", "").isEmpty() || r.p("number", "").isEmpty()) {
                r.fail(400, "need a registered phone, name and number");
                return;
            }
            u.cardName = r.p("name");
            u.cardNumber = r.p("number");
            r.ok(null);
        });

        s.route("/operator/carrier", r -> {
            Store.User u = st.mUsers.get(r.p("phone", ""));
            if (u == null) {
                r.fail(400, "need a registered phone");
                return;
            }
            u.carrierPending = "pending".equals(r.p("state", ""));
            r.ok(null);
        });

        s.route("/operator/order", r -> {
            Store.Order o = st.mOrders.get(r.p("orderId", ""));
            Store.User u = st.mUsers.get(r.p("phone", ""));
            if (o == null && u != null && !st.orders(u, false).isEmpty()) {
                o = st.orders(u, false).get(0);
            }
            String action = r.p("action", "");
            if (o == null) {
                r.fail(400, "no such order");
            } else if ("approve".equals(action) && o.status == 1) {
                o.status = 3;
                o.reviewDate = Store.today();
                o.loanDate = LocalDate.parse(r.p("loanDate", Store.day(Store.today())));
                o.repayDate = o.loanDate.plusDays(o.period);
                r.ok(st.orderBean(o));
            } else if ("repaying".equals(action) && o.status == 3) {
                o.status = 4;
                r.ok(st.orderBean(o));
            } else if ("reject".equals(action) && o.status == 1) {
                o.status = 2;
                o.reviewDate = Store.today();
                r.ok(st.orderBean(o));
            } else {
                r.fail(400, "action " + action + " does not fit order status " + o.status);
            }
        });

        s.route("/operator/alipay", r -> {
            Store.User u = st.mUsers.get(r.p("phone", ""));
            String action = r.p("action", "");
            if (u == null || u.alipayStatus != 1) {
                r.fail(400, "no Alipay account under review for this phone");
            } else if ("pass".equals(action)) {
                u.alipayStatus = 4;
                u.alipayPassTime = Store.now();
                r.ok(st.alipayStatus(u));
            } else if ("refuse".equals(action)) {
                u.alipayStatus = 2;
                u.alipayReason = r.p("reason", "");
                r.ok(st.alipayStatus(u));
            } else if ("notpass".equals(action) && !r.p("reason", "").isEmpty()) {
                u.alipayStatus = 3;
                u.alipayReason = r.p("reason");
                r.ok(st.alipayStatus(u));
            } else {
                r.fail(400, "action must be pass, refuse or notpass with a reason");
            }
        });

        s.route("/operator/payment", r -> {
            Store.Payment p = st.mPayments.get(r.p("id", ""));
            Store.User u = st.mUsers.get(r.p("phone", ""));
            for (Store.Payment q : st.mPayments.values()) {
                if (p == null && u != null && q.state == 0 && u.userId.equals(st.orderOf(q).userId)) {
                    p = q;
                }
            }
            String result = r.p("result", "");
            if (p == null || p.state != 0) {
                r.fail(400, "no pending payment");
            } else if (!"paid".equals(result) && !"refused".equals(result)) {
                r.fail(400, "result must be paid or refused");
            } else {
                st.paymentNotice(p, "paid".equals(result));
                r.ok(p.id);
            }
        });

        s.route("/operator/notice", r -> publish(st, r, st.mNotices));

        s.route("/operator/annc", r -> publish(st, r, st.mAnncs));

        s.route("/operator/version", r -> {
            int code = Integer.parseInt(r.p("versionCode", "0"));
            if (code <= 0) {
                r.fail(400, "need versionCode");
                return;
            }
            st.mVersionCode = code;
            st.mVersionName = r.p("versionName", String.valueOf(code));
            st.mVersionDesc = r.p("desc", "");
            st.mForceUpdate = Boolean.parseBoolean(r.p("force", "false"));
            r.ok(null);
        });

        s.route("/operator/advice", r -> {
            Store.User u = st.mUsers.get(r.p("phone", ""));
            if (u == null || u.advice == null) {
                r.fail(400, "no feedback from this phone");
            } else {
                r.ok(u.advice);
            }
        });
    }

    private static void publish(Store st, StubServer.Req r, java.util.List<Store.Msg> list)
            throws java.io.IOException {
        if (r.p("title", "").isEmpty()) {
            r.fail(400, "need a title");
            return;
        }
        Store.Msg m = new Store.Msg();
        m.id = list.size() + 1;
        m.title = r.p("title");
        m.content = r.p("content", "");
        m.time = Store.now();
        if (list == st.mAnncs) {
            m.articleUrl = r.p("articleUrl", "");
            m.picUrl = r.p("picUrl", "");
        } else {
            m.phone = r.p("phone");
        }
        list.add(m);
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        r.ok(o);
    }
}
