/*
 * Carries flash order 9003 through its sub-statuses using the intercity home's flash list and the
 * confirm-payment screen. The row helper waits until the list's first item is 9003 and bound. The
 * slide helper waits for the row's label, drags the row's bar, then waits for the store's
 * sub_status. After payment, the test closes the index and builds a fresh home before the last
 * step, because the payment screen has finished.
 */
package com.dordeno.intercity_order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.intercity_order.adapter.FlashGetOrderAdapter;
import com.dordeno.intercity_order.entity.OrderListEntity;
import com.dordeno.intercity_order.ui.FlashConfirmPaymentActivity;
import com.dordeno.intercity_order.ui.FlashOrderControlActivity;
import com.dordeno.intercity_order.ui.HaveFlashOrderFragment;
import com.dordeno.main.ui.IntercityMainFragment;
import com.dordeno.stub.Store;
import com.dordeno.test.AppTestBase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A flash (delivery) order paid at pickup: carried with the row slider of the flash list (10 → 11 → 20 → 22), paid on
 * the confirm-payment screen (22 → 30), then delivered (30 → 40). The control screen's AMapNaviView needs the navi
 * SDK's own assets, which the host's resource package lacks, so the steps are taken from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashOrderTest extends AppTestBase {
    @Before
    public void newHome() {
        // Each test, and the second half of the payment test, needs a new home fragment set as the
        // shared instance before the home is opened.
        IntercityMainFragment.Companion.setInstance(new IntercityMainFragment()); // newInstance keeps one fragment
    }

    /** The intercity home's list of flash orders under way, after signing in, from its flash tab. */
    private RecyclerView flashList() {
        Fragment home = homeOf(home("13800000002"));
        // The flash tab must be clicked before the list fragment is looked up, so that the flash
        // list is the one showing.
        home.requireView().findViewById(R.id.layout_flash).performClick();
        return orderListOf(home, HaveFlashOrderFragment.class);
    }

    private static JsonObject order() {
        // This reads the store row on every call, so each wait sees the current sub_status and
        // pay_status.
        return server.store.find("intercity_orders", "order_id", "9003");
    }

    private static View row(RecyclerView list) {
        idleUntil(() -> {
            FlashGetOrderAdapter adapter = (FlashGetOrderAdapter) list.getAdapter();
            // The test assumes order 9003 is row 0. The wait also covers the adapter being filled
            // with another order first.
            return adapter.getData().size() > 0 && ((OrderListEntity.PassengerBean) adapter.getData().get(0)).getOrder_id() == 9003
                    && list.findViewHolderForAdapterPosition(0) != null;
        });
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void slide(RecyclerView list, String label, int next) {
        // row(list) is fetched again for the drag instead of being kept, since the list can rebind
        // between the label check and the slide.
        idleUntil(() -> label.equals(((TextView) row(list).findViewById(R.id.tv_status)).getText().toString()));
        Gestures.slideAcross(row(list).findViewById(R.id.slideToggleView));
        idleUntil(() -> Store.num(order(), "sub_status") == next);
    }

    @Test
    public void pickupThenPaymentThenDelivery() {
        RecyclerView list = flashList();
        slide(list, "出发去取货", 11);
        slide(list, "到达取货点", 20);
        slide(list, "已取货-发起收款", 22);
        // After sub_status 22 the row's label changes to the confirm-paid text, and payment is
        // then taken on its own screen.
        idleUntil(() -> "确认已支付".equals(((TextView) row(list).findViewById(R.id.tv_status)).getText().toString()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashConfirmPaymentActivity.class).putExtra("orderId", "9003");
        Activity payment = Robolectric.buildActivity(FlashConfirmPaymentActivity.class, intent).setup().get();
        // The order time appearing shows that the order has loaded; sliding before that could act
        // on an empty screen.
        idleUntil(() -> "2024-05-01 09:00".equals(((TextView) payment.findViewById(R.id.tv_order_time)).getText().toString()));
        Gestures.slideAcross(payment.findViewById(R.id.slideToggleView));
        idleUntil(() -> Store.num(order(), "pay_status") == 1);
        // Confirming the payment also moves sub_status from 22 to 30 (delivering), besides setting
        // pay_status to 1.
        assertEquals(30, Store.num(order(), "sub_status"));
        idleUntil(payment::isFinishing);
        assertEquals("已支付", ((TextView) payment.findViewById(R.id.tv_pay_status)).getText().toString());
        // The payment screen starts the control screen for the same order, so the driver goes on
        // to the delivery.
        Intent back = shadowOf(payment).getNextStartedActivity(); // prepaid: back to delivering it
        assertEquals(FlashOrderControlActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("9003", back.getStringExtra("orderId"));

        closeIndex();
        newHome();
        RecyclerView again = flashList();
        slide(again, "到达送货点", 40);
        // At 40 the order is done and drops out of the flash list, leaving the adapter's data
        // empty.
        idleUntil(() -> again.getAdapter() != null && ((FlashGetOrderAdapter) again.getAdapter()).getData().isEmpty());
    }
}
