package com.dordeno.intercity_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.intercity_order.ui.HaveGotOrderFragment;
import com.dordeno.main.ui.IntercityMainFragment;
import com.dordeno.slide_view.SlideToggleView;
import com.dordeno.stub.Store;
import com.dordeno.test.AppTestBase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The accepted intercity orders on the intercity home: the row slider carries an order from pickup to payment. */
@RunWith(RobolectricTestRunner.class)
public class HaveGotOrderFragmentTest extends AppTestBase {
    @Before
    public void newHome() {
        IntercityMainFragment.Companion.setInstance(new IntercityMainFragment()); // newInstance keeps one fragment
    }

    /** The intercity home's list of accepted orders, after signing in. */
    private RecyclerView acceptedList() {
        return orderListOf(homeOf(home("13800000002")), HaveGotOrderFragment.class);
    }

    private static JsonObject order(int id) {
        return server.store.find("intercity_orders", "order_id", String.valueOf(id));
    }

    /** Waits for the row of the order to show the label, then slides its bar across. */
    private static void slide(RecyclerView list, int orderId, String label) {
        idleUntil(() -> label.equals(((TextView) orderItem(list, orderId).findViewById(R.id.tv_status)).getText().toString()));
        View item = orderItem(list, orderId);
        SlideToggleView bar = item.findViewById(R.id.slideToggleView);
        assertEquals(label, bar.getText().toString());
        Gestures.slideAcross(bar);
    }

    @Test
    public void sliderCarriesOrderFromDepartureToPaid() {
        RecyclerView list = acceptedList();

        String[][] steps = {{"出发去接乘客", "11"}, {"到达乘客上车点", "20"}, {"接到乘客", "30"}, {"到达目的地", "40"}};
        for (String[] step : steps) {
            slide(list, 9001, step[0]);
            idleUntil(() -> Store.str(order(9001), "status").equals(step[1]));
        }
        assertEquals(0, Store.num(order(9001), "pay_status"));
        slide(list, 9001, "确认乘客已支付");
        idleUntil(() -> Store.num(order(9001), "pay_status") == 1);
        idleUntil(() -> orderRow(list, 9001) < 0); // a paid order leaves the list of orders under way
        assertFalse(orderRow(list, 9002) < 0);
    }

    @Test
    public void cancellingAnOrderAsksFirstThenDropsIt() {
        RecyclerView list = acceptedList();
        orderItem(list, 9005).findViewById(R.id.tv_canle_order).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(com.dordeno.base_library.R.id.btn_positive).performClick();
        idleUntil(() -> Store.num(order(9005), "status") == 0);
        idleUntil(() -> orderRow(list, 9005) < 0);
    }
}
