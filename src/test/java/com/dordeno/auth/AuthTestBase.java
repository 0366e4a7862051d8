package com.dordeno.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.widget.ChoosePicWithIdentityView;
import com.dordeno.test.AppTestBase;
import com.gamerole.orcameralib.CameraActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Signs in a new, not yet certified driver and drives the certification screens as a user does. */
abstract class AuthTestBase extends AppTestBase {
    protected Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.getInstance().initSDk();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A driver who has registered but certified nothing yet (identity 0), signed in with this token. */
    protected static JsonObject newDriver(String token) {
        JsonObject a = new JsonObject();
        a.addProperty("id", server.store.nextId("accounts"));
        a.addProperty("mobile", "139" + String.format("%08d", server.store.nextId("accounts")));
        a.addProperty("password", "123456");
        a.addProperty("token", token);
        a.addProperty("identity", 0);
        a.addProperty("examine_status", -1);
        a.addProperty("driver_name", "");
        server.store.list("accounts").add(a);
        BaseApplication.getInstance().setToken(token);
        return a;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the last action started, checked to be of that class, and opened. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The rows (TextViews of that id) a list under the root shows, in order. */
    protected static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** Taps the row of the list under root whose TextView of that id shows the text. */
    protected static void tapRow(View root, int id, String text) {
        View row = find(root, id, text);
        assertNotNull("no row " + text, row);
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        row.performClick();
    }

    private static View find(View v, int id, String text) {
        if (v.getId() == id && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Takes a picture through the picker: its example dialog first where it shows one, then the camera (a plain
     * image here), whose result goes back to the screen; waits until the uploaded picture's address is shown.
     */
    protected static void photo(Activity screen, int pickerId, boolean example) {
        ChoosePicWithIdentityView picker = screen.findViewById(pickerId);
        picker.performClick();
        if (example) ShadowDialog.getLatestDialog().findViewById(R.id.btn_upload).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), shot.intent.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same start, as the app sees it
        CameraActivity camera = open(CameraActivity.class, shot.intent);
        ShadowActivity cam = shadowOf(camera);
        shadowOf(screen).receiveResult(shot.intent, cam.getResultCode(), cam.getResultIntent());
        idleUntil(() -> !picker.getImaPicUrl().isEmpty());
    }

    /** Opens the date row's picker and confirms the date it offers; returns that date. */
    protected static String pickDate(Activity screen, int rowId, int textId) {
        screen.findViewById(rowId).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.<Button>findViewById(R.id.btn_submit).performClick();
        return screen.<TextView>findViewById(textId).getText().toString();
    }

    /** Like idleUntil, letting the main looper's clock run on so that pending layout passes happen. */
    protected static void settle(BooleanSupplier condition) {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    protected static String text(Activity screen, int id) {
        return screen.<TextView>findViewById(id).getText().toString();
    }
}
