package com.dordeno.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.dialog.CommonTipWithLineDialog;
import com.dordeno.intercity_order.entity.OrderListEntity;
import com.dordeno.login_register.ui.LoginActivity;
import com.dordeno.shaodianbao_driver.R;
import com.dordeno.shaodianbao_driver.ui.basic.IndexActivity;
import com.dordeno.stub.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the server stand-in in the test JVM and points the app at it (the setting `dordeno.server`). */
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("dordeno.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
        System.clearProperty("dordeno.server");
    }

    /** The main screen signIn opened; it closes after the test, so none of its parts still listens to events. */
    protected ActivityController<IndexActivity> index;

    /** Signs in on the login screen with the password, as a user does, and opens the main screen the login goes to. */
    protected IndexActivity signIn(String mobile) {
        BaseApplication.getInstance().initSDk(); // as the splash does
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.login_cb_check)).setChecked(true);
        login.findViewById(R.id.login_btn_login).performClick();
        idleUntil(login::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        index = Robolectric.buildActivity(IndexActivity.class, next).setup();
        return index.get();
    }

    /** Signs the driver in with the phone and location permissions granted; the main screen once its home shows. */
    protected IndexActivity home(String mobile) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1, 0)); // the order voice's clips
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        IndexActivity screen = signIn(mobile);
        idleUntil(() -> homeOf(screen) != null && homeOf(screen).getView() != null);
        for (Dialog d : ShadowDialog.getShownDialogs()) { // a first start's permission notes, confirmed
            if (d instanceof CommonTipWithLineDialog && d.isShowing()) d.findViewById(com.dordeno.base_library.R.id.btn_positive).performClick();
        }
        return screen;
    }

    protected static Fragment homeOf(IndexActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame_main);
    }

    /** The order list of the home's child fragment of that kind (the intercity home's accepted or flash orders). */
    protected static RecyclerView orderListOf(Fragment home, Class<? extends Fragment> child) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (child.isInstance(f)) return f.requireView().findViewById(R.id.rv_have_got_order);
        }
        throw new AssertionError("no " + child.getSimpleName());
    }

    /** The position of the order's row in a list of PassengerBean rows (the order records, the intercity home's lists), or -1. */
    protected static int orderRow(RecyclerView list, int orderId) {
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (((OrderListEntity.PassengerBean) data.get(i)).getOrder_id() == orderId) return i;
        }
        return -1;
    }

    /** The row of the order, scrolled into view, once it is on the screen. */
    protected static View orderItem(RecyclerView list, int orderId) {
        idleUntil(() -> {
            int i = orderRow(list, orderId);
            if (i >= 0 && list.findViewHolderForAdapterPosition(i) == null) list.scrollToPosition(i);
            return i >= 0 && list.findViewHolderForAdapterPosition(i) != null;
        });
        return list.findViewHolderForAdapterPosition(orderRow(list, orderId)).itemView;
    }

    private final List<ServiceController<?>> services = new ArrayList<>();

    /** Starts the app's service as the host does for a started service; it stops with the main screen. */
    protected <T extends Service> T startService(Class<T> type) {
        ServiceController<T> service = Robolectric.buildService(type).create().startCommand(0, 0);
        services.add(service);
        return service.get();
    }

    @After
    public void closeIndex() {
        if (index != null) index.pause().stop().destroy();
        index = null;
        services.forEach(ServiceController::destroy);
        services.clear();
    }

    /** ARouter keeps its state in statics; each test's application initialises it afresh. */
    @After
    public void resetRouter() throws Exception {
        for (String name : new String[] {"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field f = Class.forName(name).getDeclaredField("hasInit");
            f.setAccessible(true);
            f.set(null, false);
        }
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
