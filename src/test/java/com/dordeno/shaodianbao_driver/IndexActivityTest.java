/*
 * Signs in four seeded accounts through the login screen and checks which home and mine fragments
 * the main screen puts into its two frames, then checks the unread-message badge. Each test relies
 * on AppTestBase.signIn to open IndexActivity from the intent the login started. assertScreens
 * then runs the main looper until both frames hold a fragment, because the fragments arrive only
 * after server replies. The badge test fills the server store before signing in, so the first
 * count the screen asks for already includes the extra messages.
 */
package com.dordeno.shaodianbao_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.main.ui.CityMainFragment;
import com.dordeno.main.ui.IntercityMainFragment;
import com.dordeno.main.ui.LogisticsMainFragment;
import com.dordeno.main.ui.NoIdentifyFragment;
import com.dordeno.mine.ui.DriverMineFragment;
import com.dordeno.mine.ui.MineFragment;
import com.dordeno.mine.ui.MineFragment2;
import com.dordeno.shaodianbao_driver.ui.basic.IndexActivity;
import com.dordeno.test.AppTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the login screen to the main screen: the home and the drawer's mine page follow the driver's identity. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest extends AppTestBase {
    private static void assertScreens(IndexActivity screen, Class<?> home, Class<?> mine) {
        // Waits until both containers are filled, so the comparisons below never meet a null. They
        // then compare exact classes, so a subclass of the expected fragment also fails.
        idleUntil(() -> fragmentIn(screen, R.id.frame_main) != null && fragmentIn(screen, R.id.frame_mine) != null);
        assertEquals(home, fragmentIn(screen, R.id.frame_main).getClass());
        assertEquals(mine, fragmentIn(screen, R.id.frame_mine).getClass());
    }

    /**
     * Looks up by container id, so this returns the fragment currently in that frame, or null
     * while there is none.
     */
    private static Fragment fragmentIn(IndexActivity screen, int container) {
        return screen.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void certifiedCityDriverGetsTheCityHomeAndMinePage() {
        IndexActivity screen = signIn("13800000001");
        assertScreens(screen, CityMainFragment.class, DriverMineFragment.class);
        assertTrue(fragmentIn(screen, R.id.frame_mine).isAdded());
        // Read from BaseApplication's static state, so this checks that signing in left this
        // number there.
        assertEquals("4001234567", BaseApplication.getServerMobile());
    }

    @Test
    public void certifiedIntercityDriverGetsTheIntercityHomeAndMinePage() {
        assertScreens(signIn("13800000002"), IntercityMainFragment.class, MineFragment2.class);
    }

    @Test
    public void freightCarrierGetsTheLogisticsHomeAndMinePage() {
        IndexActivity screen = signIn("13800000003");
        // Checked before assertScreens, so the identity must already be "-1" when signIn returns,
        // before the frames are filled.
        assertEquals("-1", BaseApplication.getInstance().getIdentity());
        assertScreens(screen, LogisticsMainFragment.class, MineFragment.class);
    }

    @Test
    public void notCertifiedDriverSeesTheNotCertifiedHome() {
        assertScreens(signIn("13800000004"), NoIdentifyFragment.class, MineFragment2.class);
    }

    @Test
    public void moreThan99UnreadNotificationsShow99Plus() {
        for (int i = 0; i < 148; i++) { // the operator publishes 148 more activity notifications: 150 unread
            JsonObject m = new JsonObject();
            // Each message takes the store's next id for "messages" and gets an empty read_by
            // array, so every added message counts as unread.
            m.addProperty("id", server.store.nextId("messages"));
            m.addProperty("type", 2);
            m.addProperty("title", "活动" + i);
            m.add("read_by", new JsonArray());
            server.store.list("messages").add(m);
        }
        // The badge is found on the activity's own layout, not inside a fragment.
        TextView badge = signIn("13800000001").findViewById(R.id.tv_msg_num);
        // The text is set only after the count reply is handled, hence the wait. contentEquals
        // compares it with the CharSequence that getText returns.
        idleUntil(() -> "99+".contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
