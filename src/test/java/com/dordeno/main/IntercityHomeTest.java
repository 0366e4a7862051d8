package com.dordeno.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.entity.DriverUserEntity;
import com.dordeno.base_library.entity.IntercityExamineEntity;
import com.dordeno.base_library.entity.IntercityInfoEntity;
import com.dordeno.base_library.entity.OrderListItem;
import com.dordeno.base_library.entity.PublicInfoEntity;
import com.dordeno.base_library.entity.PushEntity;
import com.dordeno.base_library.model.OrderNote;
import com.dordeno.intercity_order.adapter.HaveGetOrderAdapter;
import com.dordeno.intercity_order.dialog.FlashOrderDialog;
import com.dordeno.intercity_order.dialog.GetOrderDialog;
import com.dordeno.intercity_order.ui.HaveGotOrderFragment;
import com.dordeno.main.ui.IntercityMainFragment;
import com.dordeno.stub.Store;
import com.dordeno.test.ScreenActions;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The intercity home (IntercityMainFragment): on and off duty, the trip screens it opens by the fee state, and the
 * dialogs of a pushed intercity or flash order: accepting, and refusing while the fee is under review.
 */
@RunWith(RobolectricTestRunner.class)
public class IntercityHomeTest extends HomeTestBase {
    static final String TOKEN = "t-intercity-0002";
    IntercityMainFragment fragment;

    @Before
    public void signIn() {
        signIn(TOKEN);
        BaseApplication.setOpened_travel(1);
        BaseApplication.setOpened_delivery(1);
    }

    @After
    public void closeServices() {
        BaseApplication.setOpened_travel(0);
        BaseApplication.setOpened_delivery(0);
    }

    /** The home of a certified driver with a car, in this fee state, on duty or not. */
    Host home(int technology, int signedUp) {
        DriverUserEntity driver = new DriverUserEntity();
        driver.setIdentity(1);
        driver.setTechnology_is_effective(technology);
        driver.set_sign_up(signedUp);
        driver.setOpened_travel(1);
        driver.setOpened_delivery(1);
        IntercityExamineEntity examine = new IntercityExamineEntity();
        examine.setExamine_status(1);
        examine.setCar_join(1);
        IntercityInfoEntity info = new IntercityInfoEntity();
        info.setExamine_info(examine);
        info.setNew_order_countdown(30000);
        info.setNew_delivery_order_countdown(30000);
        info.setTrip_count(2);
        IntercityMainFragment.Companion.setInstance(new IntercityMainFragment()); // newInstance keeps one fragment
        fragment = IntercityMainFragment.Companion.newInstance(driver, new PublicInfoEntity(), info, new PushEntity());
        return host(fragment);
    }

    static JsonObject order(int id) {
        return server.store.find("intercity_orders", "order_id", String.valueOf(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The home's list of accepted intercity orders. */
    RecyclerView acceptedList() {
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof HaveGotOrderFragment) return f.requireView().findViewById(R.id.rv_have_got_order);
        }
        throw new AssertionError("no list of accepted orders");
    }

    @Test
    public void driverGoesOnDutyThenOffAndThePushedRowsGo() {
        account(TOKEN).addProperty("on_duty", 0);
        Host screen = home(1, 0);
        Button work = screen.findViewById(R.id.btn_work_on);
        work.performClick();
        idleUntil(() -> Store.num(account(TOKEN), "on_duty") == 1);
        idleUntil(() -> "收车".equals(text(work)));

        BaseApplication.getInstance().getDaoSession().getOrderListItemDao()
                .insert(new OrderListItem(System.currentTimeMillis(), "9006", 1, System.currentTimeMillis(), "新的城际订单"));
        ScreenActions.afterDebounce();
        work.performClick(); // no accepted city orders to hand over: straight off duty
        idleUntil(() -> Store.num(account(TOKEN), "on_duty") == 0);
        idleUntil(() -> "出车".equals(text(work)));
        assertEquals(0, BaseApplication.getInstance().getDaoSession().getOrderListItemDao().loadAll().size());
    }

    @Test
    public void tripScreensOpenOnlyWhileTheFeeIsPaid() {
        Host screen = home(1, 1);
        screen.findViewById(R.id.btn_send_stroke).performClick();
        assertEquals("com.dordeno.stroke.ui.SubmitStrokeActivity", nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.ll_have_stroke).performClick();
        assertEquals("com.dordeno.stroke.ui.StrokeListActivity", nextStarted().getComponent().getClassName());
        closeHome();

        screen = home(10, 1);
        screen.findViewById(R.id.btn_send_stroke).performClick();
        assertEquals("技术服务费审核中", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pushedIntercityOrderIsAcceptedFromItsDialog() {
        home(1, 1);
        EventBus.getDefault().post(new OrderNote("9006")); // as the order service posts a pushed intercity order

        GetOrderDialog offer = shown(GetOrderDialog.class);
        assertEquals("北京市·北京南站", text(offer.findViewById(R.id.tv_from)));
        assertEquals("两件行李", text(offer.findViewById(R.id.tv_note)));
        offer.findViewById(R.id.rl_get_order).performClick();

        idleUntil(() -> Store.num(order(9006), "driver_id") == 2); // agreeOrder
        assertEquals(10, Store.num(order(9006), "status"));
        idleUntil(() -> !offer.isShowing());
        RecyclerView list = acceptedList();
        idleUntil(() -> ((HaveGetOrderAdapter) list.getAdapter()).getData().stream().anyMatch(o -> o.getOrder_id() == 9006));
    }

    @Test
    public void pushedFlashOrderIsAcceptedFromItsDialog() {
        home(1, 1);
        EventBus.getDefault().post(new OrderNote("9008"));

        FlashOrderDialog offer = shown(FlashOrderDialog.class);
        assertEquals("花瓶", text(offer.findViewById(R.id.tv_product_name)));
        offer.findViewById(R.id.tv_appointment_get_order).performClick();

        idleUntil(() -> Store.num(order(9008), "sub_status") == 10); // deliveryOrderOperate type 1
        assertEquals(2, Store.num(order(9008), "driver_id"));
        idleUntil(() -> !offer.isShowing());
    }

    @Test
    public void acceptingWhileTheFeeIsUnderReviewRefusesTheOrder() {
        home(10, 1);
        EventBus.getDefault().post(new OrderNote("9007"));

        GetOrderDialog offer = shown(GetOrderDialog.class);
        offer.findViewById(R.id.rl_get_order).performClick();
        assertEquals("技术服务费审核期间不可接单", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isShowing());

        idleUntil(() -> order(9007).has("declined_by")); // refuseOrder
        assertEquals("[2]", order(9007).get("declined_by").toString());
        assertEquals(0, Store.num(order(9007), "driver_id"));
        assertEquals(1, Store.num(order(9007), "status"));
    }
}
