/*
 * Drives the start sequence with Robolectric: the splash, its privacy dialog, the guide pager and
 * the login route, then a second splash that must skip the guide. Robolectric does not launch
 * started activities. nextStarted takes each recorded intent from the application's shadow, and
 * the test builds the next screen from it. The second test initialises the SDKs and navigates by
 * an ARouter path, then checks the resulting intent and its extra.
 */
package com.dordeno.shaodianbao_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.web.CommonWebActivity;
import com.dordeno.login_register.ui.LoginActivity;
import com.dordeno.shaodianbao_driver.ui.basic.GuideActivity;
import com.dordeno.shaodianbao_driver.ui.basic.SplashActivity;
import com.dordeno.test.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start: splash, privacy on the first run, guide, then the login screen's route. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    /**
     * Its shadow records every activity start from any screen, so the intents can be read here
     * whichever activity sent them.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Waits because the next screen may be started only after a delay or a callback. The
     * one-element array lets the lambda keep the intent it found, and getNextStartedActivity hands
     * each recorded intent out once.
     */
    Intent nextStarted() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstRunAgreesToPrivacyThenGuideThenLoginAndASecondStartGoesStraightToLogin() {
        Robolectric.setupActivity(SplashActivity.class);
        // Read right after setup, so the privacy dialog must be shown while the splash is created.
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.btn_agree).performClick();
        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = guideScreen.findViewById(R.id.vp_guide);
        // Jumps to the last guide page; only the image on that page is expected to lead on to the
        // login screen.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.iv_image).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Same application as the first run, so the earlier agreement must persist. No new dialog
        // appears, getLatestDialog still returns the first one, and the splash goes straight to
        // login.
        Robolectric.setupActivity(SplashActivity.class);
        assertSame(privacy, ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。")); // Umeng's, without asms
    }

    @Test
    public void routeOfAnotherGroupOpensItsActivity() {
        // initSDk sets up ARouter, which the navigation below needs. AppTestBase resets ARouter's
        // statics after each test, so every routing test must call it again.
        BaseApplication.getInstance().initSDk();
        // The url travels as a string extra on the intent and is checked on the receiving side
        // below.
        ARouter.getInstance().build("/base_library/CommonWebActivity").withString("url", server.baseUrl()).navigation();
        Intent web = nextStarted();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl(), web.getStringExtra("url"));
    }
}
