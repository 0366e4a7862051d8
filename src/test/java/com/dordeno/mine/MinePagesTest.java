/*
 * Robolectric tests that sign in as one of four accounts, open IndexActivity, tap rows of its mine
 * fragment, and follow the screen each row starts. minePage sets the token and identity, builds
 * the activity, and waits for the mine fragment's view and the matching auth status. opened then
 * skips to the next started intent of the wanted class and builds that activity from it. The
 * income tests first add a store entry dated today with addToday. @Before restarts the server and
 * points the dordeno.server property at it; @After tears the index activity down.
 */
package com.dordeno.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.dialog.PictureChooseDialog;
import com.dordeno.base_library.dialog.ShareDialog;
import com.dordeno.base_library.util.DateUtil;
import com.dordeno.base_library.web.CommonWebActivity;
import com.dordeno.line.adapter.MyRouteLineAdapter;
import com.dordeno.line.ui.MyLineActivity;
import com.dordeno.mine.ui.HelpFirstActivity;
import com.dordeno.mine.ui.HelpThreeActivity;
import com.dordeno.mine.ui.HelpTwoActivity;
import com.dordeno.mine.ui.JMineSlipActivity;
import com.dordeno.mine.ui.MyCodeActivity;
import com.dordeno.mine.ui.MyPassengerActivity;
import com.dordeno.mine.ui.RunningWaterActivity;
import com.dordeno.shaodianbao_driver.ui.basic.IndexActivity;
import com.dordeno.stub.Store;
import com.dordeno.stub.StubServer;
import com.dordeno.test.AppTestBase;
import com.dordeno.test.ScreenActions;
import com.dordeno.test.ShadowMediaStoreImages;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's mine pages of the main screen and the screens their rows open. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest extends AppTestBase {
    /**
     * The tests pair these with identities "2" city, "1" intercity, "-1" carrier and "0" not yet
     * certified.
     */
    private static final String CITY = "t-city-0001", INTERCITY = "t-intercity-0002", CARRIER = "t-freight-0003", NEW = "t-new-0004";
    private Application app;
    private ActivityController<IndexActivity> index;

    @Before
    public void startSdk() {
        // Replacing the static server resets its data, and the property must follow the new base
        // URL, which can differ from the old one.
        server.shutdown(); // each test starts from data.json
        server = StubServer.start();
        System.setProperty("dordeno.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        BaseApplication.getInstance().initSDk();
    }

    @After
    public void closeIndex() {
        // The null check covers a test that fails before minePage has built the activity.
        if (index != null) index.pause().stop().destroy();
    }

    /** The main screen of the signed-in driver (identity as the login keeps it), once its mine page shows and the home has set the certification state. */
    private Fragment minePage(String token, String identity) {
        BaseApplication.getInstance().setToken(token);
        BaseApplication.getInstance().setIdentity(identity);
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        // Identity "0" waits for auth status 0, and every other identity waits for 1, so a row is
        // never tapped before the home has set the state that its click reads.
        idleUntil(() -> mine() != null && mine().getView() != null && BaseApplication.getInstance().getAuthStatus() == (identity.equals("0") ? 0 : 1));
        return mine();
    }

    private Fragment mine() {
        // The mine page is whatever fragment sits in the frame_mine container.
        return index.get().getSupportFragmentManager().findFragmentById(R.id.frame_mine);
    }

    private void tap(Fragment page, int row) {
        page.requireView().findViewById(row).performClick();
    }

    /** The next screen of that class the app started, opened. */
    private <T extends Activity> T opened(Class<T> screen) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents of other classes are consumed and dropped, so the wait ends at the first
            // intent of the wanted class.
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            return found[0] != null;
        });
        // The activity is built from the found intent, so its extras reach the screen.
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject account(String token) {
        return server.store.accountByToken(token);
    }

    /** An entry of a list at noon of the app's today (the day the income pages open on). */
    private static void addToday(String list, int accountId, String price, String note) {
        JsonObject e = new JsonObject();
        e.addProperty("account_id", accountId);
        e.addProperty("type", 1);
        e.addProperty("price", price);
        e.addProperty("note", note);
        // create_time is the epoch second of noon on DateUtil's current date in the Asia/Shanghai
        // zone, so for a date D it is D 12:00 at +08:00, well inside the day the page opens on.
        e.addProperty("create_time", LocalDate.parse(DateUtil.getCurrentDate()).atTime(12, 0).atZone(ZoneId.of("Asia/Shanghai")).toEpochSecond());
        server.store.list(list).add(e);
    }

    @Test
    public void cityIncomeFlowListsTodaysRecords() {
        // Account id 1 is the city driver, so the entry belongs to the list that this sign-in
        // loads.
        addToday("balance_records", 1, "66.00", "订单收入");
        tap(minePage(CITY, "2"), R.id.layout_wallet);
        JMineSlipActivity slip = opened(JMineSlipActivity.class);
        RecyclerView list = slip.findViewById(R.id.recyclerView);
        // The count in the header shows that the list has loaded with exactly the one added entry.
        idleUntil(() -> text(slip, R.id.tv_total_num).equals("流水明细 (1)"));
        assertEquals("66.00", text(slip, R.id.tv_total_price));
        TextView price = ScreenActions.row(list, 0).findViewById(R.id.item_tv_price);
        // The row shows the stored price "66.00" with a plus sign in front.
        assertEquals("+66.00", price.getText().toString());
    }

    @Test
    public void freightRunningWaterShowsTheDaysFreightIncome() {
        addToday("freight_purse", 3, "120.00", "运费收入");
        // The carrier's wallet row opens a different screen from the city one, reading the
        // freight_purse list for account 3.
        tap(minePage(CARRIER, "-1"), R.id.layout_wallet);
        RunningWaterActivity water = opened(RunningWaterActivity.class);
        RecyclerView list = water.findViewById(R.id.recyclerView);
        idleUntil(() -> text(water, R.id.tv_total_num).equals("流水明细 (1)"));
        assertEquals("120.00", text(water, R.id.tv_total_price));
        assertEquals("运费收入", ((TextView) ScreenActions.row(list, 0).findViewById(R.id.item_tv_description)).getText().toString());
    }

    @Test
    public void freightInsuranceOpensItsPage() {
        tap(minePage(CARRIER, "-1"), R.id.layout_baoxian);
        CommonWebActivity page = opened(CommonWebActivity.class);
        // Only the start of the loaded URL is checked, which is enough to show the insurance row
        // opened its web page.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("https://emcs.pa18.com/"));
    }

    @Test
    public void helpPagesGoFromCategoryToQuestionToItsPage() {
        tap(minePage(CITY, "2"), R.id.layout_common_problem);
        HelpFirstActivity first = opened(HelpFirstActivity.class);
        RecyclerView categories = first.findViewById(R.id.rv_first_problem);
        // The help data has two categories, and row 0 is the one whose title shows on the next
        // screen.
        idleUntil(() -> categories.getAdapter().getItemCount() == 2);
        ScreenActions.row(categories, 0).performClick();

        HelpTwoActivity second = opened(HelpTwoActivity.class);
        assertEquals("账号与认证", text(second, R.id.tv_title));
        RecyclerView questions = second.findViewById(R.id.rv_first_problem);
        idleUntil(() -> questions.getAdapter().getItemCount() == 2);
        // Row 1 is the second question; its page's URL ends with that question's cate_id query.
        ScreenActions.row(questions, 1).performClick();

        HelpThreeActivity third = opened(HelpThreeActivity.class);
        assertEquals("如何更换手机号", text(third, R.id.tv_title));
        WebView page = third.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("?cate_id=12"));
    }

    @Test
    @Config(shadows = ShadowMediaStoreImages.class)
    public void myCodeShowsTheDriversCodeAndSavesIt() throws Exception {
        tap(minePage(CITY, "2"), R.id.layout_driver_code);
        MyCodeActivity code = opened(MyCodeActivity.class);
        ViewPager pager = code.findViewById(R.id.viewpager);
        // The code pages load from the server; saving is tried only once the pager has at least
        // one page.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        code.findViewById(R.id.btn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));
        // The file path follows the toast's prefix, which ends in a colon and a space, and the
        // saved file must match the server's static image byte for byte.
        String path = ShadowToast.getTextOfLatestToast().substring("图片已保存到： ".length());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/static/driver_code.png")), Files.readAllBytes(Paths.get(path)));
    }

    @Test
    public void myPassengersOpensTheInvitationAndSharesAComposedPicture() {
        tap(minePage(CITY, "2"), R.id.myPassengerLayout);
        MyPassengerActivity passengers = opened(MyPassengerActivity.class);
        WebView page = passengers.findViewById(R.id.webView);
        // The invitation page is loaded with the city token as a query parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("?token=" + CITY));
        // the page's "invite a passenger" link
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://api.example/wap/invitationpassenger"));
        // A true result from shouldOverrideUrlLoading means the app handled the link itself, and
        // the share dialog that follows is what it shows.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void avatarTakenWithTheCameraIsUploaded() {
        // The permissions are granted up front, so the camera choice goes straight to the picker
        // with no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(minePage(CITY, "2"), R.id.civ_avatar);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PictureChooseDialog);
        ScreenActions.tapInLatestDialog(R.id.tv_camera);
        // The picker is started for result from the index activity, so its result must be
        // delivered back there.
        Intent request = shadowOf(index.get()).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), request.getComponent().getClassName());
        ImageGridActivity camera = Robolectric.buildActivity(ImageGridActivity.class, request).setup().get();
        // The picker's result code and intent are handed back to the index activity, and that
        // starts the upload that sets headimgurl.
        shadowOf(index.get()).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idleUntil(() -> !Store.str(account(CITY), "headimgurl").isEmpty());
        // The stored avatar is a path under the server's base URL.
        assertEquals(server.baseUrl() + "avatars/1-1.jpg", Store.str(account(CITY), "headimgurl"));
    }

    /** A company driver's certification row offers the service number (getDriverIndex's driver_service_tel). */
    private void contactDialogDialsTheServiceNumber(String token, String identity) {
        // in_company set to 1 marks the account as a company driver, the case this helper covers.
        account(token).addProperty("in_company", 1);
        tap(minePage(token, identity), R.id.layout_compliance_certification);
        assertEquals("暂无权限，可联系客服咨询", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ScreenActions.tapInLatestDialog(R.id.btn_positive);
        Intent dial = shadowOf(app).getNextStartedActivity();
        // The number is only dialled, never called directly, so the intent's action is
        // ACTION_DIAL.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void cityContactDialogDialsTheServiceNumber() {
        contactDialogDialsTheServiceNumber(CITY, "2");
    }

    @Test
    public void intercityContactDialogDialsTheServiceNumber() {
        contactDialogDialsTheServiceNumber(INTERCITY, "1");
    }

    @Test
    public void lineTheDriverMayNotEditOffersTheServiceNumber() {
        tap(minePage(INTERCITY, "1"), R.id.myLineLayout);
        MyLineActivity lines = opened(MyLineActivity.class);
        RecyclerView list = lines.findViewById(R.id.rv_my_line);
        // At least three lines must load before row 0 is tapped.
        idleUntil(() -> ((MyRouteLineAdapter) list.getAdapter()).getData().size() >= 3);
        ScreenActions.row(list, 0).performClick(); // status 1: ask customer service
        ScreenActions.tapInLatestDialog(R.id.btn_positive);
        assertEquals("tel:4001234567", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void notCertifiedDriversRowsAskForCertification() {
        tap(minePage(NEW, "0"), R.id.layout_wallet);
        idleUntil(() -> "请先完成认证".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the toast, no screen may be started for a driver who is not certified.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
