/*
 * Robolectric tests for the two order-mode screens. Each test opens a screen through its router
 * path, changes a setting by clicking views and saves it. It then waits for the screen to finish
 * and checks the account record in the stub server's store. Finally it reopens the screen to see
 * the saved value shown again. The store is both what the screens load and where the save requests
 * write, so a value set in it before opening is what the screen shows first.
 */
package com.dordeno.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.util.DateUtil;
import com.dordeno.mode.ui.CityModeActivity;
import com.dordeno.mode.ui.ModeActivity;
import com.dordeno.stub.Store;
import com.dordeno.test.AppTestBase;
import com.flyco.tablayout.SegmentTabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ModeTest extends AppTestBase {
    private Application app;

    @Before
    public void signIn() {
        // Kept so that route() can read the intents this application has recorded as started.
        app = RuntimeEnvironment.getApplication();
        // Runs before each test: the SDK is set up first, then the token whose account account()
        // returns.
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-city-0001");
    }

    /** Opens the screen by its route, as the mine pages do. */
    private <T extends Activity> T route(String path, Class<T> type) {
        // The router does not start the activity itself under Robolectric; it only records the
        // intent. The next lines take that intent, check that the path leads to the expected
        // class, and build the activity from it through create, start and resume.
        ARouter.getInstance().build(path).navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private JsonObject account() {
        // Returns the live record in the store, so a property added here is what the server sends
        // the screen next time, and a save is visible through a fresh call.
        return server.store.accountByToken("t-city-0001");
    }

    @Test
    public void cityOrderModeSavedAndReadBack() {
        // Preset before opening, so the wait below proves that the loaded value selects the tab:
        // order_type 2 gives tab index 2.
        account().addProperty("order_type", 2);
        CityModeActivity mode = route("/mode/CityModeActivity", CityModeActivity.class);
        SegmentTabLayout tabs = mode.findViewById(R.id.stl_order_type);
        idleUntil(() -> tabs.getCurrentTab() == 2);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick(); // 实时
        mode.findViewById(R.id.btn_mode_setting).performClick();
        // The screen finishes only after the save reply, so the store is read after this wait.
        idleUntil(mode::isFinishing);
        assertEquals(1, Store.num(account(), "order_type"));

        CityModeActivity again = route("/mode/CityModeActivity", CityModeActivity.class);
        SegmentTabLayout tabs2 = again.findViewById(R.id.stl_order_type);
        // A fresh screen loads order_type 1 from the store and selects tab index 1.
        idleUntil(() -> tabs2.getCurrentTab() == 1);
    }

    @Test
    public void returnTimeSavedThenTurnedOff() {
        ModeActivity mode = route("/mode/ModeActivity", ModeActivity.class);
        TextView label = mode.findViewById(R.id.tv_get_back_order_time);
        // Waits until the label shows a loaded day in its day/hour/minute form before the test
        // touches it.
        idleUntil(() -> label.getText().toString().contains("日"));
        Switch toggle = mode.findViewById(R.id.switch_get_back_order);
        // With no return flag in the account, the switch starts off and the time row is hidden;
        // checking the switch shows the row.
        assertFalse(toggle.isChecked());
        assertEquals(View.GONE, mode.findViewById(R.id.ll_time).getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, mode.findViewById(R.id.ll_time).getVisibility());

        label.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // setValue does not submit anything; the dialog's submit button reads the picker's current
        // value into the label.
        picker.<NumberPicker>findViewById(com.dordeno.base_library.R.id.numberPickerDay).setValue(1); // 明天
        picker.findViewById(com.dordeno.base_library.R.id.btn_submit).performClick();
        String picked = label.getText().toString();
        mode.findViewById(R.id.button_ok).performClick();
        idleUntil(mode::isFinishing);
        assertEquals(1, Store.num(account(), "is_return"));
        // return_time is stored in seconds. The bound allows up to three days ahead (3 × 86400 =
        // 259200 s), which covers any minute picked on the next day.
        long seconds = account().get("return_time").getAsLong();
        assertTrue(seconds > System.currentTimeMillis() / 1000 && seconds < System.currentTimeMillis() / 1000 + 3 * 86400);
        // Rebuilds the label from the saved seconds in the form ddæ—¥HHæ—¶mmåˆ†. Equality proves
        // the screen sent the same minute it showed.
        String shown = DateUtil.formatTimestamp(seconds * 1000, "dd") + "日" + DateUtil.formatTimestamp(seconds * 1000, "HH") + "时"
                + DateUtil.formatTimestamp(seconds * 1000, "mm") + "分";
        assertEquals(picked, shown);

        ModeActivity again = route("/mode/ModeActivity", ModeActivity.class);
        Switch toggle2 = again.findViewById(R.id.switch_get_back_order);
        // The switch turning on proves that the reloaded account has is_return 1; the label must
        // show the same picked time.
        idleUntil(toggle2::isChecked);
        assertEquals(picked, again.<TextView>findViewById(R.id.tv_get_back_order_time).getText().toString());
        // Turning the switch off and saving must write is_return 0 back.
        toggle2.performClick();
        again.findViewById(R.id.button_ok).performClick();
        idleUntil(again::isFinishing);
        assertEquals(0, Store.num(account(), "is_return"));
    }
}
