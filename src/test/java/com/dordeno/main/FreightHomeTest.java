/*
 * Robolectric tests that open the freight home in IndexActivity as the carrier account, click its
 * controls, and check both the views and the account record in the server store. One test turns
 * taking orders on and then off. It reads the stored freight_working flag through working() after
 * each click. The other test waits for the line list to load, then reads each intent that a row or
 * link starts. It takes these intents one at a time through nextStarted, in click order.
 * HomeTestBase restarts the server before each test, so each test begins from the same account
 * data.
 */
package com.dordeno.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.shaodianbao_driver.ui.basic.IndexActivity;
import com.dordeno.test.ScreenActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The freight home (LogisticsMainFragment): starting and stopping to take orders, the carrier's lines and its links. */
@RunWith(RobolectricTestRunner.class)
public class FreightHomeTest extends HomeTestBase {
    /**
     * TOKEN finds the carrier's record in the store for working(); MOBILE is what home() signs in
     * with.
     */
    static final String TOKEN = "t-freight-0003", MOBILE = "13800000003";

    /**
     * The has check keeps a fresh account that has no freight_working field yet from reaching
     * getAsBoolean, so such an account reads as not working.
     */
    static boolean working() {
        return account(TOKEN).has("freight_working") && account(TOKEN).get("freight_working").getAsBoolean();
    }

    @Test
    public void carrierStartsThenStopsTakingOrders() {
        IndexActivity screen = home(MOBILE);
        View start = screen.findViewById(R.id.btn_tingdan), stop = screen.findViewById(R.id.btn_tingzhi_tingdan);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, stop.getVisibility());

        start.performClick();
        // The buttons swap only once the start request has been answered, so the test runs the
        // looper until the stop button shows before it checks the stored flag and the toast.
        idleUntil(() -> stop.getVisibility() == View.VISIBLE);
        assertEquals(true, working());
        assertEquals("已开始接单", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_working).getVisibility());

        stop.performClick();
        idleUntil(() -> start.getVisibility() == View.VISIBLE);
        assertEquals(false, working());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_working).getVisibility());
    }

    @Test
    public void linesShowAndTheLinksOpenTheFreightScreens() {
        IndexActivity screen = home(MOBILE);
        RecyclerView lines = screen.findViewById(R.id.recycler);
        // Waiting for the counter text makes sure the list has been filled before any row is read.
        idleUntil(() -> "我的线路1/10".equals(((TextView) screen.findViewById(R.id.tv_num)).getText().toString()));

        View row = ScreenActions.row(lines, 1); // after the header
        assertEquals("岳麓区", ((TextView) row.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("天河区", ((TextView) row.findViewById(R.id.tv_end)).getText().toString());
        row.findViewById(R.id.layout_item).performClick();
        // nextStarted runs the looper until an intent is queued and then consumes it, so each
        // later link reads its own intent and not an earlier one.
        Intent detail = nextStarted();
        assertEquals("com.dordeno.logistics.view.LogisticsDetailActivity", detail.getComponent().getClassName());
        // The intent carries the clicked row's end district as to_city, the same text the row
        // shows in tv_end.
        assertEquals("天河区", detail.getStringExtra("to_city"));

        screen.findViewById(R.id.tv_add).performClick();
        assertEquals("com.dordeno.logistics.view.LogisticsAddActivity", nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.btn_wode_dingdan).performClick();
        assertEquals("com.dordeno.logistics.view.LogisticsMyOrderActivity", nextStarted().getComponent().getClassName());
    }
}
