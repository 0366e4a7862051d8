package com.dordeno.shaodianbao_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.login_register.ui.LoginActivity;
import com.dordeno.main.ui.CityMainFragment;
import com.dordeno.main.ui.IntercityMainFragment;
import com.dordeno.main.ui.LogisticsMainFragment;
import com.dordeno.main.ui.NoIdentifyFragment;
import com.dordeno.mine.ui.DriverMineFragment;
import com.dordeno.mine.ui.MineFragment;
import com.dordeno.mine.ui.MineFragment2;
import com.dordeno.shaodianbao_driver.ui.basic.IndexActivity;
import com.dordeno.test.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** From the login screen to the main screen: the home and the drawer's mine page follow the driver's identity. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest extends AppTestBase {
    private ActivityController<IndexActivity> index;

    @Before
    public void startSdk() {
        BaseApplication.getInstance().initSDk();
    }

    @After
    public void closeIndex() {
        if (index != null) index.pause().stop().destroy();
    }

    /** Signs in with the password and opens the screen the login navigated to. */
    private IndexActivity logIn(String mobile) {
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

    private static void assertScreens(IndexActivity screen, Class<?> home, Class<?> mine) {
        idleUntil(() -> fragmentIn(screen, R.id.frame_main) != null && fragmentIn(screen, R.id.frame_mine) != null);
        assertEquals(home, fragmentIn(screen, R.id.frame_main).getClass());
        assertEquals(mine, fragmentIn(screen, R.id.frame_mine).getClass());
    }

    private static Fragment fragmentIn(IndexActivity screen, int container) {
        return screen.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void certifiedCityDriverGetsTheCityHomeAndMinePage() {
        IndexActivity screen = logIn("13800000001");
        assertScreens(screen, CityMainFragment.class, DriverMineFragment.class);
        assertTrue(fragmentIn(screen, R.id.frame_mine).isAdded());
        assertEquals("4001234567", BaseApplication.getServerMobile());
    }

    @Test
    public void certifiedIntercityDriverGetsTheIntercityHomeAndMinePage() {
        assertScreens(logIn("13800000002"), IntercityMainFragment.class, MineFragment2.class);
    }

    @Test
    public void freightCarrierGetsTheLogisticsHomeAndMinePage() {
        IndexActivity screen = logIn("13800000003");
        assertEquals("-1", BaseApplication.getInstance().getIdentity());
        assertScreens(screen, LogisticsMainFragment.class, MineFragment.class);
    }

    @Test
    public void notCertifiedDriverSeesTheNotCertifiedHome() {
        assertScreens(logIn("13800000004"), NoIdentifyFragment.class, MineFragment2.class);
    }
}
