/*
 * Checks assigning intercity order 9002 to a recommended driver. The driver list loads into a
 * RecyclerView, and tapping a row opens a confirm dialog that names the plate. The store's
 * driver_id changes only when the dialog is confirmed. The first tap is cancelled and leaves
 * driver_id at "2"; the second is confirmed, sets it to "21", and finishes the screen.
 */
package com.dordeno.intercity_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.intercity_order.ui.AssignActivity;
import com.dordeno.stub.Store;
import com.dordeno.test.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Handing an accepted order to one of the recommended drivers. */
@RunWith(RobolectricTestRunner.class)
public class AssignActivityTest extends AppTestBase {
    @Test
    public void orderGoesToTheChosenDriverAfterConfirming() {
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-intercity-0002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignActivity.class).putExtra("orderId", "9002");
        AssignActivity screen = Robolectric.buildActivity(AssignActivity.class, intent).setup().get();
        RecyclerView drivers = screen.findViewById(R.id.rv_driver);
        // This waits for both the first view holder and its plate view, because the row can be
        // bound before its content is in place.
        idleUntil(() -> drivers.findViewHolderForAdapterPosition(0) != null
                && drivers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_vehicle_number) != null);
        TextView plate = drivers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_vehicle_number);
        assertEquals("京A20021", plate.getText().toString());

        drivers.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The dialog is read right after the click with no idling, so the test depends on the row
        // click showing it directly.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要指派给 京A20021 吗？", ((TextView) confirm.findViewById(com.dordeno.base_library.R.id.tv_title)).getText().toString());
        Button cancel = confirm.findViewById(com.dordeno.base_library.R.id.btn_negative);
        // Here the negative button is the cancel, so the assignment must not reach the store.
        cancel.performClick();
        assertEquals("2", Store.str(server.store.find("intercity_orders", "order_id", "9002"), "driver_id"));

        drivers.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.dordeno.base_library.R.id.btn_positive).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("21", Store.str(server.store.find("intercity_orders", "order_id", "9002"), "driver_id"));
        assertTrue(screen.isFinishing());
    }
}
