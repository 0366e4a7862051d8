package com.dordeno.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.fragment.app.Fragment;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.base.BaseFragmentActivity;
import com.dordeno.test.AppTestBase;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The home fragments in a plain screen of the app's base class, as IndexActivity holds them. */
abstract class HomeTestBase extends AppTestBase {
    /** Holds the one home fragment the test hands it. */
    public static class Host extends BaseFragmentActivity {
        static Fragment next;

        @Override public int getLayoutId() { return R.layout.layout_empty; }
        @Override public void initView() {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, next).commitNow();
        }
        @Override public void initListener() {}
        @Override public void initData() {}
    }

    private ActivityController<Host> controller;

    /** Signs the driver in (as the splash and login do) with the location permission the home asks for granted. */
    static void signIn(String token) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1, 0)); // the order voice's clips
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken(token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    Host host(Fragment home) {
        Host.next = home;
        controller = Robolectric.buildActivity(Host.class).setup();
        return controller.get();
    }

    /** The home goes away with its screen, so no fragment of an earlier test still listens to events. */
    @After
    public void closeHome() {
        if (controller != null) controller.pause().stop().destroy();
        BaseApplication.setShowNewOrder(false);
    }

    static JsonObject account(String token) {
        return server.store.accountByToken(token);
    }

    /** The dialog of that kind once it shows. */
    static <T extends Dialog> T shown(Class<T> type) {
        Object[] found = new Object[1];
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) found[0] = d;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static void waitForToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper a little while, for what should not happen. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** A drag across a slide-to-confirm bar (CitySlideToggleView), from its block on the left to the right end. */
    static void slideAcross(View bar) {
        if (bar.getWidth() == 0) { // a bar in a dialog window is laid out like on a phone
            bar.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(160, MeasureSpec.EXACTLY));
            bar.layout(0, 0, 1000, 160);
        }
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f, x = 60;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x = 60 + (bar.getWidth() * i) / 10f;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }
}
