/*
 * Robolectric tests of the wallet screens against a fresh stub server per test. Each test signs in
 * as a seeded account, then drives a screen by taps and typed text. It waits with idleUntil for
 * the server's replies to reach the views, then checks both what is shown and what the server's
 * store now holds. Screens opened by navigation are taken from the application's next started
 * intent and built with Robolectric by hand.
 */
package com.dordeno.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.util.UserPrefs;
import com.dordeno.stub.Store;
import com.dordeno.stub.StubServer;
import com.dordeno.test.AppTestBase;
import com.dordeno.wallet.adapter.BankAdapter;
import com.dordeno.wallet.adapter.CashInfoAdapter;
import com.dordeno.wallet.dialog.CodeVerificationDialog;
import com.dordeno.wallet.entity.JWithdrawSuccessEntity;
import com.dordeno.wallet.ui.BillActivity;
import com.dordeno.wallet.ui.CardListActivity;
import com.dordeno.wallet.ui.JBalanceInfoActivity;
import com.dordeno.wallet.ui.JCashActivity;
import com.dordeno.wallet.ui.JCashInfoActivity;
import com.dordeno.wallet.ui.JWithdrawSuccessActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTestBase {
    private Application app;

    /**
     * Replaces the server the base class started with a new one, so no test sees another's
     * withdrawals or codes. It then points the dordeno.server property at it, initialises the SDK
     * and saves account 1's token and mobile. That mobile is what the withdrawal code is keyed
     * under in the store and what the code dialog shows masked.
     */
    @Before
    public void signIn() {
        // each test starts from data.json's wallet
        server.shutdown();
        server = StubServer.start();
        System.setProperty("dordeno.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-city-0001");
        UserPrefs.Companion.getInstance().saveMobile("13800000001", app);
    }

    /** Opens the screen the mine pages name, /wallet/CashActivity, and waits for the balance (200.00 in data.json). */
    private JCashActivity openCash() {
        // The router only records the intent here. The test reads it back and checks the route
        // resolves to JCashActivity before building the screen itself.
        ARouter.getInstance().build("/wallet/CashActivity").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(JCashActivity.class.getName(), intent.getComponent().getClassName());
        JCashActivity cash = Robolectric.buildActivity(JCashActivity.class, intent).setup().get();
        TextView balance = cash.findViewById(R.id.tv_balance_all);
        // Matches the whole formatted text, sign, space and 元 included, so the wait ends only once
        // the reply has been shown as the screen formats it.
        idleUntil(() -> balance.getText().toString().equals("￥ 200.00元"));
        return cash;
    }

    /**
     * Checks the intent's target before building it, so a wrong navigation fails on the class name
     * rather than later in a cast.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Account 1's purse in the stub store, read to check the balance the server keeps, not the one
     * shown.
     */
    private JsonObject purse() {
        return server.store.find("purses", "account_id", "1");
    }

    @Test
    public void withdrawalOf50WithTheSmsCodeThenSuccessAndCashRecords() {
        JCashActivity cash = openCash();
        ((EditText) cash.findViewById(R.id.tv_wallet_balance)).setText("50");
        cash.findViewById(R.id.btn_submit).performClick();

        // the bound Alipay account is chosen: the code goes out and its dialog asks for it
        idleUntil(() -> server.store.codes.containsKey("withdraw:13800000001"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CodeVerificationDialog);
        assertEquals("138****0001", ((TextView) dialog.findViewById(R.id.tv_mobile)).getText().toString());
        ((EditText) dialog.findViewById(R.id.vciv_code)).setText(server.store.codes.get("withdraw:13800000001"));

        // No further tap follows the typed code, so typing the full code is what submits the
        // withdrawal; the screen finishes once it has gone through.
        idleUntil(cash::isFinishing);
        // 200.00 less 50.00 leaves 150.00. The record checked is the store's last withdrawal, the
        // one this test just made.
        assertEquals("150.00", Store.str(purse(), "cashable_balance"));
        JsonObject w = last("withdrawals");
        assertEquals("50.00", Store.str(w, "price"));
        assertEquals(3, Store.num(w, "method"));
        assertEquals(1, Store.num(w, "status"));

        // The success screen gets the amount as a JWithdrawSuccessEntity under "success"; 50.0 is
        // compared with no tolerance.
        Intent next = shadowOf(app).getNextStartedActivity();
        JWithdrawSuccessEntity entity = (JWithdrawSuccessEntity) next.getSerializableExtra("success");
        assertEquals(50.0, entity.getPrice(), 0);
        JWithdrawSuccessActivity success = start(JWithdrawSuccessActivity.class, next);
        assertEquals("￥50.00", ((TextView) success.findViewById(R.id.tv_price)).getText().toString());
        success.findViewById(R.id.btn_cash_info).performClick();

        // cash records: this month's group starts with the new withdrawal, in review; a tap shows it in full
        JCashInfoActivity records = start(JCashInfoActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = records.findViewById(R.id.recycler_view);
        CashInfoAdapter adapter = (CashInfoAdapter) list.getAdapter();
        // Two month groups are expected: the first holds the new 50.00 withdrawal, the second the
        // seeded 30.00 one.
        idleUntil(() -> adapter.getData().size() == 2);
        assertEquals("50.00", adapter.getData().get(0).getList().get(0).getPrice());
        assertEquals("30.00", adapter.getData().get(1).getList().get(0).getPrice());
        // Rows are taken with getChildAt, which needs the list laid out by setup(); child 0 is the
        // first group shown.
        RecyclerView month = list.getChildAt(0).findViewById(R.id.rv_child);
        assertEquals("审核中", ((TextView) month.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());
        month.getChildAt(0).performClick();
        // The detail dialog may come only after a reply, so the test waits for it. Its message
        // must hold the amount, the account label and the withdrawal_sn the store gave this
        // withdrawal.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(detail).getMessage().toString();
        assertTrue(text, text.contains("50.00元") && text.contains("支付宝 张城市") && text.contains(Store.str(w, "withdraw_sn")));
    }

    /**
     * Each amount is refused on the client, checked by the latest toast: 250 is over the 200.00
     * balance, 3500 over the daily limit and 0.5 under the 1 yuan minimum. The sleeps wait out the
     * button's one-second debounce on the wall clock.
     */
    @Test
    public void withdrawalOverTheBalanceOrLimitIsRefused() throws InterruptedException {
        JCashActivity cash = openCash();
        EditText amount = cash.findViewById(R.id.tv_wallet_balance);
        amount.setText("250");
        cash.findViewById(R.id.btn_submit).performClick();
        assertEquals("超过最高可提现金额", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100); // the button takes one tap a second
        amount.setText("3500");
        cash.findViewById(R.id.btn_submit).performClick();
        assertEquals("已超过单日最高可提现限额", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        amount.setText("0.5");
        cash.findViewById(R.id.btn_submit).performClick();
        assertEquals("最少提现金额为1元以上", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        // Clears toasts so the last check cannot pass on the identical message left by the 0.5
        // attempt.
        ShadowToast.reset();
        amount.setText("."); // the point typed first counts as 0
        cash.findViewById(R.id.btn_submit).performClick();
        assertEquals("最少提现金额为1元以上", ShadowToast.getTextOfLatestToast());

        // After the main looper has run, nothing reached the server: no dialog, no code sent, the
        // balance unchanged and only the seeded withdrawal kept.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(server.store.codes.containsKey("withdraw:13800000001"));
        assertEquals("200.00", Store.str(purse(), "cashable_balance"));
        assertEquals(1, server.store.list("withdrawals").size());

        // "全部提现" fills in the whole balance
        cash.findViewById(R.id.btn_withdraw).performClick();
        // The whole 200.00 balance is written into the amount box with two decimals.
        assertEquals("200.00", amount.getText().toString());
    }

    @Test
    public void bindingAlipayWithoutTheAlipayAppLeavesItUnbound() {
        // Switches to account 2 before the screen is built, so its replies are account 2's; this
        // screen is started directly, not through the router.
        BaseApplication.getInstance().setToken("t-intercity-0002");
        UserPrefs.Companion.getInstance().saveMobile("13800000002", app);
        JCashActivity cash = Robolectric.buildActivity(JCashActivity.class).setup().get();
        TextView wechatName = cash.findViewById(R.id.tv_wechat_name);
        // The WeChat name showing means account 2's wallet reply has arrived and the bind rows
        // reflect it.
        idleUntil(() -> wechatName.getText().toString().equals("李城际"));

        cash.findViewById(R.id.ll_ali).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals("支付宝未绑定", ((TextView) bind.findViewById(R.id.tv_bind)).getText().toString());
        // the SDK refuses calls within seconds of the device's start (its clock here starts near 0)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        bind.findViewById(R.id.btn_bind).performClick();
        idleUntil(() -> "未安装支付宝App~".equals(ShadowToast.getTextOfLatestToast()));
        // Account 2's purse still has an empty ali_user_id, so the refused bind changed nothing on
        // the server.
        assertEquals("", Store.str(server.store.find("purses", "account_id", "2"), "ali_user_id"));
    }

    @Test
    public void balanceDetailListsMonthsAndOpensTheBill() {
        JBalanceInfoActivity detail = Robolectric.buildActivity(JBalanceInfoActivity.class).setup().get();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // Waits for the nested month list to have rows, since the outer list fills before each
        // group's inner list is laid out.
        idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.rv_child) != null
                && ((RecyclerView) list.getChildAt(0).findViewById(R.id.rv_child)).getChildCount() > 0);
        assertEquals("2024年06月", ((TextView) list.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        RecyclerView june = list.getChildAt(0).findViewById(R.id.rv_child);
        assertEquals("+80.00", ((TextView) june.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());

        // Tapping the +80.00 row opens BillActivity with the same amount and order 1002.
        june.getChildAt(0).performClick();
        BillActivity bill = start(BillActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("+80.00", ((TextView) bill.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("订单号：1002", ((TextView) bill.findViewById(R.id.tv_order_id)).getText().toString());
    }

    @Test
    public void cardListShowsTheBoundAccounts() {
        // Opens the card list through its route with isHuoYun true. Exactly one bound account, the
        // Alipay one, must be both in the adapter and laid out.
        ARouter.getInstance().build("/wallet/CardListActivity").withBoolean("isHuoYun", true).navigation();
        CardListActivity cards = start(CardListActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        idleUntil(() -> ((BankAdapter) list.getAdapter()).getData().size() == 1 && list.getChildCount() == 1);
        assertEquals("支付宝 张城市", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bank_name)).getText().toString());
    }

    /**
     * The store list's final element, which the withdrawal test takes as the record its own
     * withdrawal added.
     */
    private JsonObject last(String list) {
        JsonElement e = server.store.list(list).get(server.store.list(list).size() - 1);
        return e.getAsJsonObject();
    }
}
