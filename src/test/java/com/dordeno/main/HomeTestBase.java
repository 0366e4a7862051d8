package com.dordeno.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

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
}
