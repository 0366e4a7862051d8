/*
 * Exercises WebSocketService, LocationService and PhoneListenService against the local test
 * server. It pushes messages to the driver's token, then checks which events reach EventBus, which
 * order rows are stored in the local database and what the heartbeat writes to the server account.
 * Before each test the server is restarted, the token set and the Events collector registered.
 * Afterwards the collector is unregistered and the static orderId cleared, so one test's state
 * does not carry into the next. connect starts the socket service and waits until the socket has
 * joined.
 */
package com.dordeno.base_library.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.entity.OrderListItem;
import com.dordeno.base_library.model.OrderDraft;
import com.dordeno.base_library.model.OrderRef;
import com.dordeno.base_library.model.OrderStub;
import com.dordeno.base_library.model.PriceOrder;
import com.dordeno.stub.Store;
import com.dordeno.stub.StubDevice;
import com.dordeno.test.AppTestBase;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order push over the WebSocket, the heartbeat's location and the order voice service, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderPushTest extends AppTestBase {
    static final String TOKEN = "t-city-0001";

    /**
     * Subscribes to the three event types the services post. The list is copy-on-write so posts
     * arriving on other threads can be added while the test reads it.
     */
    public static class Events {
        final List<Object> got = new CopyOnWriteArrayList<>();

        @Subscribe public void on(OrderDraft e) { got.add(e); }
        @Subscribe public void on(OrderRef e) { got.add(e); }
        @Subscribe public void on(PriceOrder e) { got.add(e); }
    }

    final Events events = new Events();

    @Before
    public void signIn() {
        stopServer(); // each test's socket joins a fresh stand-in
        startServer();
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken(TOKEN);
        EventBus.getDefault().register(events);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(events);
        // orderId is static and one test sets it, so it is cleared here before the next test.
        BaseApplication.orderId = "";
    }

    JsonObject account() {
        return server.store.accountByToken(TOKEN);
    }

    WebSocketService connect() {
        WebSocketService service = startService(WebSocketService.class);
        // Either condition shows the socket has joined: a heartbeat has written a location, or a
        // push of the message "0" to TOKEN succeeded.
        idleUntil(() -> account().has("location") || server.push(TOKEN, "0"));
        return service;
    }

    @Test
    public void heartbeatCarriesTheDevicePosition() throws Exception {
        // The location service is started and its position reported before connecting, so the
        // heartbeat has a position to carry.
        StubDevice.report(startService(LocationService.class));
        connect();
        idleUntil(() -> account().has("location"));
        JsonObject location = account().getAsJsonObject("location");
        assertEquals("39.9087", Store.str(location, "lat"));
        assertEquals("116.3975", Store.str(location, "lon"));
    }

    @Test
    public void dispatchedCityOrderBecomesUnshownRowThenDraftWhilePhoneIdle() throws Exception {
        // The account is marked on duty before connecting; the row that appears afterwards is what
        // the test then checks.
        account().addProperty("on_duty", 1);
        StubDevice.report(startService(LocationService.class));
        connect();
        idleUntil(() -> !rows().isEmpty());
        assertEquals(5, rows().get(0).getType());
        assertEquals(0, rows().get(0).getIsShow());

        // Starting the phone listener and posting Dormant turns the unshown row into an OrderDraft
        // event and flips the row's isShow to 1.
        startService(PhoneListenService.class);
        EventBus.getDefault().post(new com.dordeno.base_library.model.Dormant());
        idleUntil(() -> events.got.stream().anyMatch(e -> e instanceof OrderDraft));
        assertEquals("105", ((OrderDraft) events.got.get(0)).getOrderId());
        assertEquals(1, rows().get(0).getIsShow());
    }

    @Test
    public void priceRequestWhileOnTripPostsThePrice() {
        // Order 104 is put in status 30 with a trip price so the price reply has a value. orderId
        // must name the same order before OrderStub is posted.
        JsonObject order = server.store.find("city_orders", "id", "104");
        order.addProperty("status", 30);
        order.addProperty("trip_price", "22.50");
        connect();
        BaseApplication.orderId = "104";
        EventBus.getDefault().post(new OrderStub("104"));
        idleUntil(() -> !events.got.isEmpty());
        // The first event is cast to PriceOrder, so any other event arriving first fails the test.
        PriceOrder price = (PriceOrder) events.got.get(0);
        assertEquals("104", price.getOrderId());
        assertEquals("22.50", price.getPriceCost());
    }

    @Test
    public void cancelPostsOrderRefAndOtherMessagesAreIgnored() {
        connect();
        // Three pushes: a real-time order notice, an unrelated weather message and a passenger
        // cancel for 9003. The first event must be the OrderRef for 9003 and no row may be stored,
        // so the first two produce neither.
        server.push(TOKEN, "{\"types\":\"7\",\"extraParams2\":\"order_detail\",\"extraParams1\":\"city_real_time_order\",\"extraParams3\":\"1\"}");
        server.push(TOKEN, "{\"types\":\"1\",\"extraParams2\":\"weather\",\"extraParams1\":\"rain\",\"extraParams3\":\"2\"}");
        server.push(TOKEN, "{\"types\":\"1\",\"extraParams2\":\"order_detail\",\"extraParams1\":\"passenger_order_cancel_success\",\"extraParams3\":\"9003\"}");
        idleUntil(() -> !events.got.isEmpty());
        assertEquals("9003", ((OrderRef) events.got.get(0)).getOrderId());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void stoppedServiceClosesItsSocket() {
        connect();
        closeIndex(); // the host destroys the stopped service
        // Succeeds once a push to TOKEN fails, meaning no socket remains for the token after the
        // service is destroyed.
        idleUntil(() -> !server.push(TOKEN, "0"));
    }

    @Test
    public void malformedMessageIsDroppedWithoutEffect() {
        connect();
        server.push(TOKEN, "{not json");
        // A dropped message leaves nothing to wait for, so the test idles a fixed 500 ms before
        // checking that nothing arrived.
        long sent = System.currentTimeMillis();
        idleUntil(() -> System.currentTimeMillis() - sent > 500);
        assertTrue(events.got.isEmpty());
        assertTrue(rows().isEmpty());
    }

    /**
     * Loads every stored order row through the application's DAO session.
     */
    static List<OrderListItem> rows() {
        return BaseApplication.getInstance().getDaoSession().getOrderListItemDao().loadAll();
    }
}
