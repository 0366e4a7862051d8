/*
 * Passes BaseObserver replies with different codes through a recording subclass and checks where
 * each one goes. Code 1 reaches handleResult and code 0 reaches showMessage. Code -3 clears the
 * stored token and starts the login screen, and code 42 does not reach handleResult. Probe records
 * what it receives, and reply builds a BaseResult from a code and a message.
 */
package com.dordeno.base_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.login_register.ui.LoginActivity;
import com.dordeno.test.AppTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest extends AppTestBase {
    /**
     * Keeps the last handled result and every message. The loading callbacks do nothing because
     * the test does not observe them.
     */
    static class Probe extends BaseObserver<BaseResult> {
        final List<String> messages = new ArrayList<>();
        BaseResult handled;

        Probe(Application app) {
            super(app);
        }

        @Override public void handleResult(BaseResult t) { handled = t; }
        @Override public void showLoading() {}
        @Override public void hideLoading() {}
        @Override public void showMessage(String msg) { messages.add(msg); }
    }

    static BaseResult reply(int code, String msg) {
        BaseResult r = new BaseResult();
        r.setCode(code);
        r.setMsg(msg);
        return r;
    }

    @Test
    public void replyCodesReachCallerMessageOrLogout() {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is initialised and a token set first, so the -3 case has a token to clear.
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-city-0001");
        Probe probe = new Probe(app);

        BaseResult ok = reply(1, "ok");
        probe.onNext(ok);
        assertSame(ok, probe.handled);

        probe.onNext(reply(0, "密码错误"));
        assertEquals(List.of("密码错误"), probe.messages);

        probe.onNext(reply(-3, "token invalid"));
        assertEquals("", BaseApplication.getInstance().getToken());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // handled is reset so the last assertion shows code 42 was not passed on, rather than
        // finding the earlier ok reply still there.
        probe.handled = null;
        probe.onNext(reply(42, "unknown"));
        assertNull(probe.handled);
    }
}
