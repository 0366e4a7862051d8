/*
 * Drives driver certification end to end under Robolectric against the test server's store. An
 * intercity driver and a freight carrier each go from the uncertified home through the company or
 * service-provider choice, their personal documents and their vehicle details to the
 * submit-success page, and the test then checks the records the store holds. Two shorter tests
 * open single screens with prepared account states: a refused review that reopens the car form,
 * and a carrier whose earlier choices come back. The settle waits let asynchronous loads land
 * before each next step.
 */
package com.dordeno.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dordeno.auth.ui.AuthStatusActivity;
import com.dordeno.auth.ui.CarBrandsActivity;
import com.dordeno.auth.ui.CarColorActivity;
import com.dordeno.auth.ui.CarInfoAuthActivity;
import com.dordeno.auth.ui.CarInfoHuoYunAuthActivity;
import com.dordeno.auth.ui.ChooseCityCompanyActivity;
import com.dordeno.auth.ui.ChooseFromToCityActivity;
import com.dordeno.auth.ui.ChooseInterCityCompanyActivity;
import com.dordeno.auth.ui.PersonInfoAuthActivity;
import com.dordeno.auth.ui.SubmitSuccessActivity;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.main.ui.ChooseDriverTypeActivity;
import com.dordeno.main.ui.ChooseOpenCityActivity;
import com.dordeno.main.ui.NoIdentifyFragment;
import com.dordeno.mine.ui.MineFragment2;
import com.dordeno.shaodianbao_driver.ui.basic.IndexActivity;
import com.dordeno.stub.Store;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The h2000dp qualifier gives a screen 2000dp high, so long lists and forms lay out more rows at
 * once for the view-tree searches below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CertificationTest extends AuthTestBase {

    /** The not-yet-certified home of the signed-in driver: its "enter certification" button opens the driver-type choice. */
    private ChooseDriverTypeActivity chooseDriverType(String mobile) {
        // Signs in, then waits until the home's main frame holds the fragment for drivers without
        // an identity; only then does btn_auth exist to be clicked.
        IndexActivity home = signIn(mobile);
        settle(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof NoIdentifyFragment);
        home.findViewById(R.id.btn_auth).performClick();
        return next(ChooseDriverTypeActivity.class);
    }

    @Test
    public void intercityDriverCertifiesCompanyPersonAndCarAndStatusShowsUnderReview() throws Exception {
        // The account is looked up before the flow, and the same object is checked at the end for
        // what the submission wrote into it.
        JsonObject account = server.store.accountByMobile("13800000004");
        chooseDriverType("13800000004").findViewById(R.id.layout_choose_intercity).performClick();

        // company: the route (origin, then a destination from it), which loads its partner and company
        ChooseInterCityCompanyActivity company = next(ChooseInterCityCompanyActivity.class);
        company.findViewById(R.id.rl_choose_route).performClick();
        ChooseFromToCityActivity route = next(ChooseFromToCityActivity.class);
        View cities = route.findViewById(R.id.indexable_layout);
        // The route picker first lists origins; tapping 北京市 replaces them with the destinations
        // reachable from it (石家庄市, 天津市), and tapping 天津市 returns to the company screen.
        settle(() -> texts(cities, R.id.tv_name).equals(List.of("北京市", "天津市")));
        tapRow(cities, R.id.tv_name, "北京市");
        settle(() -> texts(cities, R.id.tv_name).equals(List.of("石家庄市", "天津市")));
        tapRow(cities, R.id.tv_name, "天津市");
        // The continue button becomes enabled once the route has loaded its partner and company,
        // so waiting on it also waits for those two texts.
        settle(() -> company.findViewById(R.id.btn_have_car).isEnabled());
        assertEquals("北京市", text(company, R.id.tv_route_from));
        assertEquals("天津市", text(company, R.id.tv_route_to));
        assertEquals("京津城际合作商", text(company, R.id.tv_partner));
        assertEquals("京津城际客运公司", text(company, R.id.tv_company));
        company.findViewById(R.id.btn_have_car).performClick();

        // person: three documents, the ride-hailing certificate, the typed fields and the dates
        PersonInfoAuthActivity person = next(PersonInfoAuthActivity.class);
        // Each photo call goes through the picker, the camera and the upload, and returns only
        // when the picture's address is set; the last argument says whether an example dialog
        // comes first.
        photo(person, R.id.cp_choose_card_face, true);
        photo(person, R.id.cp_choose_card_back, true);
        photo(person, R.id.cp_choose_driver_license, true);
        // After the three document photos, the section with the typed fields is visible and the
        // fields below can be filled in.
        assertEquals(View.VISIBLE, person.findViewById(R.id.layout_person_info).getVisibility());
        photo(person, R.id.cp_choose_net_driver_license, false);
        person.<EditText>findViewById(R.id.et_real_name).setText("赵城际");
        person.<EditText>findViewById(R.id.et_id_card).setText("110101199001011234");
        person.findViewById(R.id.rb_man).performClick();
        pickDate(person, R.id.rl_id_card_validity, R.id.tv_id_card_validity);
        pickDate(person, R.id.rl_get_driver_license_time, R.id.tv_get_driver_license_time);
        pickDate(person, R.id.rl_driver_license_validity, R.id.tv_driver_license_validity);
        person.findViewById(R.id.btn_person_info_next).performClick();

        // car: pictures, plate, brand, dates, seats, colour, then submit
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Waiting for a started activity above is needed because the next page opens only after
        // the person submission answers.
        CarInfoAuthActivity car = next(CarInfoAuthActivity.class);
        photo(car, R.id.cp_choose_driving_license, true);
        photo(car, R.id.cp_choose_driving_license_dup, true);
        photo(car, R.id.cp_choose_car_pic, false);
        photo(car, R.id.cp_choose_transport_license, false);
        photo(car, R.id.cp_choose_transport_license_dup, false);
        // The condition holds at once, so this only lets queued main-looper work run during its
        // idle step before the plate dialog is opened.
        settle(() -> true);
        car.findViewById(R.id.ll_choose_car_num).performClick();
        // Confirms the area dialog's current choice, which the assertion expects to be 京A; the
        // plate typed next in lower case, c1234, is stored later as 京AC1234.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        assertEquals("京A", text(car, R.id.tv_car_num_area));
        car.<EditText>findViewById(R.id.et_car_num).setText("c1234");
        car.<EditText>findViewById(R.id.edit_car_device_code).setText("LSVNV2182E2100001");
        car.<EditText>findViewById(R.id.edit_turbo_code).setText("E100001");
        car.findViewById(R.id.rl_choose_car_brand).performClick();
        CarBrandsActivity brands = next(CarBrandsActivity.class);
        View brandList = brands.findViewById(R.id.recyclerView_brand);
        // The brand list loads two brands; tapping 大众 fills the type list beside it, and the
        // chosen type returns to the car form as "大众 · 帕萨特".
        settle(() -> texts(brandList, R.id.title).size() == 2);
        brands.findViewById(R.id.recyclerView_brand).post(() -> {});
        clickText(brandList, R.id.title, "大众");
        View typeList = brands.findViewById(R.id.recyclerView_type);
        settle(() -> texts(typeList, R.id.tv_type).size() == 2);
        clickText(typeList, R.id.tv_type, "帕萨特");
        assertEquals("大众 · 帕萨特", text(car, R.id.tv_car_brand));
        pickDate(car, R.id.rl_reg_time, R.id.tv_reg_time);
        pickDate(car, R.id.rl_get_card_time, R.id.tv_get_card_time);
        car.findViewById(R.id.rl_choose_car_persons).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        // The seat dialog's current choice confirmed unchanged is expected to be 4 seats; it is
        // stored as total_passenger "4".
        assertEquals("4人", text(car, R.id.tv_car_persons));
        car.findViewById(R.id.rl_car_color).performClick();
        CarColorActivity colours = next(CarColorActivity.class);
        View colourList = colours.findViewById(R.id.recyclerView_color);
        settle(() -> !texts(colourList, R.id.tv_type).isEmpty());
        clickText(colourList, R.id.tv_type, "白色");
        assertEquals("白色", text(car, R.id.tv_car_color));
        car.findViewById(R.id.btn_car_info_next).performClick();

        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The success page opens only after the car submission answers, hence the wait before it.
        SubmitSuccessActivity done = next(SubmitSuccessActivity.class);
        assertEquals("2个", text(done, R.id.tv_days));
        // Submission sets the stored account to identity 1 with examine_status 1, which the status
        // page below shows as 审核中.
        assertEquals(1, Store.num(account, "examine_status"));
        assertEquals(1, Store.num(account, "identity"));
        JsonObject driver = account.getAsJsonObject("driver");
        assertEquals("赵城际", Store.str(driver, "driver_name"));
        assertEquals("110100", Store.str(driver, "from_id"));
        assertEquals("120100", Store.str(driver, "to_id"));
        assertEquals("101", Store.str(driver, "company_id"));
        assertTrue(Store.str(driver, "NCC_certification_pic").contains("/uploads/"));
        JsonObject ncc = server.store.find("auth_uploads", "url", Store.str(driver, "NCC_certification_pic"));
        // Fetches the certificate picture over its stored address and compares the bytes with the
        // base64 data the store keeps for that upload, so the served file is exactly what was
        // uploaded.
        assertArrayEquals(java.util.Base64.getDecoder().decode(Store.str(ncc, "data")), new java.net.URL(Store.str(ncc, "url")).openStream().readAllBytes());
        JsonObject vehicle = account.getAsJsonObject("vehicle");
        assertEquals("京AC1234", Store.str(vehicle, "vehicle_number"));
        assertEquals("帕萨特", Store.str(vehicle, "vehicle_version"));
        assertEquals("4", Store.str(vehicle, "total_passenger"));
        int uploads = 0;
        for (com.google.gson.JsonElement u : server.store.list("auth_uploads")) {
            if (Store.num(u.getAsJsonObject(), "account") == Store.num(account, "id")) uploads++;
        }
        // Four person pictures (both ID card sides, driving licence and ride-hailing certificate)
        // plus five car pictures give nine uploads for this account.
        assertEquals(4 + 5, uploads);

        // back from the success page: the route to the main screen reaches the running one (its launch mode), whose
        // drawer still holds the mine page
        done.onBackPressed();
        // Back from the success page starts the main screen; its singleTask launch mode means the
        // running instance gets the intent rather than a new one.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(main.getComponent(), 0).launchMode);
        // Delivers that intent to the running main screen as a new intent, as singleTask routing
        // would, and then checks that the mine fragment in its drawer is still added and attached
        // to a parent.
        index.newIntent(main);
        Fragment mine = index.get().getSupportFragmentManager().findFragmentById(R.id.frame_mine);
        assertTrue(mine instanceof MineFragment2 && mine.isAdded() && mine.requireView().getParent() != null);

        AuthStatusActivity status = open(AuthStatusActivity.class, new Intent(app, AuthStatusActivity.class));
        settle(() -> text(status, R.id.tv_personal_status).equals("审核中"));
        assertEquals("审核中", text(status, R.id.tv_vehicle_status));
        // Under review, the driver row opens the person form with submit 1, and that form hides
        // its next button, so nothing can be sent again.
        status.findViewById(R.id.rl_driver_auth).performClick();
        Intent row = shadowOf(app).getNextStartedActivity();
        assertEquals(1, row.getIntExtra("submit", 0));
        PersonInfoAuthActivity underReview = open(PersonInfoAuthActivity.class, row);
        assertEquals(View.GONE, underReview.findViewById(R.id.btn_person_info_next).getVisibility());
    }

    @Test
    public void refusedCertificationOpensForResubmission() {
        // newDriver returns the same object it adds to the store, so setting examine_status 0 here
        // changes what the server reports for this token.
        JsonObject account = newDriver("t-auth-refused");
        account.addProperty("examine_status", 0);
        AuthStatusActivity status = open(AuthStatusActivity.class, new Intent(app, AuthStatusActivity.class));
        // A refused review shows 未通过; the car row then opens the form with submit -1 and a visible
        // next button for resubmission.
        settle(() -> text(status, R.id.tv_vehicle_status).equals("未通过"));
        status.findViewById(R.id.rl_car_auth).performClick();
        Intent row = shadowOf(app).getNextStartedActivity();
        assertEquals(-1, row.getIntExtra("submit", 0));
        CarInfoAuthActivity car = open(CarInfoAuthActivity.class, row);
        assertEquals(View.VISIBLE, car.findViewById(R.id.btn_car_info_next).getVisibility());
    }

    @Test
    public void carrierSeesEarlierChoiceAgainAndGoesOnWithTheSameIds() {
        // The carrier block holds ids from an earlier choice as strings; the company screen opened
        // with type 4 loads the names for them without any new selection.
        JsonObject account = newDriver("t-auth-carrier-again");
        JsonObject carrier = new JsonObject();
        carrier.addProperty("agent_area_id", "110100");
        carrier.addProperty("partner_id", "31");
        carrier.addProperty("agent_id", "302");
        account.add("carrier", carrier);
        ChooseCityCompanyActivity company = open(ChooseCityCompanyActivity.class,
                new Intent(app, ChooseCityCompanyActivity.class).putExtra("type", 4));
        settle(() -> company.findViewById(R.id.btn_have_car).isEnabled());
        assertEquals("北京市", text(company, R.id.tv_city));
        assertEquals("北京货运合作商", text(company, R.id.tv_partner));
        assertEquals("钱经纪", text(company, R.id.tv_jingjiren));
        company.findViewById(R.id.btn_have_car).performClick();
        Intent person = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonInfoAuthActivity.class.getName(), person.getComponent().getClassName());
        // The string ids arrive at the person form as int extras: "110100" becomes 110100, "31"
        // becomes 31 and "302" becomes 302.
        assertEquals(110100, person.getIntExtra("idHuoYun1", 0));
        assertEquals(31, person.getIntExtra("idHuoYun2", 0));
        assertEquals(302, person.getIntExtra("idHuoYun3", 0));
    }

    @Test
    public void freightCarrierCertifiesAreaPartnerAgentPersonAndVehicle() throws Exception {
        JsonObject account = newDriver("t-auth-freight");
        chooseDriverType(Store.str(account, "mobile")).findViewById(R.id.layout_choose_logistics).performClick();

        // service provider: an agent area from the open-city list (a route of the main part), which loads its
        // partner and that partner's first agent
        ChooseCityCompanyActivity company = next(ChooseCityCompanyActivity.class);
        // The condition holds at once, so this only lets pending work run; the button must still
        // be disabled while no area is chosen.
        settle(() -> true);
        assertFalse(company.findViewById(R.id.btn_have_car).isEnabled());
        company.findViewById(R.id.rl_choose_city).performClick();
        ChooseOpenCityActivity areas = next(ChooseOpenCityActivity.class);
        View areaList = areas.findViewById(R.id.indexable_layout);
        settle(() -> texts(areaList, R.id.tv_name).equals(List.of("北京市", "上海市")));
        tapRow(areaList, R.id.tv_name, "北京市");
        // Choosing 北京市 loads its partner and that partner's first agent, 赵经纪, whose id 301 is what
        // the store records; the earlier-choice test with 302 shows 钱经纪 instead.
        settle(() -> company.findViewById(R.id.btn_have_car).isEnabled());
        assertEquals("北京市", text(company, R.id.tv_city));
        assertEquals("北京货运合作商", text(company, R.id.tv_partner));
        assertEquals("赵经纪", text(company, R.id.tv_jingjiren));
        company.findViewById(R.id.btn_have_car).performClick();

        // person: documents, name, ID number, licence authority and class, licence dates
        PersonInfoAuthActivity person = next(PersonInfoAuthActivity.class);
        // The freight person form hides the ID-card validity row, so only the two licence dates
        // are picked here, unlike the intercity flow.
        assertEquals(View.GONE, person.findViewById(R.id.rl_id_card_validity).getVisibility());
        photo(person, R.id.cp_choose_card_face, true);
        photo(person, R.id.cp_choose_card_back, true);
        photo(person, R.id.cp_choose_driver_license, true);
        person.<EditText>findViewById(R.id.et_real_name).setText("钱货运");
        person.<EditText>findViewById(R.id.et_id_card).setText("110101198501011234");
        person.findViewById(R.id.rb_woman).performClick();
        person.<EditText>findViewById(R.id.et_jiashizhengjiguan).setText("北京市公安局交通管理局");
        person.<EditText>findViewById(R.id.et_zhunjiachaxing).setText("B2");
        pickDate(person, R.id.rl_get_driver_license_time, R.id.tv_get_driver_license_time);
        pickDate(person, R.id.rl_driver_license_validity, R.id.tv_driver_license_validity);
        person.findViewById(R.id.btn_person_info_next).performClick();

        // vehicle
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        CarInfoHuoYunAuthActivity car = next(CarInfoHuoYunAuthActivity.class);
        // Waits for the vehicle screen's plate row to be enabled before using the form.
        settle(() -> car.findViewById(R.id.ll_choose_car_num).isEnabled());
        photo(car, R.id.cp_choose_driving_license, true);
        photo(car, R.id.cp_choose_driving_license_dup, true);
        photo(car, R.id.cp_choose_car_pic, false);
        photo(car, R.id.cp_choose_huoyun_daolu, false);
        car.findViewById(R.id.ll_choose_car_num).performClick();
        // This plate-area dialog confirms with tv_ok, not the btn used on the intercity car form.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("京A", text(car, R.id.tv_car_num_area));
        car.<EditText>findViewById(R.id.et_car_num).setText("h5678");
        car.<EditText>findViewById(R.id.edit_car_device_people).setText("钱货运");
        car.<EditText>findViewById(R.id.edit_car_shiyong_xingzhi).setText("货运");
        car.<EditText>findViewById(R.id.edit_car_device_code).setText("LGWEF4A50KF000001");
        car.<EditText>findViewById(R.id.edit_fazheng_jiguan).setText("北京市公安局交通管理局");
        pickDate(car, R.id.rl_reg_time, R.id.tv_reg_time);
        pickDate(car, R.id.rl_get_card_time, R.id.tv_get_card_time);
        // Two ticked vehicle types are shown joined by "/" and stored as their ids joined by a
        // comma, "21,23".
        choose(car, R.id.rl_choose_car_type, "厢式货车", "冷藏车");
        assertEquals("厢式货车/冷藏车", text(car, R.id.tv_car_type));
        choose(car, R.id.rl_choose_car_nengyuan_type, "柴油");
        choose(car, R.id.rl_choose_car_pai_color, "黄色");
        choose(car, R.id.rl_car_length, "4.2米");
        car.<EditText>findViewById(R.id.tv_zaizhong).setText("4500");
        car.<EditText>findViewById(R.id.tv_zongzhong).setText("9000");
        car.<EditText>findViewById(R.id.tv_daoluyunshu_num).setText("110100000001");
        car.findViewById(R.id.btn_car_info_next).performClick();

        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("2个", text(next(SubmitSuccessActivity.class), R.id.tv_days));
        JsonObject carrier = account.getAsJsonObject("carrier");
        assertEquals("110100", Store.str(carrier, "agent_area_id"));
        assertEquals("31", Store.str(carrier, "partner_id"));
        assertEquals("301", Store.str(carrier, "agent_id"));
        assertEquals("钱货运", Store.str(carrier, "carrier_name"));
        // The woman radio button is stored as carrier_gender "2", and the plate h5678 as
        // upper-case H5678 with 京A kept separately.
        assertEquals("2", Store.str(carrier, "carrier_gender"));
        assertEquals("京A", Store.str(carrier, "vehicle_number_short"));
        assertEquals("H5678", Store.str(carrier, "vehicle_number"));
        assertEquals("21,23", Store.str(carrier, "vehicle_type_ids"));
        assertEquals("11", Store.str(carrier, "energy_type_id"));
        assertEquals("2", Store.str(carrier, "plate_color_id"));
        assertEquals("31", Store.str(carrier, "vehicle_length_id"));
        assertEquals(4, Store.num(account, "identity"));
        assertEquals(1, Store.num(account, "examine_status"));
        // After the submission, the application's locally held identity is checked to be "-1",
        // while the server account holds identity 4.
        assertEquals("-1", BaseApplication.getInstance().getIdentity());
    }

    /** Opens the option dialog of that row, ticks the named options and confirms. */
    private void choose(android.app.Activity screen, int rowId, String... names) {
        // The dialog loads its options after it opens, so the rows are waited for before any is
        // tapped; tapRow climbs to the first ancestor with a click listener, which ticks that
        // option.
        screen.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View rows = dialog.getWindow().getDecorView();
        settle(() -> !texts(rows, R.id.tv_name).isEmpty());
        for (String name : names) tapRow(rows, R.id.tv_name, name);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Unlike tapRow, this clicks the matching TextView itself and fails with an AssertionError
     * naming the text when none matches.
     */
    private static void clickText(View root, int id, String text) {
        View v = findText(root, id, text);
        if (v == null) throw new AssertionError("no " + text);
        v.performClick();
    }

    /**
     * Depth-first search that returns the first TextView with that id and exactly that text, or
     * null; unlike the base's texts, it does not check whether the view is shown.
     */
    private static View findText(View v, int id, String text) {
        if (v.getId() == id && v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findText(((android.view.ViewGroup) v).getChildAt(i), id, text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
