/*
 * Drives three city-order screens under Robolectric and checks each step in the stub server's
 * store. The trip screen dials the passenger and cancels the order after a confirm dialog. The
 * navigation screen counts down the free wait, and its slide bar moves the order from 20 to 30.
 * The taxi fare screen settles an order to 50, and the detail screen it opens takes the driver off
 * duty. Each test builds its screen from an intent carrying the order id, then waits on store
 * values or view text instead of asserting at once.
 */
package com.dordeno.city_order;

import static com.dordeno.city_order.CityOrderFlowTest.nextStarted;
import static com.dordeno.city_order.CityOrderFlowTest.order;
import static com.dordeno.city_order.CityOrderFlowTest.start;
import static com.dordeno.city_order.CityOrderFlowTest.text;
import static com.dordeno.city_order.CityOrderFlowTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.city_order.ui.CityNavActivity;
import com.dordeno.city_order.ui.TaxiOrderControlActivity;
import com.dordeno.city_order.ui.TaxiOrderPayActivity;
import com.dordeno.city_order.ui.TaxiPayDetailActivity;
import com.dordeno.slide_view.CitySlideToggleView;
import com.dordeno.stub.Store;
import com.dordeno.test.AppTestBase;
import com.dordeno.test.Slides;
import com.dordeno.test.ShadowAMapNaviView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The trip screen's passenger contact and cancel, the free wait counted down on the navigation screen, and a taxi fare settled and its car closed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAMapNaviView.class, instrumentedPackages = "com.amap.api.navi")
public class TripScreenTest extends AppTestBase {
    @Before
    public void signIn() {
        // Gives every media source a 1 ms duration that prepares with no delay, so sounds the
        // screens play can be prepared under Robolectric's MediaPlayer shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1, 0));
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-city-0001");
    }

    /**
     * The id goes in as a String extra under "orderId", the same way the other tests here pass
     * order ids.
     */
    private static Intent orderIntent(Class<?> screen, int id) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("orderId", String.valueOf(id));
    }

    @Test
    public void tripScreenCallsThroughThePrivacyNumberAndCancelsAfterAsking() {
        TaxiOrderControlActivity trip = Robolectric.buildActivity(TaxiOrderControlActivity.class,
                orderIntent(TaxiOrderControlActivity.class, 103)).setup().get();
        // The title switching to the received-order string shows that order 103 has loaded, so the
        // clicks below act on real data.
        waitForText(() -> text(trip, R.id.tv_title), trip.getString(R.string.order_have_get_order));

        trip.findViewById(R.id.ll_contact).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialed comes from the order's data, and the intent only opens the dialer; no
        // call is placed.
        assertEquals("tel:17100004321", dial.getDataString());

        trip.findViewById(R.id.layout_cancel_order).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定取消当前订单吗？", ((TextView) ask.findViewById(com.dordeno.base_library.R.id.tv_title)).getText().toString());
        // On this dialog the negative button is the one that confirms the cancel, as the inline
        // label says.
        ask.findViewById(com.dordeno.base_library.R.id.btn_negative).performClick(); // 确认取消
        // Cancelling puts the order's status back to 0 in the store, and only after that does the
        // screen finish.
        idleUntil(() -> Store.num(order(103), "status") == 0);
        idleUntil(trip::isFinishing);
    }

    @Test
    public void navigationCountsDownTheFreeWaitAtPickupThenTakesThePassengerAboard() {
        // The status is written before the screen is built, so its first load already finds the
        // driver waiting at pickup.
        order(104).addProperty("status", 20); // an express order whose driver waits at the pickup
        CityNavActivity nav = Robolectric.buildActivity(CityNavActivity.class,
                orderIntent(CityNavActivity.class, 104)).setup().get();
        idleUntil(() -> nav.findViewById(R.id.layout_no_waiting_price).getVisibility() == View.VISIBLE);
        // Advancing the main looper two seconds lets the countdown tick. The regex accepts 01:50
        // through 01:59, so the text must have dropped below two minutes but by no more than ten
        // seconds. The text is also the failure message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(nav, R.id.tv_no_waiting_time), text(nav, R.id.tv_no_waiting_time).matches("01:5\\d"));

        CitySlideToggleView bar = nav.findViewById(R.id.slideToggleView);
        assertEquals("乘客已上车", bar.getText());
        Slides.slideAcross(bar);
        idleUntil(() -> Store.num(order(104), "status") == 30);
        waitForText(bar::getText, "到达目的地");
    }

    @Test
    public void taxiFareIsSettledThenTheDriverClosesTheCar() {
        // Starting on duty (1) makes the later drop to 0 the visible effect of closing the car.
        server.store.accountByToken("t-city-0001").addProperty("on_duty", 1);
        TaxiOrderPayActivity fare = Robolectric.buildActivity(TaxiOrderPayActivity.class,
                orderIntent(TaxiOrderPayActivity.class, 102)).setup().get();
        Slides.slideAcross(fare.findViewById(R.id.slideToggleView));
        idleUntil(() -> Store.num(order(102), "status") == 50);

        // The detail screen is built from the intent the fare screen started once the order
        // reached 50.
        TaxiPayDetailActivity detail = start(TaxiPayDetailActivity.class, nextStarted());
        waitForText(() -> text(detail, R.id.tv_name), "尾号2468");
        assertEquals("北京市-西单", text(detail, R.id.tv_from));
        detail.findViewById(R.id.ll_contact).performClick();
        assertEquals("tel:13900002468", nextStarted().getDataString());

        detail.findViewById(R.id.btn_close_car).performClick();
        idleUntil(() -> Store.num(server.store.accountByToken("t-city-0001"), "on_duty") == 0);
        idleUntil(detail::isFinishing);
        // Closing the car on the detail screen also finishes the fare screen beneath it.
        assertTrue(fare.isFinishing());
    }
}
