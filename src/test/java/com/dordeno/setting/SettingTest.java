/*
 * Robolectric tests for the settings area: rows that open screens, a password change followed by
 * login, a wrong old password, a mobile change through a code, the account cancellation check, and
 * logout on and off duty. Each test starts signed in as the city account. The helpers take the
 * next started intent from the shadow application, check its class, and build the activity from
 * it, so screens chain as the app starts them. The stub server's store supplies the accounts and
 * is where writes are checked.
 */
package com.dordeno.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.util.UserPrefs;
import com.dordeno.base_library.view.VerificationCodeInputView;
import com.dordeno.login_register.ui.LogOffAccountActivity;
import com.dordeno.login_register.ui.LoginActivity;
import com.dordeno.setting.ui.AboutUsActivity;
import com.dordeno.setting.ui.CancelActivity;
import com.dordeno.setting.ui.ChangePwdActivity;
import com.dordeno.setting.ui.CodeVerificationActivity;
import com.dordeno.setting.ui.PrivateActivity;
import com.dordeno.setting.ui.SettingActivity;
import com.dordeno.setting.ui.SettingMobileActivity;
import com.dordeno.setting.ui.UpdateMobileActivity;
import com.dordeno.stub.Store;
import com.dordeno.test.AppTestBase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTestBase {
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-city-0001");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Builds the activity and takes it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent of the activity that the last click started, checked to be of that class. */
    private Intent nextIntent(Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns. Each click that starts a screen
        // must therefore be followed by one read, or later checks see the wrong intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** That activity, opened. */
    private <T extends Activity> T next(Class<T> type) {
        return open(type, nextIntent(type));
    }

    private static void type(Activity a, int id, String text) {
        // Setting the text runs the field's text watchers, which is how the screens enable or
        // disable their buttons in these tests.
        a.<EditText>findViewById(id).setText(text);
    }

    private JsonObject account(String token) {
        return server.store.accountByToken(token);
    }

    @Test
    public void settingRowsOpenTheirScreens() {
        ARouter.getInstance().build("/setting/SettingActivity").navigation();
        SettingActivity setting = next(SettingActivity.class);
        setting.findViewById(R.id.rl_driver_server_protocol).performClick();
        // The same screen serves both documents: type 0 for the service protocol, 1 for privacy;
        // -1 would mean the extra was missing.
        assertEquals(0, nextIntent(PrivateActivity.class).getIntExtra("type", -1));
        setting.findViewById(R.id.rl_privacy_greement).performClick();
        assertEquals(1, nextIntent(PrivateActivity.class).getIntExtra("type", -1));
        setting.findViewById(R.id.rl_cancel).performClick();
        nextIntent(CancelActivity.class);
        setting.findViewById(R.id.rl_change_mobile).performClick();
        nextIntent(UpdateMobileActivity.class);
        setting.findViewById(R.id.rl_evaluation).performClick();
        // The rating row starts an intent with a market URI rather than a class, so its data
        // string is checked instead.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.dordeno.shaodianbao_driver", market.getDataString());
        setting.findViewById(R.id.rl_about_us).performClick();
        AboutUsActivity about = next(AboutUsActivity.class);
        assertEquals("当前版本V1.0.0", about.<TextView>findViewById(R.id.tvVersionName).getText().toString());

        // Opening by route with the type extra must also reach the document screen.
        ARouter.getInstance().build("/setting/PrivateActivity").withInt("type", 1).navigation();
        next(PrivateActivity.class);
    }

    @Test
    public void changePasswordThenLoginWithTheNewOne() {
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.rl_change_pwd).performClick();
        ChangePwdActivity pwd = next(ChangePwdActivity.class);
        type(pwd, R.id.edit_old_pwd, "123456");
        type(pwd, R.id.edit_new_pwd, "abc12");
        type(pwd, R.id.edit_certain_new_pwd, "abc12");
        // The button state is recomputed as each field changes.
        assertFalse(pwd.findViewById(R.id.btn_save).isEnabled()); // under six characters
        type(pwd, R.id.edit_new_pwd, "newPass88");
        type(pwd, R.id.edit_certain_new_pwd, "newPass88");
        assertTrue(pwd.findViewById(R.id.btn_save).isEnabled());
        pwd.findViewById(R.id.btn_save).performClick();
        idleUntil(pwd::isFinishing);
        // The store's password changes only after the save reply, which the finishing wait
        // guarantees.
        assertEquals("newPass88", Store.str(account("t-city-0001"), "password"));

        // Clearing the token signs out. The old password must now fail with the server's error
        // toast, and the new one must sign in and set the account's token again.
        BaseApplication.getInstance().setToken("");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, com.dordeno.login_register.R.id.login_et_mobile, "13800000001");
        type(login, com.dordeno.login_register.R.id.login_et_pwd, "123456");
        login.<CheckBox>findViewById(com.dordeno.login_register.R.id.login_cb_check).setChecked(true);
        login.findViewById(com.dordeno.login_register.R.id.login_btn_login).performClick();
        idleUntil(() -> "手机号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(login, com.dordeno.login_register.R.id.login_et_pwd, "newPass88");
        login.findViewById(com.dordeno.login_register.R.id.login_btn_login).performClick();
        idleUntil(() -> "t-city-0001".equals(BaseApplication.getInstance().getToken()));
    }

    @Test
    public void wrongOldPasswordIsRefusedByTheServer() {
        // This account's stored password is 123456, so 999999 is refused by the server: the screen
        // stays open and the store keeps the old password.
        BaseApplication.getInstance().setToken("t-intercity-0002");
        ChangePwdActivity pwd = open(ChangePwdActivity.class, null);
        type(pwd, R.id.edit_old_pwd, "999999");
        type(pwd, R.id.edit_new_pwd, "abcdef12");
        type(pwd, R.id.edit_certain_new_pwd, "abcdef12");
        pwd.findViewById(R.id.btn_save).performClick();
        idleUntil(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(pwd.isFinishing());
        assertEquals("123456", Store.str(account("t-intercity-0002"), "password"));
    }

    @Test
    public void changeMobileWithTheCodeSentToTheNewNumber() {
        UserPrefs.Companion.getInstance().saveMobile("13800000002", app);
        BaseApplication.getInstance().setToken("t-intercity-0002");
        UpdateMobileActivity update = open(UpdateMobileActivity.class, null);
        // The saved mobile is shown masked: the first three digits, four stars, then the last
        // four, so 13800000002 becomes 138****0002.
        assertEquals("138****0002", update.<TextView>findViewById(R.id.tv_mobile).getText().toString());
        update.findViewById(R.id.btn_update).performClick();
        SettingMobileActivity setMobile = next(SettingMobileActivity.class);
        type(setMobile, R.id.et_new_mobile, "1391234567");
        assertFalse(setMobile.findViewById(R.id.btn_next).isEnabled()); // ten digits
        type(setMobile, R.id.et_new_mobile, "13912345678");
        setMobile.findViewById(R.id.btn_next).performClick();
        // The server keeps the sent code under this key. The next screen opens only after the
        // reply, hence the second wait.
        idleUntil(() -> server.store.codes.containsKey("1:13912345678"));
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        CodeVerificationActivity verify = next(CodeVerificationActivity.class);
        assertEquals("139****5678", verify.<TextView>findViewById(R.id.tv_mobile).getText().toString());

        EditText codeInput = codeField(verify);
        String code = server.store.codes.get("1:13912345678");
        // The wrong code is picked to differ from the real one: if the code were 0000 the test
        // would use 1111.
        String wrong = code.equals("0000") ? "1111" : "0000";
        // No button is pressed: a full code typed into the field is enough to send it for
        // checking.
        codeInput.setText(wrong);
        idleUntil(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        idleUntil(() -> codeInput.getText().length() == 0); // cleared for another try
        // A refused code leaves the account's mobile unchanged.
        assertEquals("13800000002", Store.str(account("t-intercity-0002"), "mobile"));

        codeInput.setText(code);
        idleUntil(verify::isFinishing);
        assertEquals("13912345678", Store.str(account("t-intercity-0002"), "mobile"));
        assertEquals("13912345678", UserPrefs.Companion.getInstance().getMobile(app));
        // Success also closes the two screens that led here.
        assertTrue(setMobile.isFinishing());
        assertTrue(update.isFinishing());
    }

    private static EditText codeField(CodeVerificationActivity a) {
        // The code view's text field is its first EditText child; the test fails if there is none.
        VerificationCodeInputView view = a.findViewById(R.id.vciv_code);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof EditText) return (EditText) view.getChildAt(i);
        }
        throw new AssertionError("no input in the code view");
    }

    private static int backgroundColor(Button b) {
        // Samples one pixel of the button's bitmap background, so the enabled look can be compared
        // before and after a check. The cast assumes a bitmap background.
        return ((BitmapDrawable) b.getBackground()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void cancelAccountOnlyAfterTheCheckPasses() throws Exception {
        BaseApplication.getInstance().setToken("t-freight-0003");
        // A non-zero balance makes the server's cancellation check fail.
        account("t-freight-0003").addProperty("balance", "12.50");
        CancelActivity cancel = open(CancelActivity.class, null);
        int toasts = ShadowToast.shownToastCount();
        Button button = cancel.findViewById(R.id.btn_cancel);
        int off = backgroundColor(button);
        button.performClick(); // refused: a tap only checks again
        idleUntil(() -> "账户余额未提现，暂不能注销".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(toasts + 1, ShadowToast.shownToastCount()); // two refusals: the first, on opening, is silent
        assertEquals(off, backgroundColor(button));
        // A refused check starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // With a zero balance, the next tap's check passes. It only changes the button's look and
        // still starts nothing.
        account("t-freight-0003").addProperty("balance", "0.00");
        Thread.sleep(1100); // the button takes one tap a second
        button.performClick();
        idleUntil(() -> backgroundColor(button) != off);
        assertNull(shadowOf(app).getNextStartedActivity());
        Thread.sleep(1100);
        button.performClick();
        // Once the check has passed, a tap opens the log-off screen with the account's phone
        // number.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LogOffAccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000003", next.getStringExtra("phoneNum"));
    }

    @Test
    public void logoutOnDutyEndsTheShiftFirst() {
        account("t-city-0001").addProperty("on_duty", 1);
        // Both the store and the app-wide flag say on duty, so logout must first end the shift on
        // the server.
        BaseApplication.getInstance().setWorkOn(true);
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.dordeno.base_library.R.id.btn_positive).performClick();
        // The wait is needed because the screen finishes only after the off-duty request returns.
        idleUntil(setting::isFinishing);
        assertEquals(0, Store.num(account("t-city-0001"), "on_duty"));
        assertEquals("", BaseApplication.getInstance().getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Puts the app-wide flag back so later tests start off duty.
        BaseApplication.getInstance().setWorkOn(false);
    }

    @Test
    public void logoutOffDutyIsLocal() {
        // Only the store says on duty; the app flag is off, so logout works without the server.
        account("t-city-0001").addProperty("on_duty", 1);
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.dordeno.base_library.R.id.btn_positive).performClick();
        // The screen finishes at once, with no idle wait, because nothing waits for a reply.
        assertTrue(setting.isFinishing());
        assertEquals("", BaseApplication.getInstance().getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Store.num(account("t-city-0001"), "on_duty")); // no request
    }
}
