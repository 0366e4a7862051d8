package com.dordeno.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.test.AppTestBase;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home fragments as IndexActivity shows them after signing in, from the stand-in's driver index. */
abstract class HomeTestBase extends AppTestBase {
    /** Each test starts from the data file's state. */
    @Before
    public void freshServer() {
        stopServer();
        startServer();
    }

    @After
    public void closeHome() {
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
