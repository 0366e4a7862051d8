package com.dordeno.intercity_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.intercity_order.adapter.OrderListAdapter;
import com.dordeno.intercity_order.entity.OrderListEntity;
import com.dordeno.intercity_order.ui.OrderListActivity;
import com.dordeno.test.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The driver's order records: a long press deletes only a finished, cancelled or closed order, after confirming. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest extends AppTestBase {
    private static int row(RecyclerView list, int orderId) {
        OrderListAdapter adapter = (OrderListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((OrderListEntity.PassengerBean) adapter.getData().get(i)).getOrder_id() == orderId) return i;
        }
        return -1;
    }

    private static View item(RecyclerView list, int orderId) {
        idleUntil(() -> {
            int i = row(list, orderId);
            if (i >= 0 && list.findViewHolderForAdapterPosition(i) == null) list.scrollToPosition(i);
            return i >= 0 && list.findViewHolderForAdapterPosition(i) != null;
        });
        return list.findViewHolderForAdapterPosition(row(list, orderId)).itemView;
    }

    @Test
    public void longPressDeletesOnlyADeletableOrder() {
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-intercity-0002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("type", 0);
        OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        Dialog before = ShadowDialog.getLatestDialog();
        item(list, 9005).performLongClick(); // status 20: under way, not deletable
        assertSame(before, ShadowDialog.getLatestDialog());

        item(list, 9004).performLongClick(); // status 40, paid
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(com.dordeno.base_library.R.id.btn_positive).performClick();
        idleUntil(() -> row(list, 9004) < 0);
        assertNull(server.store.find("intercity_orders", "order_id", "9004"));
        assertEquals(true, row(list, 9005) >= 0);
    }
}
