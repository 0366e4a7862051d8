package com.dordeno.logistics;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.stub.Store;
import com.dordeno.test.AppTestBase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The freight carrier signed in, with a location fix (the device would give one); helpers to act on screens. */
public abstract class FreightTestBase extends AppTestBase {
    @Before
    public void signInCarrier() {
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-freight-0003");
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(28.21);
        fix.setLongitude(112.88);
        fix.setProvince("湖南省");
        fix.setCity("长沙市");
        fix.setDistrict("岳麓区");
        BaseApplication.amapLocation = fix;
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, String key, int value) {
        return start(screen, new Intent().putExtra(key, value));
    }

    /** The next screen of that class the app started (by intent or route), passing over the screens started before it. */
    protected static Intent nextStarted(Class<?> screen) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** The screen an activity started for a result, checked to be of that class. */
    protected static Intent nextStartedFor(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
        if (!next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + screen.getName());
        }
        return next;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void waitForText(Activity a, int id, String expected) {
        idleUntil(() -> text(a, id).equals(expected));
    }

    /** Lays the list out and taps the view (id, or the row itself for 0) of one row. */
    protected static void clickRow(RecyclerView list, int position, int id) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        (id == 0 ? holder.itemView : holder.itemView.findViewById(id)).performClick();
    }

    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** Whether some TextView under the view shows exactly that text. */
    protected static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the positive (or negative) button of the dialog shown last. */
    protected static void answerDialog(boolean positive) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        d.findViewById(positive ? com.dordeno.base_library.R.id.btn_positive : com.dordeno.base_library.R.id.btn_negative).performClick();
    }

    protected static JsonObject order(int id) {
        return server.store.find("freight_orders", "order_id", String.valueOf(id));
    }

    protected static int status(int orderId) {
        return Store.num(order(orderId), "order_status");
    }

    protected static int count(String list) {
        return server.store.list(list).size();
    }

    /** DebouncedClickListener takes one tap a second. */
    protected static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
