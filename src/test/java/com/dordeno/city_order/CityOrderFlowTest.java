/*
 * The helpers poll instead of asserting at once, because screens fill from network replies. Each
 * waits for a UI text, a started intent or a server status before the test moves on. The
 * finished-orders and invoice tests reuse several of them. The main flow pairs each UI step with a
 * check on the server's record and walks order 104 through statuses 10, 20, 30, 40, 50 and 60. The
 * second test cancels order 103 and expects status 0.
 */
package com.dordeno.city_order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.service.WebSocketService;
import com.dordeno.city_order.ui.CityMineOrderListActivity;
import com.dordeno.city_order.ui.CityNavActivity;
import com.dordeno.city_order.ui.OrderDetailActivity;
import com.dordeno.city_order.ui.OrderListFragment;
import com.dordeno.city_order.ui.OrderPayActivity;
import com.dordeno.city_order.ui.PayDetailActivity;
import com.dordeno.city_order.ui.TaxiOrderControlActivity;
import com.dordeno.city_order.ui.TaxiOrderPayActivity;
import com.dordeno.intercity_order.ui.OrderListActivity;
import com.dordeno.main.ui.CityMainFragment;
import com.dordeno.shaodianbao_driver.ui.basic.IndexActivity;
import com.dordeno.slide_view.CitySlideToggleView;
import com.dordeno.stub.Store;
import com.dordeno.test.AppTestBase;
import com.dordeno.test.Slides;
import com.dordeno.test.ShadowAMapNaviView;
import com.google.gson.JsonObject;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * City orders from the home list: a real-time order dispatched to the driver is taken from its dialog, driven from
 * pickup to the destination, its fees are entered and the passenger pays in cash, and today's orders list it; an
 * accepted order is cancelled at the cost the server names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAMapNaviView.class, instrumentedPackages = "com.amap.api.navi")
public class CityOrderFlowTest extends AppTestBase {
    static JsonObject order(int id) {
        return server.store.find("city_orders", "id", String.valueOf(id));
    }

    /**
     * Each call takes one intent off the started-activity queue, so calls must follow the screens
     * in the order they open.
     */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Asserting the component first catches a flow that opened a different screen, before a
        // screen is built from that intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * If idleUntil gives up with an AssertionError, asserting equality instead reports the actual
     * text rather than a bare timeout.
     */
    static void waitForText(Supplier<String> text, String expected) {
        try {
            idleUntil(() -> expected.equals(text.get()));
        } catch (AssertionError e) {
            assertEquals(expected, text.get());
        }
    }

    /** Waits for the slider to offer the step, then slides it across and waits for the server to hold the status. */
    static void slideStep(Activity screen, String label, int orderId, int status) {
        // Checking the label first means a slide can only advance the expected step, not whichever
        // step the bar is showing.
        CitySlideToggleView bar = screen.findViewById(R.id.slideToggleView);
        waitForText(bar::getText, label);
        Slides.slideAcross(bar);
        idleUntil(() -> Store.num(order(orderId), "status") == status);
    }

    /** The row of the order on the home list, once it shows. */
    static View row(RecyclerView list, int orderId) {
        // The index is looked up again after the wait because the lambda's result is not kept.
        idleUntil(() -> rowIndex(list, orderId) >= 0);
        return Slides.rowAt(list, rowIndex(list, orderId));
    }

