/*
 * Checks the certification tab of the main screen. For each server code it checks how the four
 * rows (ID card, personal information, carrier, Alipay) show their status text, colour, arrow and
 * icon, and where a tap on each row leads. Rows are driven either by real server state through
 * CertSteps or by a Gson-built CertificateBean list passed straight to CertificateFragment.update.
 * For a fresh user every row leads to the ID card screen; once ID passes, each row opens its own
 * screen with its own request code. The last test checks the same order of steps through the apply
 * button on the loan tab.
 */
package com.norretia.cash.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.cash.AppTest;
import com.norretia.cash.CertSteps;
import com.norretia.cash.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norretia.cash.activity.AlipayDetailAcitivity;
import com.norretia.cash.activity.CompleteInfoActivity;
import com.norretia.cash.activity.IDCardCertificateActivity;
import com.norretia.cash.activity.MainActivity;
import com.norretia.cash.activity.PhoneCertificateActivity;
import com.norretia.cash.activity.ZhimaActivity;
import com.norretia.cash.entity.CertificateBean;
import com.norretia.cash.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class CertificateFragmentTest extends AppTest {
    /**
     * Unfinished and expired rows use this red; passed rows use the black colour resource.
     */
    private static final int RED = Color.parseColor("#F66464");

    /**
     * Set by openMain; each test opens a main screen before using any helper that reads it.
     */
    private MainActivity mMain;

    private void openMain(UserInfoData user) {
        mMain = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), user)).setup().get();
    }

    private void openTab(UserInfoData user) {
        openMain(user);
        mMain.findViewById(R.id.linear_certificate).performClick();
        // Tests look at the rows only after the Alipay row has become clickable.
        waitFor(() -> mMain.findViewById(R.id.relative_zhima).isClickable());
    }

    private String status(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    private IntentForResult tap(int row) {
        // Pops any pending for-result intent first, so the one returned, or null if the tap
        // started nothing, belongs to this tap alone.
        shadowOf(mMain).getNextStartedActivityForResult();
        mMain.findViewById(row).performClick();
        return shadowOf(mMain).getNextStartedActivityForResult();
    }

    @Test
    public void tabShowsRowsAndSendsTapsToTheirScreens() throws Exception {
        UserInfoData user = signUp("13800005001", "abc123");
        openTab(user);
        assertRow("id_certification", "未认证", RED, true, false);
        assertRow("person_information", "未完成", RED, true, false);
        assertRow("phone_operator", "未完成", RED, true, false);
        assertRow("zhima", "未认证", RED, true, false);
        IntentForResult idCard = null;
        for (int row : new int[]{R.id.relative_person_information, R.id.relative_phone_operator,
                R.id.relative_zhima, R.id.relative_id_certification}) {
            // Each pass replaces idCard, so the ID row's intent, tapped last, is the one answered
            // below.
            assertOpens(idCard = tap(row), IDCardCertificateActivity.class, 1);
        }

        // the ID card screen passes and returns: the tab reloads its rows and the user
        CertSteps.passRealName(user, "张三", "110101199001011234");
        // Answering with RESULT_OK and a reloaded user makes the tab refresh its rows and the user
        // it holds.
        shadowOf(mMain).receiveResult(idCard.intent, Activity.RESULT_OK,
                new Intent().putExtra("userInfoData", CertSteps.reload(user)));
        waitFor(() -> "已完成".equals(status(R.id.text_status_id_certification)));
        assertRow("id_certification", "已完成", mMain.getResources().getColor(R.color.black), false, true);
        // A passed ID row starts nothing; it shows a dialog saying the information cannot be
        // changed before it expires.
        assertNull(tap(R.id.relative_id_certification));
        assertEquals("您的信息未失效前，不能修改认证信息", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.text_dialog_msg)).getText().toString());
        // With ID passed, each row opens its own screen: information with 2, carrier with 3, Zhima
        // with 4.
        assertOpens(tap(R.id.relative_person_information), CompleteInfoActivity.class, 2);
        assertOpens(tap(R.id.relative_phone_operator), PhoneCertificateActivity.class, 3);
        IntentForResult zhima = tap(R.id.relative_zhima);
        assertOpens(zhima, ZhimaActivity.class, 4);
        // The Zhima URL carries the passed name and ID number as query parameters.
        assertTrue(zhima.intent.getStringExtra("url").contains("name=张三&idCard=110101199001011234"));
    }

    private static void assertOpens(IntentForResult next, Class<?> screen, int requestCode) {
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
    }

    private void update(String realName, String information, String operator, String zhima, int alipay,
                        UserInfoData user) {
        // Gson parses this loosely written JSON; the data.status of the zhima entry is the Alipay
        // review status.
        List<CertificateBean> list = new Gson().fromJson("[{type:realName,code:'" + realName
                + "'},{type:information,code:'" + information + "'},{type:operator,code:'" + operator
                + "'},{type:zhima,code:'" + zhima + "',data:{status:" + alipay + "}}]",
                new TypeToken<List<CertificateBean>>() { }.getType());
        // update is called on every CertificateFragment in the main screen's fragment manager, so
        // the rows change without a server round trip.
        for (Fragment f : mMain.getSupportFragmentManager().getFragments()) {
            if (f instanceof CertificateFragment) {
                ((CertificateFragment) f).update(list, user);
            }
        }
    }

    /**
     * Looks up ids and drawables by name, which lets one assertRow serve all four rows through
     * their shared naming pattern.
     */
    private int res(String name, String type) {
        return mMain.getResources().getIdentifier(name, type, mMain.getPackageName());
    }

    /** A row's status text, its colour, the arrow (text beside it, or at the right edge) and icon. */
    private void assertRow(String row, String status, int color, boolean arrow, boolean done) {
        TextView text = mMain.findViewById(res("text_status_" + row, "id"));
        assertEquals(status, text.getText().toString());
        assertEquals(color, text.getCurrentTextColor());
        assertEquals(arrow, mMain.findViewById(res("image_arrow_" + row, "id")).getVisibility() == View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text.getLayoutParams();
        // With the arrow shown, the status text sits left of it; without the arrow, LEFT_OF is
        // cleared to 0 and the text aligns to the parent's right edge.
        assertEquals(arrow ? res("image_arrow_" + row, "id") : 0, params.getRule(RelativeLayout.LEFT_OF));
        assertEquals(arrow ? 0 : RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        ImageView icon = mMain.findViewById(res("image_" + row, "id"));
        // A done row uses the drawable whose name ends in _done, for example zhima_done instead of
        // zhima.
        assertEquals(res(row + (done ? "_done" : ""), "drawable"), shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowsFollowTheirCodesAndTheAlipayReview() throws Exception {
        UserInfoData user = signUp("13800005002", "abc123");
        openTab(user);
        int black = mMain.getResources().getColor(R.color.black);
        String[] texts = {"未完成", "已失效", "已完成"};
        // Codes index into texts: 2 gives 已完成 in black with no arrow, 1 gives 已失效 and 0 gives 未完成,
        // both in red with an arrow. The ID row shows 未认证 for 0, and any non-zero code, even an
        // expired one, shows the done icon.
        for (int code : new int[]{2, 1, 0}) {
            String c = String.valueOf(code);
            update(c, c, c, c, 1, user);
            int color = code == 2 ? black : RED;
            assertRow("id_certification", code == 0 ? "未认证" : texts[code], color, code != 2, code != 0);
            assertRow("person_information", texts[code], color, code != 2, code != 0);
            assertRow("phone_operator", texts[code], color, code != 2, code != 0);
            // zhima keeps its arrow; a non-zero code shows the review status in black
            assertRow("zhima", code == 0 ? "未认证" : "审核中", code == 0 ? RED : black, true, code != 0);
        }
        String[] reviews = {"审核中", "被拒绝", "审核不通过", "审核成功"};
        // With the zhima code at 2, the Alipay status from 1 to 4 picks the text; for example,
        // status 3 shows reviews[2], 审核不通过.
        for (int alipay = 1; alipay <= 4; alipay++) {
            update("2", "1", "0", "2", alipay, user);
            assertEquals(reviews[alipay - 1], status(R.id.text_status_zhima));
        }
        // a submitted Alipay account opens its review; an expired ID card is not certified
        assertOpens(tap(R.id.relative_zhima), AlipayDetailAcitivity.class, -1);
        // realName code 1 is expired, which sends both the ID row and the Alipay row back to the
        // ID screen, while the carrier row at code 2 starts nothing.
        update("1", "2", "2", "2", 1, user);
        assertOpens(tap(R.id.relative_id_certification), IDCardCertificateActivity.class, 1);
        assertOpens(tap(R.id.relative_zhima), IDCardCertificateActivity.class, 1);
        assertNull(tap(R.id.relative_phone_operator));
    }

    /** Opens a fresh main screen, taps apply on the loan tab and accepts the dialog. */
    private IntentForResult apply(UserInfoData user, String message) {
        // A fresh main screen each time means the loan tab reads the current server state.
        openMain(user);
        Button button = mMain.findViewById(R.id.button_apply);
        waitFor(() -> button.isEnabled());
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.text_dialog_msg)).getText().toString());
        // Confirming the dialog is what starts the step screen that apply returns.
        dialog.findViewById(R.id.text_dialog_sure).performClick();
        return shadowOf(mMain).getNextStartedActivityForResult();
    }

    @Test
    public void loanApplyOpensTheFirstStepNotPassed() throws Exception {
        UserInfoData user = signUp("13800005003", "abc123");
        String missing = "亲，您的基础信尚未完善，建议先立即完善资料哦";
        // Each CertSteps call passes one more step, and apply moves on: ID, information and
        // carrier open with request code 6, then Zhima and finally the Alipay review with 4, the
        // review after its own dialog message.
        assertOpens(apply(user, missing), IDCardCertificateActivity.class, 6);
        CertSteps.passRealName(user, "李四", "110101199001015678");
        user = CertSteps.reload(user);
        assertOpens(apply(user, missing), CompleteInfoActivity.class, 6);
        CertSteps.fillInfo();
        assertOpens(apply(user, missing), PhoneCertificateActivity.class, 6);
        CertSteps.passOperator();
        assertOpens(apply(user, missing), ZhimaActivity.class, 4);
        CertSteps.submitAlipay();
        assertOpens(apply(user, "支付宝审核尚未通过"), AlipayDetailAcitivity.class, 4);
    }
}
