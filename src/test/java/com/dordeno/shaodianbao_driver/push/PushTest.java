/*
 * Feeds one push message and one push notification into the app through PushServiceFactory, then
 * checks what the app does with each. The message must start AliPushIntentService. The test then
 * creates and runs that service itself and waits for a Pending event on EventBus. The notification
 * must be posted to the NotificationManager. Sending its content intent must open the trip screen
 * with the order id taken from the notification's extras.
 */
package com.dordeno.shaodianbao_driver.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.model.Pending;
import com.dordeno.city_order.ui.TaxiOrderControlActivity;
import com.dordeno.test.AppTestBase;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the push stand-in delivers reaches the app's push service (messages) and push receiver (notifications). */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * EventBus subscriber that collects every Pending posted. A copy-on-write list lets the test
     * thread read it while another thread appends.
     */
    public static class Events {
        final List<Object> got = new CopyOnWriteArrayList<>();

        @Subscribe public void on(Pending e) { got.add(e); }
    }

    @Test
    public void cancelReportMessageReachesTheServiceAndPostsPending() {
        BaseApplication.getInstance().initSDk();
        Events events = new Events();
        EventBus.getDefault().register(events);
        // The body is JSON with module_name and action. The service is expected to turn this
        // cancel_report body into a Pending event.
        PushServiceFactory.deliverMessage(app, "收车", "{\"module_name\":\"cancel_report_detail\",\"action\":\"cancel_report\"}");
        // Delivery only records the service start; the service is built below from that same
        // intent and run by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AliPushIntentService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
        Robolectric.buildService(AliPushIntentService.class, started).create().startCommand(0, 1);
        idleUntil(() -> !events.got.isEmpty());
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void openedCityOrderNotificationOpensItsTripScreen() throws Exception {
        BaseApplication.getInstance().initSDk();
        PushServiceFactory.deliverNotification(app, "新订单", "您有一个新的订单",
                Map.of("module_name", "cityorder", "action", "city_real_time_order", "order_id", "104"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).size() > 0);
        // Fires the first notification's PendingIntent, as a tap would. The wait below allows for
        // the screen being started later.
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(TaxiOrderControlActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("104", next[0].getStringExtra("orderId"));
    }
}
