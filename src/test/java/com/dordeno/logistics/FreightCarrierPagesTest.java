/*
 * Opens each of the carrier's own pages and checks what it renders from the seeded data: the
 * credit score and its log, the vehicle list, the wallet balances and their detail list, and two
 * picker pages reached by route. Rows are only checked after the list is laid out again inside
 * each wait condition, because a RecyclerView has no row views until it is measured and laid out.
 * Screens that another screen starts are taken from the application's queue of started intents
 * with nextStarted, then built with start.
 */
package com.dordeno.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeno.logistics.view.LogisticsActivity;
import com.dordeno.logistics.view.LogisticsActivity2;
import com.dordeno.logistics.view.LogisticsCreditScoreActivity;
import com.dordeno.logistics.view.LogisticsMyCarActivity;
import com.dordeno.logistics.view.LogisticsWalletActivity;
import com.dordeno.logistics.view.LogisticsWalletDetailed;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The carrier's own pages: credit score, vehicles, the purse with its details; the picker pages. */
@RunWith(RobolectricTestRunner.class)
public class FreightCarrierPagesTest extends FreightTestBase {

    @Test
    public void creditScoreWithItsLog() {
        // setup() runs create, start and resume, so the score request goes out here; waitForText
        // waits for its reply instead of asserting at once.
        LogisticsCreditScoreActivity credit = Robolectric.buildActivity(LogisticsCreditScoreActivity.class).setup().get();
        waitForText(credit, R.id.tv_score, "101");
        assertEquals("信用极好", text(credit, R.id.tv_score_desc));
        RecyclerView log = credit.findViewById(R.id.recycler);
        // The list is laid out again on every check, so rows bound since the last check become
        // visible to shows; both log signs must appear before the tag text is checked.
        idleUntil(() -> { layout(log); return shows(log, "-1") && shows(log, "+2"); });
        assertTrue(shows(log, "托运人中评"));
    }

    @Test
    public void vehiclesListed() {
        LogisticsMyCarActivity cars = Robolectric.buildActivity(LogisticsMyCarActivity.class).setup().get();
        RecyclerView list = cars.findViewById(R.id.recycler1);
        idleUntil(() -> { layout(list); return shows(list, "湘A12345"); });
        assertTrue(shows(list, "厢式货车，平板/4.2米"));
    }

    @Test
    public void purseAndItsDetails() {
        LogisticsWalletActivity wallet = Robolectric.buildActivity(LogisticsWalletActivity.class).setup().get();
        waitForText(wallet, R.id.tv_wallet_already, "800.00");
        assertEquals("0.00", text(wallet, R.id.tv_wallet_stay));
        wallet.findViewById(R.id.tv_right).performClick();
        // nextStarted skips any other screens the wallet started earlier and returns the first
        // intent for the details screen.
        Intent next = nextStarted(LogisticsWalletDetailed.class);
        LogisticsWalletDetailed details = start(LogisticsWalletDetailed.class, next);
        RecyclerView list = details.findViewById(R.id.rv_balance);
        idleUntil(() -> { layout(list); return shows(list, "+800.00"); });
        assertTrue(shows(list, "运费收入"));
    }

    @Test
    public void pickerPagesByTheirRoutes() {
        // No screen is tapped here: the route alone must resolve to LogisticsActivity, which the
        // class check in nextStarted confirms.
        ARouter.getInstance().build("/logistics/LogisticsActivity").navigation();
        LogisticsActivity first = start(LogisticsActivity.class, nextStarted(LogisticsActivity.class));
        first.findViewById(R.id.tv1).performClick(); // the picker with its own buttons
        // The latest dialog is the picker opened by the tap; its OK button confirms the default
        // selection, and the page reports both levels joined by ---- in a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("羊羊1----羊羊1二级1", ShadowToast.getTextOfLatestToast());

        ARouter.getInstance().build("/logistics/LogisticsActivity2").navigation();
        LogisticsActivity2 second = start(LogisticsActivity2.class, nextStarted(LogisticsActivity2.class));
        second.findViewById(R.id.tv).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "车长"));
    }
}
