package com.norretia.cash;

import android.app.Dialog;
import android.widget.TextView;

import com.norretia.cash.entity.OrderBean;
import com.norretia.cash.entity.UserInfoData;

import org.robolectric.shadows.ShadowDialog;

/** Users in loan states, reached through the app's ApiService and operator commands. */
public abstract class LoanAppTest extends AppTest {

    /** Signs up and passes real name, personal info and carrier; Alipay submitted, and passed if asked. */
    protected static UserInfoData certified(String phone, boolean alipayPassed) throws Exception {
        UserInfoData user = CertSteps.passRealName(signUp(phone, "abc123"), "Lin", "110101199001011234");
        CertSteps.fillInfo();
        CertSteps.passOperator();
        CertSteps.submitAlipay();
        if (alipayPassed) {
            operator("alipay?phone=" + phone + "&action=pass");
        }
        return CertSteps.reload(user);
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

    /** The message of the latest dialog; clicks its "确定" when asked. */
    protected static String dialogMessage(boolean confirm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String msg = ((TextView) dialog.findViewById(R.id.text_dialog_msg)).getText().toString();
        if (confirm) {
            dialog.findViewById(R.id.text_dialog_sure).performClick();
        }
        return msg;
    }
}