    static int rowIndex(RecyclerView list, int orderId) {
        // Searches the adapter's data, not the laid-out views, so an order counts as present
        // before its row is drawn; -1 means absent.
        com.dordeno.city_order.adapter.CityIndexOrderAdapter adapter = (com.dordeno.city_order.adapter.CityIndexOrderAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getOrder_id() == orderId) return i;
        }
        return -1;
    }

    @Test
    public void dispatchedOrderIsTakenDrivenChargedAndPaidInCash() {
        startService(WebSocketService.class); // as the home starts it
        IndexActivity home = home("13800000001");

        // the list reminds of the dispatched real-time order; its dialog offers it with the places
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_certain) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_certain).performClick();
        Dialog[] shown = new Dialog[1];
        idleUntil(() -> (shown[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof com.dordeno.city_order.dialog.RealTimeOrderDialog && d.isShowing()).findFirst().orElse(null)) != null);
        Dialog offer = shown[0];
        assertEquals("天安门广场", ((TextView) offer.findViewById(R.id.tv_from)).getText().toString());
        assertEquals("北京西站", ((TextView) offer.findViewById(R.id.tv_to)).getText().toString());
        Slides.slideAcross(offer.findViewById(R.id.slideToggleView));
        // Accepting moves the order to status 10 and assigns driver 1 on the server.
        idleUntil(() -> Store.num(order(104), "status") == 10);
        assertEquals(1, Store.num(order(104), "driver_id"));

        // the trip screen: to the pickup, waiting, aboard
        Intent control = nextStarted();
        assertEquals("104", control.getStringExtra("orderId"));
        TaxiOrderControlActivity trip = start(TaxiOrderControlActivity.class, control);
        waitForText(() -> text(trip, R.id.tv_title), "去接乘客");
        slideStep(trip, "到达上车地点", 104, 20);
        waitForText(() -> text(trip, R.id.tv_title), "等待乘客上车");
        slideStep(trip, "乘客已上车", 104, 30);
        waitForText(() -> text(trip, R.id.tv_title), "行程中");
        waitForText(() -> text(trip, R.id.tv_price), "32.00元"); // the fare, asked for over the order socket

        // navigation to the destination, where the trip ends
        trip.findViewById(R.id.img_daohang).performClick();
        Intent nav = nextStarted();
        // The trip screen starts navigation for a result with request code 1000.
        assertEquals(1000, shadowOf(trip).getNextStartedActivityForResult().requestCode);
        assertEquals("104", nav.getStringExtra("orderId"));
        CityNavActivity navigation = start(CityNavActivity.class, nav);
        slideStep(navigation, "到达目的地", 104, 40);

        // fee entry: tolls and parking on top of the trip price
        OrderPayActivity fees = start(OrderPayActivity.class, nextStarted());
        // The fee screen first shows the trip price alone, and tolls of 5 and parking of 3 are
        // entered on top.
        waitForText(() -> text(fees, R.id.tv_price), "32.00");
        ((EditText) fees.findViewById(R.id.edit_bridge)).setText("5");
        ((EditText) fees.findViewById(R.id.edit_stop_price)).setText("3");
        Slides.slideAcross(fees.findViewById(R.id.slideToggleView));
        idleUntil(() -> Store.num(order(104), "status") == 50);
        assertEquals("5", Store.str(order(104), "road_toll"));
        assertEquals("3", Store.str(order(104), "stop_price"));

        // the passenger pays in cash: the driver confirms it
        PayDetailActivity payment = start(PayDetailActivity.class, nextStarted());
        // 40.00 is the trip price of 32.00 plus tolls of 5 plus parking of 3.
        waitForText(() -> text(payment, R.id.tv_price), "40.00");
        assertEquals(View.VISIBLE, payment.findViewById(R.id.tv_status_confirm_ok).getVisibility());
        payment.findViewById(R.id.tv_status_confirm_ok).performClick();
        // Confirming cash payment opens a second dialog, and its positive button records the
        // payment.
        ShadowDialog.getLatestDialog().findViewById(com.dordeno.base_library.R.id.btn_positive).performClick();
        // Recording the payment sets pay_status 1 and moves the order to status 60.
        idleUntil(() -> Store.num(order(104), "pay_status") == 1);
        assertEquals(60, Store.num(order(104), "status"));
        waitForText(() -> text(payment, R.id.tv_pay_status), "已支付");

        // done: the finished orders show it paid
        CityMineOrderListActivity mine = Robolectric.buildActivity(CityMineOrderListActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rv_order_list);
        // Both the item count and the adapter's data are checked, so the row read next is backed
        // by loaded data.
        idleUntil(() -> list.getAdapter().getItemCount() > 0 && ((com.dordeno.city_order.adapter.OrderListAdapter) list.getAdapter()).getData().size() > 0);
        View first = Slides.rowAt(list, 0);
        assertEquals("40.00", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("已完成", ((TextView) first.findViewById(R.id.tv_order_status)).getText().toString());

        // today's orders, from the home: the finished order opens its detail
        home.findViewById(R.id.ll_today_order).performClick();
        OrderListActivity today = start(OrderListActivity.class, nextStarted());
        orderItem(today.findViewById(R.id.recyclerView), 104).performClick();
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("104", detail.getStringExtra("orderId"));
    }

    @Test
    public void acceptedOrderIsCancelledAtTheCostTheServerNames() {
        // Order 103 sits on the home list of driver 13800000001, and its row offers the cancel
        // control.
        RecyclerView list = home("13800000001").findViewById(R.id.rv_order_list);
        row(list, 103).findViewById(R.id.ll_change_cancel).performClick();

        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.dordeno.base_library.dialog.CommonTipWithLineDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("取消需要支付5.00元取消费", ((TextView) ask.findViewById(com.dordeno.base_library.R.id.tv_title)).getText().toString());
        ask.findViewById(com.dordeno.base_library.R.id.btn_negative).performClick(); // 确认取消
        // Cancelling sets status 0 and records the 5.00 charge the dialog named; the row then
        // leaves the list.
        idleUntil(() -> Store.num(order(103), "status") == 0);
        assertEquals("5.00", Store.str(order(103), "cancel_charged"));
        idleUntil(() -> rowIndex(list, 103) < 0);
    }
}
