/*
 * Adds a carrier line by choosing the loading and unloading districts in the three-level area
 * picker, deletes it from its detail screen, and checks that an incomplete choice is refused.
 * pickArea opens the picker from one row and taps province, city and district by adapter position.
 * It then hands the picker's result back to the add screen with receiveResult, since Robolectric
 * leaves delivering results to the test. Stored lines are then found by their loading and
 * unloading district ids.
 */
package com.dordeno.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.logistics.model.CarrierLineList;
import com.dordeno.logistics.view.LogisticsAddActivity;
import com.dordeno.logistics.view.LogisticsAddAdressActivity;
import com.dordeno.logistics.view.LogisticsDetailActivity;
import com.dordeno.stub.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The carrier's lines: a line added through the three-level area picker, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class FreightLineTest extends FreightTestBase {

    @Test
    public void lineAddedAndDeleted() {
        LogisticsAddActivity add = Robolectric.buildActivity(LogisticsAddActivity.class).setup().get();
        pickArea(add, R.id.ll_zhuang, 0, 0, 1); // 湖南省 长沙市 芙蓉区
        pickArea(add, R.id.ll_xie, 1, 0, 1);    // 广东省 广州市 越秀区
        assertEquals("芙蓉区", text(add, R.id.tv_zhuang_word));
        assertEquals("越秀区", text(add, R.id.tv_xie_word));
        add.findViewById(R.id.tv_ok).performClick();
        idleUntil(add::isFinishing);
        // The new line is found by the district ids its two picks stored, not by its place in the
        // list.
        JsonObject line = line(112, 212);
        assertEquals("芙蓉区", Store.str(line, "load_area3_name"));

        // The detail screen takes the line as a bean extra, so one is built from the stored id and
        // the district names instead of going through the line list.
        CarrierLineList.CarrierLineBean bean = new CarrierLineList.CarrierLineBean();
        bean.setCarrier_line_id(Store.num(line, "carrier_line_id"));
        bean.setLoad_area3_name("芙蓉区");
        bean.setUnload_area3_name("越秀区");
        LogisticsDetailActivity detail = start(LogisticsDetailActivity.class, new Intent().putExtra("carrierLineBean", bean));
        assertEquals("芙蓉区", text(detail, R.id.tv_start));
        detail.findViewById(R.id.tv_right).performClick();
        answerDialog(true); // 是否删除该条线路: 确认
        idleUntil(detail::isFinishing);
        assertNull(line(112, 212));
        // One line stays in the store after the deletion, the same count the refusal test expects
        // when nothing was added.
        assertEquals(1, count("freight_lines"));
    }

    @Test
    public void lineRefusedWithoutBothAreas() {
        LogisticsAddActivity add = Robolectric.buildActivity(LogisticsAddActivity.class).setup().get();
        add.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        pickArea(add, R.id.ll_zhuang, 0, 1, 0); // 湖南省 株洲市 天元区, no unloading area
        // The row tap inside pickArea started a one-second click debounce; pause waits it out so
        // the second OK tap is handled.
        pause();
        add.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, count("freight_lines"));
    }

    /** Opens the area picker from that row and taps province, city and district by position. */
    private static void pickArea(LogisticsAddActivity add, int row, int province, int city, int district) {
        add.findViewById(row).performClick();
        Intent request = nextStartedFor(add, LogisticsAddAdressActivity.class);
        LogisticsAddAdressActivity picker = start(LogisticsAddAdressActivity.class, request);
        RecyclerView provinces = picker.findViewById(R.id.recycler1);
        // The wait ends only when exactly two provinces are loaded, which the positions 0 and 1
        // used by the tests rely on.
        idleUntil(() -> size(provinces) == 2);
        clickRow(provinces, province, 0);
        clickRow(picker.findViewById(R.id.recycler2), city, 0);
        RecyclerView districts = picker.findViewById(R.id.recycler3);
        // The district position is checked against the data before tapping, so a short list fails
        // here with a plain assertion.
        assertTrue(size(districts) > district);
        clickRow(districts, district, 0);
        // The district tap finishes the picker; its result code and intent are then handed to the
        // add screen by hand.
        assertTrue(picker.isFinishing());
        shadowOf(add).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    private static int size(RecyclerView list) {
        // Counts the adapter's data, not laid-out rows, so it works before any layout pass.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static JsonObject line(int load, int unload) {
        // Returns the first stored line with both district ids, or null when none matches, which
        // the deletion check relies on.
        for (com.google.gson.JsonElement e : server.store.list("freight_lines")) {
            JsonObject l = e.getAsJsonObject();
            if (Store.num(l, "load_area3_id") == load && Store.num(l, "unload_area3_id") == unload) return l;
        }
        return null;
    }
}
