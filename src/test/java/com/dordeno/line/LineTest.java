/*
 * Covers the driver's line screens. MyLineActivity lists lines from the stub store and opens
 * EditLineActivity only for an editable line; other lines show a dialog instead. On the edit
 * screen, a city pick arrives as a TypeArea event on EventBus. The city pair decides whether
 * prices are filled in and locked (a pair that already runs) or left open for typing (a new pair).
 * A submitted line is checked in the store, then on the list after a pause and resume reloads it.
 */
package com.dordeno.line;

import static com.dordeno.test.ScreenActions.afterDebounce;
import static com.dordeno.test.ScreenActions.row;
import static com.dordeno.test.ScreenActions.tapInLatestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.entity.Area;
import com.dordeno.base_library.model.TypeArea;
import com.dordeno.line.adapter.MyRouteLineAdapter;
import com.dordeno.line.entity.LineInformationEntity;
import com.dordeno.line.ui.EditLineActivity;
import com.dordeno.line.ui.MyLineActivity;
import com.dordeno.stub.Store;
import com.dordeno.test.AppTestBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LineTest extends AppTestBase {
    @Before
    public void signIn() {
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-intercity-0002");
        // in_company is a static field, so it is set here before each test instead of keeping
        // whatever an earlier test left.
        BaseApplication.in_company = 0;
    }

    static Area area(int id, String title) {
        Area a = new Area();
        a.setArea_id(id);
        a.setTitle(title);
        return a;
    }

    /** The city the user picked in ChooseCityActivity, as that screen answers: a TypeArea event. */
    static void pickCity(EditLineActivity screen, int viewId, String type, Area area) {
        afterDebounce();
        screen.findViewById(viewId).performClick();
        EventBus.getDefault().post(new TypeArea(type, area));
    }

    @Test
    public void linePricesSubmittedAndListed() {
        ActivityController<MyLineActivity> lines = Robolectric.buildActivity(MyLineActivity.class).setup();
        RecyclerView list = lines.get().findViewById(R.id.rv_my_line);
        MyRouteLineAdapter adapter = (MyRouteLineAdapter) list.getAdapter();
        // The stub data holds three lines for this driver; waiting for all three keeps row indexes
        // stable.
        idleUntil(() -> adapter.getData().size() == 3);

        // the refused line (status -1) opens the edit screen with its prices, locked
        row(list, 2).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditLineActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("保定市", ((LineInformationEntity) edit.getSerializableExtra("lineInformationEntity")).getTo_city());
        EditLineActivity screen = Robolectric.buildActivity(EditLineActivity.class, edit).setup().get();
        EditText pin = screen.findViewById(R.id.et_pin_price), bao = screen.findViewById(R.id.et_bao_price);
        assertEquals("40", pin.getText().toString());
        // A refused line still locks its prices, so the field can't take focus.
        assertFalse(pin.isFocusable());

        // a pair that runs already: its prices are filled in and locked
        pickCity(screen, R.id.tv_to, "end", area(120100, "天津市"));
        idleUntil(() -> "50".equals(pin.getText().toString()) && "200".equals(bao.getText().toString()));
        assertFalse(pin.isFocusable() || bao.isFocusable());

        // swap, then a new pair: no prices yet, the fields open for typing
        screen.findViewById(R.id.layout_exchange).performClick();
        assertEquals("天津市", ((TextView) screen.findViewById(R.id.tv_from)).getText().toString());
        afterDebounce();
        // The second swap puts the cities back, so the departure stays the original city (later
        // checked as area 110100) and only the destination changes.
        screen.findViewById(R.id.layout_exchange).performClick();
        pickCity(screen, R.id.tv_to, "end", area(130200, "唐山市"));
        assertEquals("唐山市", ((TextView) screen.findViewById(R.id.tv_to)).getText().toString());
        idleUntil(() -> pin.isFocusable() && pin.getText().length() == 0);

        pin.setText("45");
        screen.findViewById(R.id.tv_sentence).performClick();
        // With only the carpool price typed, submitting is refused with a toast asking for the
        // charter price, and no dialog is shown.
        assertEquals("请输入包车价格", ShadowToast.getTextOfLatestToast());
        bao.setText("180");
        afterDebounce();
        screen.findViewById(R.id.tv_sentence).performClick();
        tapInLatestDialog(R.id.btn_negative); // "提交" confirms
        idleUntil(screen::isFinishing);

        JsonObject line = null;
        for (JsonElement e : server.store.list("lines")) {
            JsonObject l = e.getAsJsonObject();
            // The last line in the store with destination 130200 is the one kept.
            if (Store.num(l, "to_area_id") == 130200) line = l;
        }
        assertEquals(110100, Store.num(line, "from_area_id"));
        assertEquals(10, Store.num(line, "status"));
        // The carpool price 45 is stored under order_type 1 and the charter price 180 under
        // order_type 2, both as strings.
        assertEquals("[{\"order_type\":1,\"price\":\"45\"},{\"order_type\":2,\"price\":\"180\"}]", line.get("priceInfo").toString());

        // back on the list, which reloads on resume
        lines.pause().resume();
        idleUntil(() -> adapter.getData().size() == 4);
        int at = 0;
        while (!adapter.getData().get(at).getTo_city().equals("唐山市")) at++;
        android.view.View shown = row(list, at);
        assertEquals("拼车45元", ((TextView) shown.findViewById(R.id.item_tv_pin_price)).getText().toString());
        assertEquals("包车180元", ((TextView) shown.findViewById(R.id.item_tv_bao_price)).getText().toString());
    }

    @Test
    public void openedAndReviewedLinesDoNotOpenTheEditor() {
        ActivityController<MyLineActivity> lines = Robolectric.buildActivity(MyLineActivity.class).setup();
        RecyclerView list = lines.get().findViewById(R.id.rv_my_line);
        idleUntil(() -> ((MyRouteLineAdapter) list.getAdapter()).getData().size() >= 3);
        row(list, 0).performClick(); // status 1: ask customer service
        // Status 1 starts no activity; a dialog pointing the driver to customer service is shown
        // instead.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
