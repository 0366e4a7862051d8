/*
 * Robolectric tests for the vehicle screens: the list's default vehicle, switching the line city
 * of the default vehicle, the add-a-car path into route choice, and the vehicle web page. The Cars
 * helper opens the list, waits until the expected number of vehicles has loaded, and then counts
 * row-change notifications. A test can thus wait for the adapter's own update after a click.
 * Assertions compare the adapter data, the row views and the vehicle records in the stub server's
 * store.
 */
package com.dordeno.my_car;

import static com.dordeno.test.ScreenActions.row;
import static com.dordeno.test.ScreenActions.tapInLatestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.util.UserPrefs;
import com.dordeno.my_car.adapter.CarListAdapter;
import com.dordeno.my_car.entity.DriverVehicleEntity;
import com.dordeno.my_car.ui.CarListActivity;
import com.dordeno.my_car.ui.ChooseCarRouteActivity;
import com.dordeno.my_car.ui.MyVehicleActivity;
import com.dordeno.stub.Store;
import com.dordeno.test.AppTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarTest extends AppTestBase {
    @Before
    public void init() {
        // Only the SDK is set up here; each test sets its own token, since the tests use different
        // accounts.
        BaseApplication.getInstance().initSDk();
    }

    /** The list of a started CarListActivity, once the vehicles arrived, and a count of its row updates. */
    static final class Cars {
        /**
         * Field initialisers run in this order before the constructor body: the activity is built
         * and resumed, then its list and the list's adapter are read.
         */
        final CarListActivity screen = Robolectric.buildActivity(CarListActivity.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.rv_car_list);
        final CarListAdapter adapter = (CarListAdapter) list.getAdapter();
        /**
         * Counts onItemRangeChanged calls made after the observer is registered; the idle loops
         * deliver them on the main thread.
         */
        int changes;

        Cars(int count) {
            // The observer is registered only after the rows have loaded, so the load's own
            // notifications never reach changes.
            idleUntil(() -> adapter.getData().size() == count);
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int start, int n) {
                    changes++;
                }
            });
        }

        CheckBox box(int position) {
            // The checkbox in the bound row view at that adapter position.
            return row(list, position).findViewById(R.id.cb_check_car);
        }

        int defaultAt() {
            // Linear scan for the first vehicle flagged is_default 1; returns -1 when none is.
            for (int i = 0; i < adapter.getData().size(); i++) if (adapter.getData().get(i).is_default() == 1) return i;
            return -1;
        }
    }

    static int serverDefault(int vehicleId) {
        // Looks up the vehicle record by its id as a string and reads its is_default number.
        return Store.num(server.store.find("vehicles", "id", String.valueOf(vehicleId)), "is_default");
    }

    @Test
    public void defaultVehicleSwitchedAndKept() {
        BaseApplication.getInstance().setToken("t-city-0001");
        Cars cars = new Cars(2);
        // With two vehicles the other index is 1 − from: a default at 0 gives to = 1, and a
        // default at 1 gives to = 0.
        int from = cars.defaultAt(), to = 1 - from;
        assertTrue(cars.box(from).isChecked());

        cars.box(to).performClick();
        // Both conditions are needed: a row change shows the adapter was notified, and the flag
        // must have moved to the clicked row.
        idleUntil(() -> cars.changes > 0 && cars.defaultAt() == to);
        assertTrue(cars.box(to).isChecked());
        assertFalse(cars.box(from).isChecked());
        int id = cars.adapter.getData().get(to).getVehicle_id();
        // The server record of the clicked vehicle now holds the default flag, and the old default
        // has lost it.
        assertEquals(1, serverDefault(id));
        assertEquals(0, serverDefault(cars.adapter.getData().get(from).getVehicle_id()));

        // kept: a new visit shows it
        Cars again = new Cars(2);
        assertEquals(to, again.defaultAt());
        assertTrue(again.box(to).isChecked());
        assertFalse(again.box(from).isChecked());

        // refused (the other vehicle is gone from the server meanwhile): the flag goes back
        JsonObject gone = server.store.find("vehicles", "id", String.valueOf(again.adapter.getData().get(from).getVehicle_id()));
        // Removing the record makes the server refuse the next default switch for that vehicle.
        server.store.list("vehicles").remove(gone);
        again.box(from).performClick();
        // The row change here is the list putting the flag back after the refusal.
        idleUntil(() -> again.changes > 0);
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(to, again.defaultAt());
        assertTrue(again.box(to).isChecked());
        assertFalse(again.box(from).isChecked());
        // Puts the record back in the store's vehicle list.
        server.store.list("vehicles").add(gone);
    }

    @Test
    public void lineCitySwitchedOnTheDefaultVehicle() {
        BaseApplication.getInstance().setToken("t-city-0001");
        Cars cars = new Cars(2);
        int at = cars.defaultAt();
        View shown = row(cars.list, at);
        // The switch icon is shown only on the default vehicle's row.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_switch).getVisibility());
        assertEquals(View.GONE, row(cars.list, 1 - at).findViewById(R.id.iv_switch).getVisibility());

        shown.findViewById(R.id.iv_switch).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker)).setValue(1); // 天津市
        tapInLatestDialog(R.id.btn_submit);
        // Waits for the success toast, so the store is read only after the server has answered.
        idleUntil(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast()));
        int id = cars.adapter.getData().get(at).getVehicle_id();
        assertEquals("天津市", Store.str(server.store.find("vehicles", "id", String.valueOf(id)), "from_city"));
        idleUntil(() -> cars.adapter.getData().get(at).getFrom_city().equals("天津市")); // the list reloaded
        assertEquals("天津市", ((TextView) row(cars.list, at).findViewById(R.id.tv_from_city)).getText().toString());
    }

    @Test
    public void addingACarStartsWithTheCompanyLine() {
        // An account with no vehicle: the list is hidden once loading ends and the add card is
        // used instead.
        BaseApplication.getInstance().setToken("t-new-0004"); // no vehicle yet: the add card shows
        CarListActivity empty = Robolectric.buildActivity(CarListActivity.class).setup().get();
        idleUntil(() -> empty.findViewById(R.id.rv_car_list).getVisibility() == View.GONE);
        empty.findViewById(R.id.cv_add_car).performClick();
        // The add card starts the route chooser; its intent is reused below to open that screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChooseCarRouteActivity.class.getName(), next.getComponent().getClassName());

        BaseApplication.getInstance().setToken("t-intercity-0002");
        // The token and identity are set before the route screen opens, so it loads this account's
        // company.
        BaseApplication.Companion.setIdentity(1);
        ChooseCarRouteActivity screen = Robolectric.buildActivity(ChooseCarRouteActivity.class, next).setup().get();
        idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_company)).getText().toString().equals("京津城际客运公司"));
        Button nextButton = screen.findViewById(R.id.btn_have_car);
        // The next button stays disabled until a route is picked.
        assertFalse(nextButton.isEnabled());

        screen.findViewById(R.id.rl_choose_route).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker)).setValue(1);
        tapInLatestDialog(R.id.btn_submit);
        // Picker index 1 ends the route at this city, and picking a route enables the next button.
        assertEquals("石家庄市", ((TextView) screen.findViewById(R.id.tv_route_to)).getText().toString());
        assertTrue(nextButton.isEnabled());

        nextButton.performClick();
        // Tapping next stores the chosen route in UserPrefs under "routeInfo" as JSON. The company
        // id and the line's destination id are read back from it.
        JsonObject saved = JsonParser.parseString(UserPrefs.Companion.getInstance().getInfo(screen, "routeInfo")).getAsJsonObject();
        assertEquals(1, saved.get("company_id").getAsInt());
        assertEquals(130100, saved.getAsJsonObject("lineEntity").get("to_id").getAsInt());
    }

    @Test
    public void vehiclePageOpensWithTheDriversToken() {
        BaseApplication.getInstance().setToken("t-intercity-0002");
        // The driverId extra "3" must reach the page URL as vehicle_id, next to the current token.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyVehicleActivity.class).putExtra("driverId", "3");
        MyVehicleActivity screen = Robolectric.buildActivity(MyVehicleActivity.class, intent).setup().get();
        String url = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("myVehicle?token=t-intercity-0002&vehicle_id=3"));
    }
}
