/*
 * Starts UpdateService with a download URL on the test server and waits until it starts an
 * activity. It then checks that the activity's intent is a view of an APK named driver.apk, which
 * is how the downloaded file is handed to the package installer.
 */
package com.dordeno.base_library.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.test.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest extends AppTestBase {
    @Test
    public void downloadsTheApkAndHandsItToTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.getInstance().initSDk();
        Intent start = new Intent(app, UpdateService.class).putExtra("downLoadUrl", server.baseUrl() + "static/driver.apk");
        // The service is created and given one start command with start id 1 directly, without
        // going through startService.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        Intent[] next = new Intent[1];
        // The array carries the intent found inside the lambda out to the test, since a captured
        // local must be effectively final.
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertEquals("application/vnd.android.package-archive", next[0].getType());
        assertEquals("driver.apk", next[0].getData().getLastPathSegment());
    }
}
