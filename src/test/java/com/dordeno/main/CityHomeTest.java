/*
 * Drives the city driver's home, which IndexActivity builds around CityMainFragment, against the
 * seeded city account: going on and off duty, the checks that refuse going on duty, the dialogs
 * for orders posted on EventBus, and the mode and today's-orders links. Each test changes the
 * account or the store before calling home, so the screen loads the changed data. Each test then
 * checks both what the screen shows and the store record the action changed. Orders are read by id
 * from city_orders, and started screens are checked through the intents that nextStarted returns.
 */
package com.dordeno.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import com.dordeno.test.Slides;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.dialog.CommonTipWithLineDialog;
import com.dordeno.base_library.entity.OrderListItemDao;
import com.dordeno.base_library.model.OrderDraft;
import com.dordeno.base_library.service.LocationService;
import com.dordeno.base_library.service.WebSocketService;
import com.dordeno.city_order.adapter.CityIndexOrderAdapter;
import com.dordeno.city_order.dialog.AppointmentOrderDialog;
import com.dordeno.city_order.dialog.RealTimeOrderDialog;
import com.dordeno.city_order.ui.TaxiOrderControlActivity;
import com.dordeno.intercity_order.adapter.OrderListAdapter;
import com.dordeno.intercity_order.ui.OrderListActivity;
import com.dordeno.main.dialog.HandoverDialog;
import com.dordeno.main.ui.CityMainFragment;
import com.dordeno.shaodianbao_driver.ui.basic.IndexActivity;
import com.dordeno.stub.Store;
import com.dordeno.stub.StubDevice;
import com.dordeno.test.ScreenActions;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The city home (CityMainFragment, as IndexActivity makes it): going on and off duty, the checks that refuse it, the
 * order dialogs of a pushed order and what their grab and slide do, the mode and today's-orders links.
 */
@RunWith(RobolectricTestRunner.class)
public class CityHomeTest extends HomeTestBase {
    /**
     * TOKEN keys the account record that the tests change and read; MOBILE is the number home
     * opens the screen with.
     */
    static final String TOKEN = "t-city-0001", MOBILE = "13800000001";

    @Before
    public void newHome() {
        CityMainFragment.Factory.setInstance(null); // newInstance keeps one fragment; each test's home is new
    }

    IndexActivity home() {
        return home(MOBILE);
    }

    /** Goes on duty with the home's button. */
    static void goOnDuty(IndexActivity screen) {
        // Waits until the button reads 收车 and then for the debounce, so the caller can tap the
        // same button again right away.
        Button work = screen.findViewById(R.id.btn_work_on);
        work.performClick();
        idleUntil(() -> "收车".equals(text(work)));
        ScreenActions.afterDebounce();
    }

