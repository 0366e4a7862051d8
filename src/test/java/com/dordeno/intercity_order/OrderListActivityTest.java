package com.dordeno.intercity_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.intercity_order.adapter.OrderListAdapter;
import com.dordeno.intercity_order.entity.OrderListEntity;
import com.dordeno.intercity_order.ui.OrderListActivity;
import com.dordeno.shaodianbao_driver.ui.basic.IndexActivity;
import com.dordeno.test.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The driver's order records (我的订单 on the drawer's mine page): rows under way first, each with its tag; a long press
 * deletes only a finished, cancelled or closed order, intercity or city, after confirming.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest extends AppTestBase {
    @Before
    public void freshServer() {
        stopServer(); // each test starts from data.json
        startServer();
    }

    /** Signs in and opens 我的订单 from the mine page once the home has set the certification state. */
    private RecyclerView records(String mobile) {
        IndexActivity main = signIn(mobile);
        idleUntil(() -> BaseApplication.getInstance().getAuthStatus() == 1);
        main.getSupportFragmentManager().findFragmentById(R.id.frame_mine).requireView().findViewById(R.id.layout_order).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(OrderListActivity.class.getName()));
        return Robolectric.buildActivity(OrderListActivity.class, next[0]).setup().get().findViewById(R.id.recyclerView);
    }

    private static OrderListEntity.PassengerBean bean(RecyclerView list, int i) {
        return (OrderListEntity.PassengerBean) ((OrderListAdapter) list.getAdapter()).getData().get(i);
    }

    private static String text(View row, int id) {
        View v = row.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    /** Confirms the deletion a long press on the row asks for; the row leaves the list. */
    private static void delete(RecyclerView list, int orderId) {
        orderItem(list, orderId).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(com.dordeno.base_library.R.id.btn_positive).performClick();
        idleUntil(() -> orderRow(list, orderId) < 0);
    }

    @Test
    public void intercityRowsUnderWayComeFirstWithTheirTagAndOnlyAFinishedOneIsDeleted() {
        RecyclerView list = records("13800000002");
        idleUntil(() -> orderRow(list, 9005) >= 0); // the list's answer
        View first = orderItem(list, bean(list, 0).getOrder_id());
        assertEquals("未完成", text(first, R.id.tv_isfinish));
        View underWay = orderItem(list, 9005); // status 20: 行程中
        assertEquals("行程中", text(underWay, R.id.tvStatus));
        assertEquals("包车", text(underWay, R.id.tv_order_type));
        assertTrue(orderRow(list, 9005) < orderRow(list, 9004));
        assertEquals("已完成", text(orderItem(list, 9004), R.id.tv_isfinish)); // the first finished row

        Dialog before = ShadowDialog.getLatestDialog();
        orderItem(list, 9005).performLongClick(); // under way: not deletable
        assertSame(before, ShadowDialog.getLatestDialog());
        delete(list, 9004); // status 40, paid
        assertNull(server.store.find("intercity_orders", "order_id", "9004"));
        assertTrue(orderRow(list, 9005) >= 0);
    }

    @Test
    public void cancelledCityRowIsDeleted() {
        RecyclerView list = records("13800000001");
        assertEquals("2026-01-08", text(orderItem(list, 104), R.id.tvTime)); // a real-time order shows the day it was placed
        delete(list, 100);
        assertNull(server.store.find("city_orders", "id", "100"));
    }
}
