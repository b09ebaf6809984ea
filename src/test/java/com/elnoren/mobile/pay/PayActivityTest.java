/*
 * Robolectric tests of PayActivity and its PayFragment against a StubServer. Balances are held in
 * PayRoutes, the Alipay answer is set through PayTask.setResultStatus, and the last WeChat request
 * is read from WXAPIFactory.lastReq. Each test opens the screen through the PAY action with money,
 * category, prize_sign, a teacher as payee and an orderInfo JSON, then waits for the OK button.
 * tearDown resets the Alipay status and destroys the open activity, so neither carries into the
 * next test. The tests cover the balance display, the rules for the default method, remembering
 * the chosen method, wallet confirmation, submit errors, the WeChat entry screen and Alipay
 * verification.
 */
package com.elnoren.mobile.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.util.PreferenceUtil;
import com.elnoren.mobile.yanchengshi.R;
import com.elnoren.mobile.yanchengshi.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.PayRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private String uid;
    /**
     * Kept as fields so tests that reopen the screen can destroy the previous activity, and so
     * tearDown can destroy the last one.
     */
    private ActivityController<PayActivity> controller;
    private PayActivity activity;
    private PayFragment fragment;

    @Before
    public void setUp() throws Exception {
        uid = StubServer.start().addUser("payer", "pw", "付款人");
        LoginManager.getInstance(context).login("payer", "pw");
    }

    @After
    public void tearDown() {
        // Resets the Alipay answer to "6001", the status under which
        // alipayUnpaidOrRefusedVerifyFails expects "用户中途取消", after tests that set "9000".
        PayTask.setResultStatus("6001");
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Polls up to 500 times with 10 ms sleeps and a looper drain, about 5 seconds, then asserts
     * once more.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the pay screen as the live area does, with an order of money cents for the user. */
    private void open(int money, int category) throws InterruptedException {
        open(money, category, 0);
    }

    private void open(int money, int category, int prizeSign) throws InterruptedException {
        // The order's params embed the user's uid and the same money, so the server can match the
        // order to this user.
        Intent intent = new Intent("com.elnoren.mobile.action.PAY").setPackage(context.getPackageName())
                .putExtra("money", money).putExtra("category", category).putExtra("toUid", "teacher")
                .putExtra("prize_sign", prizeSign)
                .putExtra("orderInfo", "{\"params\":\"uid=" + uid + "&money=" + money
                        + "\",\"chparams\":\"c\",\"params_sign\":\"s1\",\"chparams_sign\":\"s2\"}");
        // Checks that the implicit PAY action resolves to PayActivity inside this package before
        // building it.
        assertEquals(PayActivity.class.getName(),
                context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        activity = controller.get();
        fragment = (PayFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Category 2 skips the wait for the OK button.
        if (category != 2) {
            waitFor(() -> fragment.okButton.getVisibility() == View.VISIBLE);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null while no alert dialog exists, so waitFor can poll it safely.
     */
    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void showsZeroBalanceAndFallsBackToWechat() throws Exception {
        open(500, 0);
        assertEquals("支付", text(R.id.tvTitle));
        // With no balance set, the user has 0, so the wallet row is masked and WeChat is chosen
        // instead.
        assertEquals("当前余额：¥0元", fragment.balanceView.getText().toString());
        assertEquals(View.VISIBLE, fragment.walletMask.getVisibility());
        assertTrue(fragment.wxCheck.isChecked());
        assertFalse(fragment.walletCheck.isChecked());
    }

    @Test
    public void balanceAndCategoryRules() throws Exception {
        // A balance of 123456 cents shows as "¥1,234.56" with grouping, and money 500 shows as
        // "¥5". The balance covers the order, so the wallet is chosen and unmasked.
        PayRoutes.setBalance(uid, 123456);
        open(500, 3);
        assertEquals("发红包", text(R.id.tvTitle));
        assertEquals("当前余额：¥1,234.56元", fragment.balanceView.getText().toString());
        assertEquals("¥5", text(R.id.tvMoney));
        assertTrue(fragment.walletCheck.isChecked());
        assertEquals(View.GONE, fragment.walletMask.getVisibility());
        // Destroyed before reopening, because open overwrites the controller field.
        controller.pause().stop().destroy();

        open(500, 2);
        assertEquals(View.GONE, fragment.walletLayout.getVisibility());
        assertTrue(fragment.wxCheck.isChecked());
        controller.pause().stop().destroy();

        // An intent with money 0 and no order finishes at once with a parameter error toast.
        controller = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("money", 0)).setup();
        assertTrue(controller.get().isFinishing());
        assertEquals("支付参数错误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosesOneMethodAndRemembersIt() throws Exception {
        open(500, 0);
        activity.findViewById(R.id.vg_ali_pay).performClick();
        assertTrue(fragment.aliCheck.isChecked());
        assertFalse(fragment.wxCheck.isChecked());
        // The chosen method is stored under "last_pay_type", which later opens read as the saved
        // method.
        assertEquals(PayFragment.PAY_TYPE_ALI, PreferenceUtil.get(activity, "last_pay_type", 0));

        // The wallet row is masked: too little balance.
        fragment.walletLayout.performClick();
        assertFalse(fragment.walletCheck.isChecked());
        assertTrue(fragment.aliCheck.isChecked());
    }

    @Test
    public void walletPaysAfterConfirming() throws Exception {
        PayRoutes.setBalance(uid, 800);
        // The teacher's balance is read first so the payout can be checked as a difference.
        int teacher = PayRoutes.balanceOf("teacher");
        open(500, 0);
        fragment.okButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要使用钱包进行支付吗？", latestDialogMessage());
        // Until the dialog is confirmed no money moves, so the balance is still 800.
        assertEquals(800, PayRoutes.balanceOf(uid));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Confirming moves the order amount: 800 − 500 leaves 300, and the teacher gains 500.
        assertEquals(300, PayRoutes.balanceOf(uid));
        assertEquals(teacher + 500, PayRoutes.balanceOf("teacher"));
    }

    @Test
    public void prizeSignKeepsTheWalletOverASavedMethod() throws Exception {
        PayRoutes.setBalance(uid, 800);
        PreferenceUtil.put(context, "last_pay_type", PayFragment.PAY_TYPE_ALI);
        // prize_sign 1 with a sufficient balance selects the wallet even though Alipay was saved
        // as the last method.
        open(500, 0, 1);
        assertTrue(fragment.walletCheck.isChecked());
        assertFalse(fragment.aliCheck.isChecked());
        fragment.okButton.performClick();
        assertEquals("您确定要使用钱包进行支付吗？", latestDialogMessage());
    }

    @Test
    public void submitErrors() throws Exception {
        PayRoutes.setBalance(uid, 500);
        open(500, 0);
        // With no method checked, the OK button only shows a toast and never shows the loading
        // view.
        fragment.clearChecks();
        fragment.okButton.performClick();
        assertEquals("请选中支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fragment.loadingView.getVisibility());

        // The wallet refused by the server shows its message.
        PayRoutes.setBalance(uid, 100);
        // Calling startPay directly skips the confirmation dialog. A balance of 100 against an
        // order of 500 is refused by the server.
        fragment.startPay(PayFragment.PAY_TYPE_WALLET);
        waitFor(() -> "余额不足".equals(latestDialogMessage()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wechatAnswerArrivesThroughTheEntryScreen() throws Exception {
        open(500, 0);
        fragment.okButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        // The request sent to WeChat carries a prepay id from the server starting with "wx".
        assertTrue(((PayReq) WXAPIFactory.lastReq).prepayId.startsWith("wx"));

        // The intent the pay screen started is replayed into the entry screen, which finishes at
        // once. After a looper drain, the pay screen shows a failure and stays open.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败！", latestDialogMessage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alipayPaidIsVerifiedByTheServer() throws Exception {
        // With status "9000", the server confirms the order, so the screen finishes with
        // RESULT_OK.
        PayTask.setResultStatus("9000");
        open(500, 0);
        activity.findViewById(R.id.vg_ali_pay).performClick();
        fragment.okButton.performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void alipayUnpaidOrRefusedVerifyFails() throws Exception {
        open(500, 0);
        activity.findViewById(R.id.vg_ali_pay).performClick();
        fragment.okButton.performClick();
        // With the status left at "6001", the user-cancelled message is shown and the screen stays
        // open.
        waitFor(() -> "用户中途取消".equals(latestDialogMessage()));
        assertFalse(activity.isFinishing());

        // A paid-looking answer for an order the server never made is refused, and the
        // loading view does not stay.
        fragment.verifyPayResult("resultStatus={9000};memo={};result={out_trade_no=\"1\"&success=\"true\"}");
        waitFor(() -> "支付未完成".equals(latestDialogMessage()));
        assertEquals(View.GONE, fragment.loadingView.getVisibility());
    }
}
