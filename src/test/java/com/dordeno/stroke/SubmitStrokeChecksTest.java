/*
 * Checks the refusals SubmitStrokeActivity makes before it sends a trip. Each refusal is
 * recognised by the latest toast text, and an empty "trips" list in the store shows nothing was
 * sent. submit calls afterDebounce before every click, because several clicks on the same button
 * follow one another. The second test walks one form through two refusals, then succeeds after a
 * price is entered, on a vehicle other than the default.
 */
package com.dordeno.stroke;

import static com.dordeno.stroke.StrokeTest.newTrip;
import static com.dordeno.stroke.StrokeTest.pickTime;
import static com.dordeno.stroke.StrokeTest.text;
import static com.dordeno.test.ScreenActions.afterDebounce;
import static com.dordeno.test.ScreenActions.tapInLatestDialog;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.stroke.dialog.VehicleChooseDialog;
import com.dordeno.stroke.ui.SubmitStrokeActivity;
import com.dordeno.stub.Store;
import com.dordeno.test.AppTestBase;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SubmitStrokeActivity refuses a trip without a vehicle, without a time, and a car_type 5 seat price left empty. */
@RunWith(RobolectricTestRunner.class)
public class SubmitStrokeChecksTest extends AppTestBase {
    @Before
    public void init() {
        // Only the SDKs are set up here; each test sets its own token, because they act as
        // different drivers.
        BaseApplication.getInstance().initSDk();
    }

    static void submit(SubmitStrokeActivity screen) {
        afterDebounce();
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void noVehicle() throws Exception {
        BaseApplication.getInstance().setToken("t-new-0004"); // a driver without vehicles
        SubmitStrokeActivity screen = Robolectric.buildActivity(SubmitStrokeActivity.class).setup().get();
        // chooseCarDialog is private, so it is read by reflection. The wait ends once the dialog's
        // vehicle list is non-null, which shows the reply was handled even when it holds no
        // vehicles.
        Field dialog = SubmitStrokeActivity.class.getDeclaredField("chooseCarDialog");
        dialog.setAccessible(true);
        idleUntil(() -> {
            try {
                return ((VehicleChooseDialog) dialog.get(screen)).getVehicles() != null; // the (empty) list arrived
            } catch (IllegalAccessException e) {
                // Rethrown as AssertionError because the lambda cannot throw a checked exception.
                throw new AssertionError(e);
            }
        });
        submit(screen);
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.list("trips").size());
    }

    @Test
    public void noTimeThenNoSeatPriceForCarType5() {
        BaseApplication.getInstance().setToken("t-intercity-0002");
        SubmitStrokeActivity screen = newTrip("北京市 一 天津市");
        // With a vehicle and route already set but no time picked, the refusal is about the time.
        submit(screen);
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());

        // the coach (car_type 5) on its own line, seats priced by the driver: bargaining off
        screen.findViewById(R.id.tv_car).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker)).setValue(1);
        tapInLatestDialog(R.id.btn_submit);
        assertEquals("京C30003", text(screen, R.id.tv_car));
        // The bargaining choice is visible for this vehicle, unlike for the default one used
        // before.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_yijia).getVisibility());
        // Changing vehicle loads that vehicle's line, so the route label changes and has to be
        // waited for.
        idleUntil(() -> text(screen, R.id.tv_route).equals("北京市 一 石家庄市"));
        screen.findViewById(R.id.radioButton_yijia_no).performClick();
        // Choosing no bargaining reveals the seat price field. Left empty, it causes the next
        // refusal.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_顺风车_price).getVisibility());
        pickTime(screen);
        submit(screen);
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.list("trips").size());

        ((EditText) screen.findViewById(R.id.et_顺风车_price)).setText("60");
        submit(screen);
        idleUntil(() -> server.store.list("trips").size() == 1);
        JsonObject trip = server.store.list("trips").get(0).getAsJsonObject();
        // 4 is the coach picked above, not the default vehicle (3) seen in StrokeTest.
        assertEquals(4, Store.num(trip, "vehicle_id"));
        assertEquals(0, Store.num(trip, "is_bargain"));
        assertEquals("60", Store.str(trip, "bus_ticket_format"));
        assertEquals("1", Store.str(trip, "business_types")); // the line runs no delivery
    }
}
