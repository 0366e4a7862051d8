/*
 * Runs the intercity driver's trip flow against the server store. It publishes a trip from
 * SubmitStrokeActivity, finds it in StrokeListActivity, shares its poster, opens it for editing,
 * then deletes it. The @Before sets a token directly instead of using the login screen. newTrip
 * and pickTime are static so that SubmitStrokeChecksTest can reuse them. Each step checks both
 * what the screen shows and what landed in the store's "trips" list.
 */
package com.dordeno.stroke;

import static com.dordeno.test.ScreenActions.row;
import static com.dordeno.test.ScreenActions.tapInLatestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.dialog.PassengerTimeDialog2;
import com.dordeno.base_library.dialog.ShareDialog;
import com.dordeno.base_library.util.CacheUtils;
import com.dordeno.stroke.adapter.StrokeAdapter;
import com.dordeno.stroke.entity.StrokeEntity;
import com.dordeno.stroke.ui.StrokeListActivity;
import com.dordeno.stroke.ui.SubmitStrokeActivity;
import com.dordeno.stub.Store;
import com.dordeno.test.AppTestBase;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StrokeTest extends AppTestBase {
    /**
     * Setting the token on BaseApplication after initSDk makes every request in these tests run
     * under that token, with no login screen involved.
     */
    @Before
    public void signIn() {
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-intercity-0002");
    }

    /**
     * Both text overloads cast the view to TextView. A wrong id gives a ClassCastException, and a
     * missing one gives a NullPointerException.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A new trip screen once the default vehicle and its line are in. */
    static SubmitStrokeActivity newTrip(String route) {
        // The route label is filled in only after the default vehicle and its line arrive. Callers
        // must pass the exact label, or idleUntil fails after 30 seconds.
        SubmitStrokeActivity screen = Robolectric.buildActivity(SubmitStrokeActivity.class).setup().get();
        idleUntil(() -> text(screen, R.id.tv_route).equals(route));
        return screen;
    }

    /** Opens the departure-time picker and confirms its first choice; the screen shows "MM-dd HH:mm". */
    static void pickTime(SubmitStrokeActivity screen) {
        screen.findViewById(R.id.tv_time).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PassengerTimeDialog2);
        // Confirms without moving the picker, so the first offered time is the one taken.
        tapInLatestDialog(R.id.btn_submit);
        // Passing the shown text as the message makes a failed match report what was displayed.
        assertTrue(text(screen, R.id.tv_time), text(screen, R.id.tv_time).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void tripPublishedListedSharedThenDeleted() {
        SubmitStrokeActivity submit = newTrip("北京市 一 天津市"); // the default vehicle's line
        assertEquals("京A10002", text(submit, R.id.tv_car));
        assertEquals("¥ 50/座", text(submit, R.id.tv_pin_price));
        pickTime(submit);
        // Captured after picking, so that the stored departure_time and the list row can be
        // compared with exactly what the form showed.
        String time = text(submit, R.id.tv_time);
        submit.findViewById(R.id.radioButton_no).performClick(); // not repeated daily
        submit.findViewById(R.id.btn_submit).performClick();
        // The share dialog appears only after the submit has gone through. Waiting for it is what
        // lets the store be read next.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog); // the poster, offered for sharing
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The new trip is read at index 0, so the "trips" list must be empty before this test
        // publishes.
        JsonObject trip = server.store.list("trips").get(0).getAsJsonObject();
        assertEquals(3, Store.num(trip, "vehicle_id"));
        assertEquals(1, Store.num(trip, "line_id"));
        assertEquals(time, Store.str(trip, "departure_time"));
        // "1,3" is stored here; the list row below must show it as two labels.
        assertEquals("1,3", Store.str(trip, "business_types"));
        assertEquals("50", Store.str(trip, "price"));
        assertEquals(0, Store.num(trip, "is_repeat"));

        // Built fresh rather than reached by navigation, so it loads the trips from the server.
        StrokeListActivity list = Robolectric.buildActivity(StrokeListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        StrokeAdapter adapter = (StrokeAdapter) rows.getAdapter();
        idleUntil(() -> adapter.getData().size() == 1);
        View shown = row(rows, 0);
        assertEquals("北京市", text(shown, R.id.item_tv_from));
        assertEquals("天津市", text(shown, R.id.item_tv_to));
        assertEquals("京A10002", text(shown, R.id.tv_car));
        assertEquals(time, text(shown, R.id.item_tv_time));
        assertEquals("¥ 50/座", text(shown, R.id.item_tv_pin_price));
        assertEquals("出行、闪送", text(shown, R.id.tv_business_types));

        // share to a WeChat friend: the poster the server drew is downloaded and handed to WeChat
        shown.findViewById(R.id.item_layout_share).performClick();
        tapInLatestDialog(R.id.dialog_item_wx_share_iv_session);
        // The poster file sits under the app's cache path in "ads", named trip1.png. CacheUtils is
        // a Kotlin class, hence Companion.
        File poster = new File(CacheUtils.Companion.getCachePath(list) + "/ads/trip1.png");
        // The test takes "from" = "share" in the share_config preferences as the sign the share
        // step ran. Only after that is the file checked for content.
        idleUntil(() -> "share".equals(list.getSharedPreferences("share_config", 0).getString("from", "")));
        assertTrue(poster.length() > 0);

        // edit opens the trip form with the trip
        shown.findViewById(R.id.item_layout_edit).performClick();
        // Read without waiting, so the edit click must start the form at once.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubmitStrokeActivity.class.getName(), edit.getComponent().getClassName());
        // The trip goes to the form as a serialised StrokeEntity; rule_id 1 ties it to the trip
        // created above.
        assertEquals(1, ((StrokeEntity) edit.getSerializableExtra("strokeEntity")).getRule_id());

        shown.findViewById(R.id.item_layout_delete).performClick();
        // The delete reaches the server only after this confirmation. The adapter emptying and the
        // store list reaching zero both show it.
        tapInLatestDialog(R.id.btn_positive); // "确认"
        idleUntil(() -> adapter.getData().isEmpty());
        assertEquals(0, server.store.list("trips").size());
    }
}
