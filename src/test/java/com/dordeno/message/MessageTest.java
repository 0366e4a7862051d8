/*
 * Robolectric tests of MessageListActivity, run against the server's messages list. The first test
 * reaches the screen through an ARouter path. It then checks the unread badge on the activity tab
 * and the contents of both tab lists. Selecting that tab marks its notifications read, and the
 * test checks which rows open a web page. The second test grows the service list past one page and
 * points the next page's request at a dead address. This brings up the retry row, and the test
 * restores the server address before tapping it. The server restarts before each test, so the
 * copied messages never reach another test.
 */
package com.dordeno.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.web.CommonWebActivity;
import com.dordeno.message.adapter.MessageAdapter;
import com.dordeno.message.ui.MessageListActivity;
import com.dordeno.stub.Store;
import com.dordeno.test.AppTestBase;
import com.google.android.material.tabs.TabLayout;
import com.dordeno.test.ScreenActions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends AppTestBase {
    @Before
    public void freshServer() {
        stopServer(); // each test starts from data.json
        startServer();
    }

    private static RecyclerView list(MessageListActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // For a fragment pager adapter, instantiateItem returns the fragment at that tab, and that
        // fragment's view holds the list.
        View page = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
        return page.findViewById(R.id.recycler_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesListedByTabAndActivityNotificationsRead() {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK setup and the token come before navigation, so both the route and the screen's
        // first requests have them.
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-city-0001");

        ARouter.getInstance().build("/message/MessageListActivity").navigation();
        // Under Robolectric the navigation only queues the intent; the activity is built from that
        // intent, so the route's extras reach it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
        MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();

        // the activity tab shows its two unread notifications
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // Tab 1 is the activity tab; its custom view holds the unread badge.
        TextView unread = tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_unread_number);
        idleUntil(() -> unread.getVisibility() == View.VISIBLE);
        assertEquals("2", unread.getText().toString());

        // service messages (type 1) and activity notifications (type 2), newest first
        RecyclerView service = list(screen, 0), activity = list(screen, 1);
        // The counts include one footer row each: 2 is one service message plus the footer, and 3
        // is two notifications plus the footer.
        idleUntil(() -> service.getAdapter().getItemCount() == 2 && activity.getAdapter().getItemCount() == 3); // and the "no more" row
        assertEquals(1, ((MessageAdapter) service.getAdapter()).getData().size());
        assertEquals("审核通知", text(service.getChildAt(0), R.id.tv_title));
        assertEquals("您的认证资料已审核通过", text(service.getChildAt(0), R.id.tv_content));
        assertEquals("安全提醒", text(activity.getChildAt(0), R.id.tv_activity_title));
        assertEquals("端午活动", text(activity.getChildAt(1), R.id.tv_activity_title));

        // opening the activity tab marks them read
        tabs.getTabAt(1).select();
        idleUntil(() -> unread.getVisibility() == View.GONE);
        // Every type 2 message must list account 1 in read_by once the tab has been opened.
        for (JsonElement m : server.store.list("messages")) {
            if (Store.num(m.getAsJsonObject(), "type") == 2) {
                assertTrue(m.getAsJsonObject().getAsJsonArray("read_by").contains(new JsonPrimitive(1)));
            }
        }

        // a notification with a url opens the web page
        activity.getChildAt(1).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Store.str(server.store.find("messages", "id", "2"), "url"), web.getExtras().getString("url"));
        // one without a url opens nothing
        activity.getChildAt(0).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgainFromItsRetryRow() {
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-city-0001");
        JsonObject notice = server.store.list("messages").get(0).getAsJsonObject();
        // The copies keep the first message's type, and their ids 100 to 110 keep them distinct
        // from the data file's ids.
        for (int i = 0; i < 11; i++) { // 12 service messages: a page of 10, then 2
            JsonObject m = notice.deepCopy();
            m.addProperty("id", 100 + i);
            server.store.list("messages").add(m);
        }
        MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView service = list(screen, 0);
        MessageAdapter adapter = (MessageAdapter) service.getAdapter();
        // 10 is one full first page, so a second page is still due.
        idleUntil(() -> adapter.getData().size() == 10);

        // Nothing listens on port 1, so the request fails at once and the list shows its retry
        // row.
        System.setProperty("dordeno.server", "http://127.0.0.1:1/"); // the next page meets no server
        // Scrolling to the footer is what asks the adapter for the next page.
        service.scrollToPosition(adapter.getItemCount() - 1);
        idleUntil(() -> "加载失败，请点我重试".equals(((TextView) ScreenActions.row(service, adapter.getItemCount() - 1)).getText().toString()));

        // The property is restored before the tap, so the retried request reaches the server.
        System.setProperty("dordeno.server", server.baseUrl());
        ScreenActions.row(service, adapter.getItemCount() - 1).performClick();
        idleUntil(() -> {
            ScreenActions.row(service, adapter.getItemCount() - 1); // laid out again, the row asks for the page
            // 12 is the first page of 10 plus the second page of 2.
            return adapter.getData().size() == 12;
        });
    }
}
