/*
 * Moves the seeded freight orders 101 to 106 through their statuses on the carrier's screens:
 * accepting a pushed dispatch, signing the transport agreement, loading from the order list,
 * unloading with proof pictures, reminding to pay and evaluating. Each test opens the screen for
 * one order, taps the step's button, and then reads the server store through order and status, so
 * the checks cover what the server recorded and not only what the screen shows. Screens opened for
 * a result are found with nextStartedFor and their results are handed back with receiveResult.
 * pause sits between taps that the click debounce would otherwise drop.
 */
package com.dordeno.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.base_library.view.HuoYunJumpDialog;
import com.dordeno.base_library.web.CommonWebActivity;
import com.dordeno.logistics.model.ModelHuoYunOrderAll;
import com.dordeno.logistics.view.HunYunOrderUpLoadImgActivity;
import com.dordeno.logistics.view.LogisticsDingDanDetail;
import com.dordeno.logistics.view.LogisticsMyOrderActivity;
import com.dordeno.logistics.view.LogisticsPaiDanDetail;
import com.dordeno.logistics.view.LogisticsPingJiaActivity;
import com.dordeno.logistics.view.LogisticsWalletActivity;
import com.dordeno.logistics.view.LogisticsYunShuXieYiActivity;
import com.dordeno.stub.Store;
import com.google.gson.JsonObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A freight order through its statuses, each step on the carrier's own screens (seeded orders 101-106). */
@RunWith(RobolectricTestRunner.class)
public class FreightOrderTest extends FreightTestBase {

    @Test
    public void dispatchedOrderAcceptedAfterBackIsRefused() {
        // A plain Activity hosts the jump dialog, which is built with order id 101; the wait on
        // the price makes sure the order has loaded before the tap.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HuoYunJumpDialog push = new HuoYunJumpDialog("101", home, com.dordeno.base_library.R.style.MessageDialog);
        push.show();
        idleUntil(() -> ((TextView) push.findViewById(com.dordeno.base_library.R.id.tv_price)).getText().toString().equals("¥1200.00"));
        push.findViewById(com.dordeno.base_library.R.id.rl_all).performClick();

        LogisticsPaiDanDetail detail = start(LogisticsPaiDanDetail.class, nextStarted(LogisticsPaiDanDetail.class));
        assertEquals("湖南省长沙市岳麓区", text(detail, R.id.tv_zhuang_address));
        assertEquals("139****0009", text(detail, R.id.tv_phonenum));
        assertEquals("¥1140.00", text(detail, R.id.tv_jingdeyunfei)); // the freight less the service fee
        // back is refused until the order is answered
        detail.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(detail.isFinishing());
        // The refused back press leaves the screen open and shows a dialog instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        detail.findViewById(R.id.tv_ok).performClick();
        idleUntil(detail::isFinishing);
        // Accepting sets status 10 and marks the order answered in the store.
        assertEquals(10, status(101));
        assertTrue(order(101).get("answered").getAsBoolean());
    }

