/*
 * Robolectric tests of the intercity home fragment inside IndexActivity, signed in as the
 * intercity account. Each test opens the screen through home(), which also keeps the fragment. It
 * then acts through the duty button, the trip links, or a pushed order. An order arrives either
 * over the WebSocket stub or as an OrderNote posted on EventBus. The results are checked in the
 * server store through order() and account(). @Before replaces the fragment singleton so each test
 * builds a fresh one. @After clears the static opened-service flags so no test inherits another's
 * services. The fee review state comes from technology_is_effective on the account, set before
 * home() loads it.
 */
package com.dordeno.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.entity.OrderListItemDao;
import com.dordeno.base_library.model.OrderNote;
import com.dordeno.base_library.service.LocationService;
import com.dordeno.base_library.service.PhoneListenService;
import com.dordeno.base_library.service.WebSocketService;
import com.dordeno.intercity_order.adapter.HaveGetOrderAdapter;
import com.dordeno.intercity_order.dialog.FlashOrderDialog;
import com.dordeno.intercity_order.dialog.GetOrderDialog;
import com.dordeno.intercity_order.ui.HaveGotOrderFragment;
import com.dordeno.main.ui.IntercityMainFragment;
import com.dordeno.shaodianbao_driver.ui.basic.IndexActivity;
import com.dordeno.stub.Store;
import com.dordeno.stub.StubDevice;
import com.dordeno.test.ScreenActions;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The intercity home (IntercityMainFragment): on and off duty, the trip screens it opens by the fee state, and the
 * dialogs of a pushed intercity or flash order: accepting, and refusing while the fee is under review.
 */
@RunWith(RobolectricTestRunner.class)
public class IntercityHomeTest extends HomeTestBase {
    /**
     * In the order checks, the driver id 2 is the id the server records for this account.
     */
    static final String TOKEN = "t-intercity-0002", MOBILE = "13800000002";
    /**
     * Set by home(), so acceptedList works only after home() has been called in the same test.
     */
    IntercityMainFragment fragment;

    @Before
    public void newHome() {
        IntercityMainFragment.Companion.setInstance(new IntercityMainFragment()); // newInstance keeps one fragment
    }

    @After
    public void closeServices() {
        // These flags live on the application class; left set, they would carry the started
        // services' state into the next test.
        BaseApplication.setOpened_travel(0);
        BaseApplication.setOpened_delivery(0);
    }

    IndexActivity home() {
        IndexActivity screen = home(MOBILE);
        // The cast holds because this account's home is the intercity fragment; homeOf comes from
        // the base class.
        fragment = (IntercityMainFragment) homeOf(screen);
        return screen;
    }

    /** Pushes the pool order to the running app (the voice service, if asked, and the WebSocket) once its heartbeat is in. */
    void pushPoolOrder(int orderId, boolean voice) throws ReflectiveOperationException {
        // The voice service starts only when asked; the duty test pushes without it.
        if (voice) startService(PhoneListenService.class);
        // The location service is handed to StubDevice.report so that the heartbeat the push waits
        // for gets sent.
        StubDevice.report(startService(LocationService.class));
        startService(WebSocketService.class);
        // server.push returns false until it can deliver to this token, so idleUntil keeps
        // retrying it while the looper runs.
        idleUntil(() -> server.push(TOKEN, pool(orderId)));
    }

    static String pool(int orderId) {
        // Only the order id varies, and it goes into extraParams3 as text; pool(9006) puts "9006"
        // there.
        return "{\"types\":\"1\",\"extraParams2\":\"order_detail\",\"extraParams1\":\"dstribution_order\",\"extraParams3\":\""
                + orderId + "\",\"extraParams5\":\"新的城际订单\"}";
    }

