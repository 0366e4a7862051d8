/*
 * Checks that the password screen refuses a new password and confirmation that differ, shows a
 * toast, sends no editPwd request and stays open. A handler set on the stub server counts editPwd
 * calls and would answer with success, so a count of zero can only mean no request was sent.
 */
package com.dordeno.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.setting.ui.ChangePwdActivity;
import com.dordeno.stub.StubServer;
import com.dordeno.test.AppTestBase;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Its own class: it puts a counting probe on the server's editPwd path. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdRuleTest extends AppTestBase {
    @Test
    public void mismatchedNewAndConfirmAreRefusedBeforeAnyRequest() throws Exception {
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-city-0001");
        AtomicInteger requests = new AtomicInteger();
        // Replaces the server's handling of this path with a counter that always answers ok.
        server.handle("driver/v10.Oauth/editPwd", r -> {
            requests.incrementAndGet();
            return StubServer.ok();
        });
        ChangePwdActivity pwd = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        pwd.<EditText>findViewById(R.id.edit_old_pwd).setText("123456");
        pwd.<EditText>findViewById(R.id.edit_new_pwd).setText("abcdef1");
        pwd.<EditText>findViewById(R.id.edit_certain_new_pwd).setText("abcdef2");
        // Both new values have seven characters, so the button is enabled. The refusal must
        // therefore come from the check made on tapping, not from the length rule.
        assertTrue(pwd.findViewById(R.id.btn_save).isEnabled());
        pwd.findViewById(R.id.btn_save).performClick();
        assertEquals("新密码输入不一致", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The pause gives any background request time to reach the stub server, and idling the
        // main looper runs its callbacks; only then does a count of 0 show that nothing was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, requests.get());
        assertFalse(pwd.isFinishing());
    }
}