    @Test
    public void agreementSignedOnTheSigningPageOnce() throws Exception {
        // The order is opened by id; the title wait makes sure the detail reply has arrived before
        // the button text is read.
        LogisticsDingDanDetail detail = start(LogisticsDingDanDetail.class, "order_id", 102);
        waitForText(detail, R.id.tv_title, "待确认");
        assertEquals("签署协议", text(detail, R.id.tv_bottom2));
        detail.findViewById(R.id.tv_bottom2).performClick();

        LogisticsYunShuXieYiActivity agreement = start(LogisticsYunShuXieYiActivity.class, nextStartedFor(detail, LogisticsYunShuXieYiActivity.class));
        waitForText(agreement, R.id.tv_bianhao, "运单编号：HY202601010102");
        agreement.findViewById(R.id.btn_ok).performClick();
        // pause clears the debounce, so the second tap does reach the listener and only the guard
        // on the pending request can drop it.
        pause();
        agreement.findViewById(R.id.btn_ok).performClick(); // a second tap while the first is pending sends nothing
        Intent page = nextStarted(CommonWebActivity.class);
        // The sleep and idle give a late second request time to start a page; the empty queue
        // afterwards shows that only one page was opened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String url = page.getStringExtra("url");

        // the carrier signs on the e-sign page (the web view of this host loads no pages)
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url + "&confirm=1").build()).execute()) {
            // The e-sign address is called with confirm=1 appended, and its reply must report
            // signed true before the screen is resumed.
            assertTrue(r.body().string().contains("\"signed\":true"));
        }
        // Called directly on the instance, so only the screen's own pause and resume callbacks
        // run.
        agreement.onPause();
        agreement.onResume(); // back from the page: the agreement reloads
        idleUntil(() -> agreement.findViewById(R.id.iv_success).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.btn_look).getVisibility());
        assertEquals(View.GONE, agreement.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(20, status(102));
        assertEquals(2, Store.num(order(102), "protocol_status"));
    }

    @Test
    public void loadedFromTheOrderList() {
        LogisticsMyOrderActivity orders = Robolectric.buildActivity(LogisticsMyOrderActivity.class).setup().get();
        ((ViewPager) orders.findViewById(R.id.vp_order)).setCurrentItem(2); // 待装货
        // visibleList is null until the tab's fragment has a view, so it is checked before order
        // 103 is searched for.
        idleUntil(() -> visibleList(orders) != null && row(visibleList(orders), 103) >= 0);
        RecyclerView list = visibleList(orders);
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            assertEquals(20, (int) ((ModelHuoYunOrderAll) o).getOrder_status()); // the 待装货 tab holds orders to load
        }
        layout(list);
        assertTrue(shows(list, "已装货"));
        // The row is found by order id, not by position, since the tab can hold other orders with
        // status 20.
        clickRow(list, row(list, 103), R.id.tv_bottom2);
        idleUntil(() -> status(103) == 30);
        assertTrue(Store.num(order(103), "load_time") > 0);
    }

    @Test
    public void unloadedWithProofImages() throws Exception {
        LogisticsDingDanDetail detail = start(LogisticsDingDanDetail.class, "order_id", 104);
        waitForText(detail, R.id.tv_title, "运输中");
        detail.findViewById(R.id.ll_tupian).performClick();
        // The upload intent is kept, because its result is handed back to the detail screen after
        // the picture screen finishes.
        Intent upload = nextStartedFor(detail, HunYunOrderUpLoadImgActivity.class);
        Activity pictures = start(HunYunOrderUpLoadImgActivity.class, upload);
        pictures.findViewById(R.id.tv_right).performClick(); // 编辑

        RecyclerView unload = pictures.findViewById(R.id.recyclerView2);
        clickRow(unload, 0, R.id.iv_img); // the add cell
        Pictures.pick(pictures);
        idleUntil(() -> unload.getAdapter().getItemCount() == 2); // the uploaded picture and the add cell
        clickRow(unload, 1, R.id.iv_img);
        Pictures.pick(pictures);
        pictures.findViewById(R.id.btn_ok).performClick(); // before the second upload came back: it is left out
        // Two uploads reach the store, yet the order keeps only the first picture, as the last
        // check shows.
        idleUntil(() -> count("freight_uploads") == 2);
        idleUntil(pictures::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pictures).getResultCode());
        assertEquals(1, order(104).getAsJsonObject("order_detail").getAsJsonArray("unload_pics_format").size());

        // The detail screen only learns of the upload when the test hands it RESULT_OK.
        shadowOf(detail).receiveResult(upload, Activity.RESULT_OK, null);
        // pause lets the debounce window of the earlier tap pass before 已卸货 is tapped.
        pause();
        detail.findViewById(R.id.tv_bottom2).performClick(); // 已卸货
        waitForText(detail, R.id.tv_title, "待支付");
        assertEquals(40, status(104));
        assertEquals("提醒支付", text(detail, R.id.tv_bottom2));
    }

    @Test
    public void paidAfterTheReminderAndTheFreightReachesThePurse() {
        LogisticsDingDanDetail detail = start(LogisticsDingDanDetail.class, "order_id", 105);
        waitForText(detail, R.id.tv_title, "待支付");
        detail.findViewById(R.id.tv_bottom2).performClick(); // 提醒支付
        // After the reminder the store records the payment, so the title goes straight to 已完成 and
        // the status becomes 60.
        waitForText(detail, R.id.tv_title, "已完成");
        assertEquals("评价", text(detail, R.id.tv_bottom2));
        assertEquals(60, status(105));

        // The wallet opened afterwards shows the 1200.00 freight as pending, while the settled
        // 800.00 stays what the carrier pages test sees.
        LogisticsWalletActivity wallet = Robolectric.buildActivity(LogisticsWalletActivity.class).setup().get();
        waitForText(wallet, R.id.tv_wallet_stay, "1200.00");
        assertEquals("800.00", text(wallet, R.id.tv_wallet_already));
    }

    @Test
    public void evaluatedWithTags() {
        LogisticsDingDanDetail detail = start(LogisticsDingDanDetail.class, "order_id", 106);
        waitForText(detail, R.id.tv_title, "已完成");
        detail.findViewById(R.id.tv_bottom2).performClick(); // 评价
        Intent form = nextStartedFor(detail, LogisticsPingJiaActivity.class);
        LogisticsPingJiaActivity evaluation = start(LogisticsPingJiaActivity.class, form);
        View tags = evaluation.findViewById(R.id.fl_miaoshu);
        // The tags load after the screen opens; the good-rating tag must show before 中评 is chosen.
        idleUntil(() -> shows(tags, "货物描述准确"));
        evaluation.findViewById(R.id.ll_zhong).performClick(); // 中评: its tags replace the good ones
        assertTrue(shows(tags, "描述基本准确"));
        assertFalse(shows(tags, "货物描述准确"));
        ((ViewGroup) tags).getChildAt(0).performClick();
        ((EditText) evaluation.findViewById(R.id.et_message)).setText("装货准时");
        // The first 中评 tag and the message are set before the commit, so the stored evaluation has
        // that tag first and that text.
        evaluation.findViewById(R.id.btn_commit).performClick();
        idleUntil(evaluation::isFinishing);

        assertEquals(1, Store.num(order(106), "eval_carrier_confirm"));
        JsonObject eval = order(106).getAsJsonObject("evaluate_detail");
        // 中评 is stored as a score of -1.
        assertEquals(-1, Store.num(eval, "eval_scores"));
        assertEquals("描述基本准确", Store.str(eval.getAsJsonArray("tags_1_format").get(0).getAsJsonObject(), "tag_name"));
        assertEquals("装货准时", Store.str(eval, "eval_content"));
        // Handing back RESULT_OK makes the detail screen show the evaluation type it now has.
        shadowOf(detail).receiveResult(form, Activity.RESULT_OK, null);
        waitForText(detail, R.id.tv_pingjia_type, "中评");
    }

    /**
     * Returns the adapter index of the order, or -1 when the list lacks it; the order-list test
     * waits until this is 0 or more.
     */
    private static int row(RecyclerView list, int orderId) {
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) if (((ModelHuoYunOrderAll) data.get(i)).getOrder_id() == orderId) return i;
        return -1;
    }

    private static RecyclerView visibleList(LogisticsMyOrderActivity orders) {
        ViewPager pager = orders.findViewById(R.id.vp_order);
        // The fragment that getItem gives for the current page may have no view yet; null is then
        // returned and the caller keeps waiting.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return page == null ? null : page.findViewById(R.id.recycler);
    }
}
