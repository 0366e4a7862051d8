/*
 * Tests login and registration on LoginActivity and RegisterActivity against the stub server.
 * loginWith fills in the mobile and password fields, ticks the agreement box and taps login.
 * Results are read from BaseApplication's token and identity, from toasts, and from the next
 * activity started. Registration reads its verification code from the stub store's codes map,
 * which is keyed by a prefix and the mobile number. The version test edits the store's version
 * record and puts it back at the end.
 */
package com.dordeno.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.login_register.ui.LoginActivity;
import com.dordeno.login_register.ui.RegisterActivity;
import com.dordeno.shaodianbao_driver.ui.basic.IndexActivity;
import com.dordeno.test.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {
    @Before
    public void startSdk() {
        BaseApplication.getInstance().initSDk();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The agreement box is ticked before the tap so the login attempt goes ahead.
     */
    static LoginActivity loginWith(String mobile, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_et_mobile, mobile);
        type(login, R.id.login_et_pwd, password);
        ((CheckBox) login.findViewById(R.id.login_cb_check)).setChecked(true);
        login.findViewById(R.id.login_btn_login).performClick();
        return login;
    }

    @Test
    public void passwordLoginKeepsTokenAndIdentityAndRequestsTheIndex() {
        LoginActivity login = loginWith("13800000001", "123456");
        idleUntil(login::isFinishing);
        assertEquals("t-city-0001", BaseApplication.getInstance().getToken());
        // The identity is a String. Here the city driver's account gives "2".
        assertEquals("2", BaseApplication.getInstance().getIdentity());
        Intent index = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), index.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = loginWith("13800000001", "654321");
        idleUntil(() -> ShadowToast.showedToast("手机号或密码错误"));
        assertFalse(login.isFinishing());
        // A failed login leaves no token, so it stays the empty string.
        assertEquals("", BaseApplication.getInstance().getToken());
    }

    @Test
    public void registerThenLoginWithTheNewAccount() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.login_et_register_mobile, "13900000009");
        register.findViewById(R.id.login_btn_reg_get_code).performClick();
        // The code is read from the store only once it exists there, that is, after the code
        // request has reached the server.
        idleUntil(() -> server.store.codes.containsKey("1:13900000009"));
        type(register, R.id.login_et_register_code, server.store.codes.get("1:13900000009"));
        type(register, R.id.login_et_register_pwd, "abc12345");
        ((CheckBox) register.findViewById(R.id.login_cb_check)).setChecked(true);
        register.findViewById(R.id.login_btn_reg_and_login).performClick();
        idleUntil(register::isFinishing);

        // Clearing the token first means the later assertion sees a token from this login, not
        // from registering.
        BaseApplication.getInstance().setToken("");
        LoginActivity login = loginWith("13900000009", "abc12345");
        idleUntil(login::isFinishing);
        assertTrue(BaseApplication.getInstance().getToken().length() > 0);
    }

    @Test
    public void newerVersionOffersTheUpdateAndStartsItsDownload() {
        server.store.obj("version").addProperty("version", "1.0.1");
        server.store.obj("version").addProperty("app_url", server.baseUrl() + "static/driver.apk");
        Robolectric.setupActivity(LoginActivity.class);
        android.app.Dialog[] update = new android.app.Dialog[1];
        idleUntil(() -> (update[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog()) != null);
        android.widget.TextView ok = update[0].findViewById(com.dordeno.base_library.R.id.tv_positive_ok);
        // Accepting the update changes the dialog button's label to the downloading text.
        ok.performClick();
        assertEquals("正在下载", ok.getText().toString());
        // The version is put back so later tests using this store aren't offered the update.
        server.store.obj("version").addProperty("version", "1.0.0");
    }

    @Test
    public void tenDigitMobileKeepsLoginDisabled() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.login_cb_check)).setChecked(true);
        type(login, R.id.login_et_pwd, "123456");
        // Ten digits keep the login button disabled even with the password filled in and the box
        // ticked; the eleventh digit enables it.
        type(login, R.id.login_et_mobile, "1380000000");
        assertFalse(((Button) login.findViewById(R.id.login_btn_login)).isEnabled());
        type(login, R.id.login_et_mobile, "13800000001");
        assertTrue(((Button) login.findViewById(R.id.login_btn_login)).isEnabled());
    }
}