    static JsonObject order(int id) {
        // order_id is compared as a string, so the int id is converted first; the flash order 9008
        // is looked up in the same list.
        return server.store.find("intercity_orders", "order_id", String.valueOf(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The home's list of accepted intercity orders. */
    RecyclerView acceptedList() {
        // orderListOf finds the RecyclerView of the HaveGotOrderFragment child held by the home
        // fragment.
        return orderListOf(fragment, HaveGotOrderFragment.class);
    }

    @Test
    public void driverGoesOnDutyThenOffAndThePushedRowsGo() throws Exception {
        IndexActivity screen = home();
        Button work = screen.findViewById(R.id.btn_work_on);
        work.performClick();
        // The server's on_duty field and the button label are both awaited, so the test checks the
        // stored state and the screen together.
        idleUntil(() -> Store.num(account(TOKEN), "on_duty") == 1);
        idleUntil(() -> "收车".equals(text(work)));

        pushPoolOrder(9006, false);
        OrderListItemDao rows = BaseApplication.getInstance().getDaoSession().getOrderListItemDao();
        // The pushed order is stored as a row in the local greenDAO table; the test waits for it
        // so that the off-duty step has a row to clear.
        idleUntil(() -> rows.loadAll().stream().anyMatch(row -> "9006".equals(row.getOrder_id())));
        ScreenActions.afterDebounce();
        work.performClick(); // no accepted city orders to hand over: straight off duty
        idleUntil(() -> Store.num(account(TOKEN), "on_duty") == 0);
        idleUntil(() -> "出车".equals(text(work)));
        // Going off duty empties the local table of pushed rows.
        assertEquals(0, rows.loadAll().size());
    }

    @Test
    public void tripScreensOpenOnlyWhileTheFeeIsPaid() {
        IndexActivity screen = home();
        screen.findViewById(R.id.btn_send_stroke).performClick();
        assertEquals("com.dordeno.stroke.ui.SubmitStrokeActivity", nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.ll_have_stroke).performClick();
        assertEquals("com.dordeno.stroke.ui.StrokeListActivity", nextStarted().getComponent().getClassName());
        closeIndex();

        account(TOKEN).addProperty("technology_is_effective", 10); // the platform reviews the fee payment
        // A fresh fragment instance makes the reopened home load the changed account instead of
        // reusing the previous fragment.
        newHome();
        screen = home();
        screen.findViewById(R.id.btn_send_stroke).performClick();
        assertEquals("技术服务费审核中", ShadowToast.getTextOfLatestToast());
        // settle runs the looper for half a second, so the null check would also catch a screen
        // that is started late.
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pushedPoolOrderOfferStaysForItsCountdownAndIsAccepted() throws Exception {
        home();
        pushPoolOrder(9006, true);

        GetOrderDialog offer = shown(GetOrderDialog.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the offer counts down from the server's 30 s
        // Five seconds into the countdown, the offer must still be showing.
        assertTrue(offer.isShowing());
        assertEquals("北京市·北京南站", text(offer.findViewById(R.id.tv_from)));
        assertEquals("两件行李", text(offer.findViewById(R.id.tv_note)));
        offer.findViewById(R.id.rl_get_order).performClick();

        idleUntil(() -> Store.num(order(9006), "driver_id") == 2); // agreeOrder
        // Accepting sets status to 10 as well as filling driver_id.
        assertEquals(10, Store.num(order(9006), "status"));
        idleUntil(() -> !offer.isShowing());
        RecyclerView list = acceptedList();
        // The check reads the adapter data rather than the laid-out rows, so it holds even if the
        // accepted row is off screen.
        idleUntil(() -> ((HaveGetOrderAdapter) list.getAdapter()).getData().stream().anyMatch(o -> o.getOrder_id() == 9006));
    }

    @Test
    public void pushedOrderIsRefusedFromItsDialog() {
        home();
        EventBus.getDefault().post(new OrderNote("9007")); // as the order voice service posts a pushed intercity order

        GetOrderDialog offer = shown(GetOrderDialog.class);
        offer.findViewById(R.id.ll_cancel).performClick();
        idleUntil(() -> order(9007).has("declined_by")); // refuseOrder
        // declined_by is a JSON array of driver ids; "[2]" means this driver is recorded exactly
        // once, while driver_id stays 0.
        assertEquals("[2]", order(9007).get("declined_by").toString());
        assertEquals(0, Store.num(order(9007), "driver_id"));
        idleUntil(() -> !offer.isShowing());
    }

    @Test
    public void pushedFlashOrderIsAcceptedFromItsDialog() {
        home();
        EventBus.getDefault().post(new OrderNote("9008")); // as the order voice service posts a pushed flash order

        FlashOrderDialog offer = shown(FlashOrderDialog.class);
        assertEquals("花瓶", text(offer.findViewById(R.id.tv_product_name)));
        offer.findViewById(R.id.tv_appointment_get_order).performClick();

        idleUntil(() -> Store.num(order(9008), "sub_status") == 10); // deliveryOrderOperate type 1
        // The flash order is checked in the same store list, now carrying this driver's id.
        assertEquals(2, Store.num(order(9008), "driver_id"));
        idleUntil(() -> !offer.isShowing());
    }

    @Test
    public void acceptingWhileTheFeeIsUnderReviewRefusesTheOrder() {
        // The fee is put under review before home(), so the loaded screen already has that state
        // when the offer arrives.
        account(TOKEN).addProperty("technology_is_effective", 10);
        home();
        EventBus.getDefault().post(new OrderNote("9007"));

        GetOrderDialog offer = shown(GetOrderDialog.class);
        offer.findViewById(R.id.rl_get_order).performClick();
        // The toast and the closed dialog are checked right after the click with no waiting, so
        // both happen inside the click handler; the refusal request follows later.
        assertEquals("技术服务费审核期间不可接单", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isShowing());

        idleUntil(() -> order(9007).has("declined_by")); // refuseOrder
        assertEquals("[2]", order(9007).get("declined_by").toString());
        assertEquals(0, Store.num(order(9007), "driver_id"));
        // Status stays at 1, unlike the 10 that an accepted order gets.
        assertEquals(1, Store.num(order(9007), "status"));
    }
}
