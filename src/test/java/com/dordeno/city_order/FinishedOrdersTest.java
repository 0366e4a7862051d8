/*
 * Opens the driver's finished-order list, which shows orders 102 and 101 in that order. Through
 * the filter popup it then shows only the unpaid order 102, then only the paid order 101, and
 * opens the detail screen from the remaining row. filter opens the popup from the filter control
 * and taps one entry. ids reads the adapter's order ids so each wait compares the whole list.
 */
package com.dordeno.city_order;

import static com.dordeno.city_order.CityOrderFlowTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.city_order.adapter.OrderListAdapter;
import com.dordeno.city_order.entity.CityOrderEntity;
import com.dordeno.city_order.ui.CityMineOrderListActivity;
import com.dordeno.city_order.ui.OrderDetailActivity;
import com.dordeno.test.AppTestBase;
import com.dordeno.test.Slides;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The driver's finished orders, filtered by payment through the filter menu. */
@RunWith(RobolectricTestRunner.class)
public class FinishedOrdersTest extends AppTestBase {
    @Before
    public void signIn() {
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-city-0001");
    }

    /**
     * Comparing the full id list makes each wait check both which orders are shown and their
     * order.
     */
    private static List<Integer> ids(OrderListAdapter adapter) {
        List<Integer> ids = new ArrayList<>();
        for (CityOrderEntity o : adapter.getData()) ids.add(o.getOrder_id());
        return ids;
    }

    private static void filter(CityMineOrderListActivity screen, int entry) {
        screen.findViewById(R.id.ll_filter).performClick();
        // The entry is looked up in the latest popup's content view, since the menu is not part of
        // the activity's layout.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
    }

    @Test
    public void filterMenuSplitsAwaitingPaymentFromPaidAndARowOpensItsDetail() {
        CityMineOrderListActivity screen = Robolectric.buildActivity(CityMineOrderListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_order_list);
        OrderListAdapter adapter = (OrderListAdapter) list.getAdapter();
        idleUntil(() -> ids(adapter).equals(List.of(102, 101))); // orders past the trip, newest first

        filter(screen, R.id.tv_wait_pay_order);
        // The awaiting-payment entry leaves only 102, and its row shows the awaiting-payment
        // status.
        idleUntil(() -> ids(adapter).equals(List.of(102)));
        assertEquals("待支付", ((TextView) Slides.rowAt(list, 0).findViewById(R.id.tv_order_status)).getText().toString());

        filter(screen, R.id.tv_finish_order);
        // After the paid filter the only row is 101, so tapping row 0 must open 101's detail.
        idleUntil(() -> ids(adapter).equals(List.of(101)));
        Slides.rowAt(list, 0).performClick();
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("orderId"));
    }
}