    static JsonObject order(int id) {
        // Orders are matched on their id field, given as a string.
        return server.store.find("city_orders", "id", String.valueOf(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void driverGoesOnDuty() {
        IndexActivity screen = home();
        Button work = screen.findViewById(R.id.btn_work_on);
        assertEquals("出车", text(work));

        work.performClick();
        // The store's on_duty flag is checked first, then the button text, the working panel and
        // the app's work-on flag.
        idleUntil(() -> Store.num(account(TOKEN), "on_duty") == 1);
        idleUntil(() -> "收车".equals(text(work)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_working).getVisibility());
        assertTrue(BaseApplication.getInstance().getWorkOn());
    }

    @Test
    public void refusedReportShowsTheNoticeWithTheNumberToCall() {
        JsonObject notice = new JsonObject(); // the platform's record of why this driver may not go on duty
        notice.addProperty("id", "1");
        notice.addProperty("msg", "您有未处理的违规记录");
        // The notice is added before home, so the home reads it when it loads.
        server.store.list("city_report_notices").add(notice);
        IndexActivity screen = home();
        screen.findViewById(R.id.btn_work_on).performClick();

        CommonTipWithLineDialog tip = shown(CommonTipWithLineDialog.class);
        assertEquals("您有未处理的违规记录", text(tip.findViewById(com.dordeno.base_library.R.id.tv_title)));
        tip.findViewById(com.dordeno.base_library.R.id.btn_positive).performClick(); // 联系
        // The 联系 button dials the service number, while on_duty stays 0 and the button still reads
        // 出车.
        assertEquals("tel:4001234567", nextStarted().getDataString());
        assertEquals(0, Store.num(account(TOKEN), "on_duty"));
        assertEquals("出车", text(screen.findViewById(R.id.btn_work_on)));
    }

    @Test
    public void goingOffDutyHandsTheAcceptedOrdersOverAndDeletesThePushedRows() throws Exception {
        IndexActivity screen = home();
        goOnDuty(screen);
        StubDevice.report(startService(LocationService.class));
        startService(WebSocketService.class); // the heartbeat with the position: a waiting order is pushed
        OrderListItemDao rows = BaseApplication.getInstance().getDaoSession().getOrderListItemDao();
        // The test waits until the pushed order is saved as a row in the local database, so its
        // deletion on going off duty can be checked.
        idleUntil(() -> !rows.loadAll().isEmpty());
        Button work = screen.findViewById(R.id.btn_work_on);

        work.performClick();
        HandoverDialog handover = shown(HandoverDialog.class); // the driver holds accepted orders: whom to give them
        // The first name in the picker receives the orders; submitting with it hands order 104 to
        // driver 5.
        assertEquals("赵师傅", ((NumberPicker) handover.findViewById(R.id.numberPicker)).getDisplayedValues()[0]);
        handover.findViewById(R.id.btn_submit).performClick();

        idleUntil(() -> Store.num(account(TOKEN), "on_duty") == 0);
        assertEquals(5, Store.num(order(104), "driver_id"));
        idleUntil(() -> "出车".equals(text(work)));
        // Going off duty leaves no pushed rows in the local database.
        assertTrue(rows.loadAll().isEmpty());
        assertFalse(BaseApplication.getInstance().getWorkOn());
    }

    @Test
    public void pushedRealTimeOrderOpensItsDialogAndTheSlideTakesItToTheTripScreen() {
        home();
        EventBus.getDefault().post(new OrderDraft("105")); // as the order service posts a pushed real-time order

        RealTimeOrderDialog offer = shown(RealTimeOrderDialog.class);
        assertEquals("朝阳门", text(offer.findViewById(R.id.tv_from)));
        assertEquals("国贸", text(offer.findViewById(R.id.tv_to)));
        // The slide accepts the offered order.
        Slides.slideAcross(offer.findViewById(R.id.slideToggleView));

        idleUntil(() -> Store.num(order(105), "status") == 10); // operate 2: taken, off to the pickup
        assertEquals(1, Store.num(order(105), "driver_id"));
        // Accepting starts the trip screen with the order id as a string extra and closes the
        // dialog.
        Intent trip = nextStarted();
        assertEquals(TaxiOrderControlActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("105", trip.getStringExtra("orderId"));
        assertFalse(offer.isShowing());
    }

    @Test
    public void taxiOrderIsGrabbedWithTheButtonAndJoinsTheList() {
        IndexActivity screen = home();
        EventBus.getDefault().post(new OrderDraft("106")); // a taxi order, no driver invited

        RealTimeOrderDialog offer = shown(RealTimeOrderDialog.class);
        // The grab button is shown for this order, and tapping it takes the order without the
        // slide.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.rl_get_order).getVisibility());
        offer.findViewById(R.id.rl_get_order).performClick();

        idleUntil(() -> Store.num(order(106), "driver_id") == 1); // operate 1: grabbed, still to be started
        assertEquals(11, Store.num(order(106), "status"));
        assertFalse(offer.isShowing());
        RecyclerView list = screen.findViewById(R.id.rv_order_list);
        // The new order is looked for in the adapter data, so the list does not have to be laid
        // out.
        idleUntil(() -> ((CityIndexOrderAdapter) list.getAdapter()).getData().stream().anyMatch(o -> o.getOrder_id() == 106));
    }

    @Test
    public void pushedAppointmentOpensTheAppointmentDialog() {
        home();
        EventBus.getDefault().post(new OrderDraft("107"));

        AppointmentOrderDialog offer = shown(AppointmentOrderDialog.class);
        // The appointment dialog shows the booked time and the start point; sliding accepts it as
        // it does a real-time order.
        assertEquals("2026-12-21 09:00", text(offer.findViewById(R.id.tv_time)));
        assertEquals("北京南站", text(offer.findViewById(R.id.tv_from)));
        Slides.slideAcross(offer.findViewById(R.id.slideToggleView));

        idleUntil(() -> Store.num(order(107), "status") == 10);
        assertEquals("107", nextStarted().getStringExtra("orderId"));
    }

    @Test
    public void goingOnDutyIsRefusedWhileTheCertificationIsUnderReview() {
        account(TOKEN).addProperty("examine_status", 1); // the platform reviews the driver's changed documents
        IndexActivity screen = home();
        // While the review runs, the home shows the certification status and hides the bottom bar
        // before any tap.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.auth_status).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_bottom).getVisibility());

        screen.findViewById(R.id.btn_work_on).performClick();
        assertEquals("请先完成认证", ShadowToast.getTextOfLatestToast());
        // on_duty is read only after settle, so the check also covers work the tap may have
        // queued.
        settle();
        assertEquals(0, Store.num(account(TOKEN), "on_duty"));
    }

    @Test
    public void goingOnDutyIsRefusedWithoutACarOrUntilTheLocationIsAllowed() {
        // The car number is kept so the second half can restore it on the same account.
        String car = Store.str(account(TOKEN), "vehicle_number");
        account(TOKEN).addProperty("vehicle_number", ""); // no car bound
        IndexActivity screen = home();
        screen.findViewById(R.id.btn_work_on).performClick();
        assertEquals("请先绑定车辆", ShadowToast.getTextOfLatestToast());
        // The first home is closed, and the fragment instance is cleared again, so the second home
        // is built anew.
        closeIndex();

        account(TOKEN).addProperty("vehicle_number", car);
        CityMainFragment.Factory.setInstance(null);
        screen = home();
        // The location permission is denied after the home has opened, so the tap asks for it
        // instead of going on duty.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.findViewById(R.id.btn_work_on).performClick();
        // Exactly one permission, fine location, must have been asked for.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        settle();
        assertEquals(0, Store.num(account(TOKEN), "on_duty"));
    }

    @Test
    public void goingOnDutyIsRefusedWhileTheFeeIsUnderReview() {
        account(TOKEN).addProperty("technology_is_effective", 10); // the platform reviews the fee payment
        IndexActivity screen = home();
        screen.findViewById(R.id.btn_work_on).performClick();
        assertEquals("技术服务费审核中", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, Store.num(account(TOKEN), "on_duty"));
        assertEquals("出车", text(screen.findViewById(R.id.btn_work_on)));
    }

    @Test
    public void unpaidFeeOffersThePaymentOrTheCallToCustomerService() {
        account(TOKEN).addProperty("technology_is_effective", 0); // no fee paid
        // With show_technology_hint set to 1, the unpaid fee leads to the payment dialog; the
        // second half sets it back to 0.
        server.store.obj("driver_index").getAsJsonObject("ui_switch").addProperty("show_technology_hint", 1);
        IndexActivity screen = home();
        screen.findViewById(R.id.btn_work_on).performClick();
        Dialog pay = shown(CommonTipWithLineDialog.class);
        assertEquals("温馨提示：购买技术服务产品后可接单", text(pay.findViewById(com.dordeno.base_library.R.id.tv_title)));
        pay.findViewById(com.dordeno.base_library.R.id.btn_positive).performClick(); // 去支付
        // 去支付 opens the payment screen, which is checked by class name only.
        assertEquals("com.dordeno.tec.ui.PayTecServerActivity", nextStarted().getComponent().getClassName());
        closeIndex();

        server.store.obj("driver_index").getAsJsonObject("ui_switch").addProperty("show_technology_hint", 0);
        account(TOKEN).addProperty("technology_is_effective", -1); // the paid period has ended
        CityMainFragment.Factory.setInstance(null);
        screen = home();
        screen.findViewById(R.id.btn_work_on).performClick();
        Dialog call = shown(CommonTipWithLineDialog.class);
        assertEquals("技术服务费过期，如有疑问请联系客服", text(call.findViewById(com.dordeno.base_library.R.id.tv_title)));
        call.findViewById(com.dordeno.base_library.R.id.btn_positive).performClick(); // 联系客服
        // With the expired fee, the dialog's positive button dials the service number.
        assertEquals("tel:4001234567", nextStarted().getDataString());
    }

    @Test
    public void modeAndTodaysOrdersOpenTheirScreens() {
        IndexActivity screen = home();
        screen.findViewById(R.id.btn_mode).performClick();
        assertEquals("com.dordeno.mode.ui.CityModeActivity", nextStarted().getComponent().getClassName());
        // The count is read only after this wait, so it holds the loaded figure and not the
        // initial one.
        idleUntil(() -> !text(screen.findViewById(R.id.tv_running_watter)).equals("0")); // the driver index has arrived
        String count = text(screen.findViewById(R.id.tv_have_get_order));
        screen.findViewById(R.id.ll_today_order).performClick();
        Intent today = nextStarted();
        assertEquals(OrderListActivity.class.getName(), today.getComponent().getClassName());
        // The link passes type 3, and the list built from that intent must hold as many rows as
        // the home counted.
        assertEquals(3, today.getIntExtra("type", 0));
        RecyclerView rows = Robolectric.buildActivity(OrderListActivity.class, today).setup().get().findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getTranslationY() == 0); // the refresh header closes once the list has arrived
        assertEquals(count, String.valueOf(((OrderListAdapter) rows.getAdapter()).getData().size())); // order 101 was done on another day
    }
}
