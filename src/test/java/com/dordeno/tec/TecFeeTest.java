/*
 * Tests the technical-service purchase. PayTecServerActivity shows a meal page in a WebView, and
 * the test hands a "buy" URL straight to its WebViewClient. With driver and vehicle status 1, this
 * creates an order in the store's "tec_orders" list. With driver status 3, a dialog sends the
 * driver to AuthStatusActivity and no order is made. ServerOrderListActivity lists the paid orders
 * and loads a further page when scrolled to the end of a 20-row page. The statuses are static
 * fields on BaseApplication, set in @Before and overridden per test.
 */
package com.dordeno.tec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.auth.ui.AuthStatusActivity;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.stub.Store;
import com.dordeno.tec.adapter.ServerOrderAdapter;
import com.dordeno.tec.ui.PayTecServerActivity;
import com.dordeno.tec.ui.ServerOrderListActivity;
import com.dordeno.test.AppTestBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The technical-service fee: an order for the picked package is made and, WeChat being absent, stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class TecFeeTest extends AppTestBase {
    /**
     * Never fetched: it is only passed to shouldOverrideUrlLoading, where the query's meal_id=1
     * names the package.
     */
    private static final String PICK = "https://api2.service.example/wap/driver_technology/getSelectMeal?meal_id=1";

    @Before
    public void signIn() {
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-city-0001");
        // Static fields, so they keep their values between tests unless reset here; one test
        // raises driverStatus to 3 afterwards.
        BaseApplication.driverStatus = 1;
        BaseApplication.vehicleStatus = 1;
    }

    private static int tecOrders() {
        return server.store.list("tec_orders").size();
    }

    /** The meal page's "buy" link, as the page would follow it. */
    private static void pickOnMealPage(PayTecServerActivity screen) {
        WebView page = screen.findViewById(R.id.webView);
        // Calls the client the screen installed, so the app's own URL handling runs as if the
        // page's link had been followed.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, PICK);
    }

    @Test
    public void pickedPackageBecomesAnUnpaidOrderAndPaymentRecordsShowOnlyPaidOnes() {
        PayTecServerActivity pay = Robolectric.buildActivity(PayTecServerActivity.class).setup().get();
        pickOnMealPage(pay);
        // The store starts with one order, the paid one, so the new order is at index 1. A
        // non-empty prepay_id shows the prepay step has finished before the fields are read.
        idleUntil(() -> tecOrders() == 2 && !Store.str(server.store.list("tec_orders").get(1).getAsJsonObject(), "prepay_id").isEmpty());
        JsonObject created = server.store.list("tec_orders").get(1).getAsJsonObject();
        assertEquals("11", Store.str(created, "vehicle_id"));
        // The amount for meal 1; the records row below shows it as "￥99.00".
        assertEquals("99.00", Store.str(created, "order_amount"));
        assertEquals(0, Store.num(created, "status")); // WeChat is not installed here: nothing pays it

        pay.findViewById(R.id.tv_right).performClick();
        Intent records = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ServerOrderListActivity list = Robolectric.buildActivity(ServerOrderListActivity.class, records).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_server_order_list);
        // One row, although the store now holds two orders: the new order has status 0 and is left
        // out.
        idleUntil(() -> ((ServerOrderAdapter) rows.getAdapter()).getData().size() == 1);
        View row = rowAt(rows, 0);
        assertEquals("￥99.00", ((TextView) row.findViewById(R.id.item_tv_price)).getText().toString());
    }

    @Test
    public void driverWithIncompleteDocumentsIsSentToCompleteThemFirst() {
        // Set before the screen is built, so the screen sees status 3 from its creation.
        BaseApplication.driverStatus = 3;
        PayTecServerActivity pay = Robolectric.buildActivity(PayTecServerActivity.class).setup().get();
        int before = tecOrders();
        pickOnMealPage(pay);
        assertEquals("先完善资料后才能购买技术服务产品",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(com.dordeno.base_library.R.id.tv_title)).getText().toString());
        // Runs any queued main-looper work, so a request the pick might have started would have
        // run before the count is compared again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, tecOrders());
        ShadowDialog.getLatestDialog().findViewById(com.dordeno.base_library.R.id.btn_positive).performClick(); // 完善资料
        assertEquals(AuthStatusActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paymentRecordsPageTwentyAtATime() {
        for (int i = 0; i < 24; i++) {
            // Copies the seeded paid order 24 times with ids 100 to 123. That makes 25 paid
            // orders: a full first page of 20 and a second page of 5.
            JsonObject paid = server.store.list("tec_orders").get(0).getAsJsonObject().deepCopy();
            paid.addProperty("id", 100 + i);
            server.store.list("tec_orders").add(paid);
        }
        ServerOrderListActivity list = Robolectric.buildActivity(ServerOrderListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_server_order_list);
        ServerOrderAdapter adapter = (ServerOrderAdapter) rows.getAdapter();
        idleUntil(() -> adapter.getData().size() == 20);
        // idleUntil cannot tell the two replies apart, because both leave 20 rows. The fixed pause
        // and the idle below let the second one be handled before scrolling.
        sleep(500); // the screen asks for the first page twice (auto refresh and its own call); both answers land
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rows.scrollToPosition(adapter.getItemCount() - 1); // to the end of the first page
        // Laying the list out binds the last row of the first page, which is expected to start the
        // next page's load. The returned view is not used.
        rowAt(rows, adapter.getItemCount() - 1);
        // 25 is the 20 rows of the first page plus the 5 of the second.
        idleUntil(() -> adapter.getData().size() == 25);
    }

    /**
     * Wraps Thread.sleep so that callers need not handle InterruptedException.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static View rowAt(RecyclerView list, int position) {
        // Measures and lays out the list at a fixed 1080 by 1920 pixels so that rows get bound.
        // Returns null when the position has no bound holder, such as a row outside that area.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
