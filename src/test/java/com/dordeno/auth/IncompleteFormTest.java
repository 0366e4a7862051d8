/*
 * Drives three authentication screens with required fields left empty. For each one it checks that
 * the next button stops with a toast naming the first missing item, starts no other screen and
 * sends nothing. Before each test, the three submission paths on the server get handlers that
 * record the called path in submitted and reply ok, so an empty submitted list shows no form
 * reached the server. Each test calls newDriver with its own token, opens its screen with submit 0
 * and an identity number, and lets the screen settle before the first tap.
 */
package com.dordeno.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dordeno.auth.ui.CarInfoAuthActivity;
import com.dordeno.auth.ui.CarInfoHuoYunAuthActivity;
import com.dordeno.auth.ui.PersonInfoAuthActivity;
import com.dordeno.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The checks that refuse an incomplete form before anything is submitted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class IncompleteFormTest extends AuthTestBase {
    /** Submissions that reached the server (probes in place of the real paths). */
    private final List<String> submitted = new ArrayList<>();

    /**
     * Runs before every test, so each test starts with the recording handlers in place and an
     * empty list.
     */
    @Before
    public void probeSubmissions() {
        for (String path : new String[] {"driver/v10.driver/driverRealCertification", "driver/v10.driver/driverAuthentication",
                "driver/v10.driver/addVehicle"}) {
            server.handle(path, r -> {
                // Only the path is recorded, not the request body, so the list shows which
                // endpoint was hit, not what was sent.
                submitted.add(path);
                return StubServer.ok();
            });
        }
    }

    /**
     * Sleeps 300 ms so work started by the click can begin, then calls settle with an always-true
     * condition. A refused form changes no state, so there is no specific state to wait for.
     */
    private static void settleAfterClick() throws InterruptedException {
        Thread.sleep(300);
        settle(() -> true);
    }

    @Test
    public void personFormWithoutIdNumberOrCertificateIsRefused() throws Exception {
        newDriver("t-incomplete-person");
        Intent intent = new Intent(app, PersonInfoAuthActivity.class).putExtra("submit", 0).putExtra("identity", 1);
        PersonInfoAuthActivity person = open(PersonInfoAuthActivity.class, intent);
        settle(() -> true);
        // With every field empty, the first check reached is the ID number, so its toast comes
        // first.
        person.findViewById(R.id.btn_person_info_next).performClick();
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());

        // Fills the ID number, name and validity date so the next tap gets past those checks. It
        // then stops at the missing ride-hailing driver certificate.
        person.<EditText>findViewById(R.id.et_id_card).setText("110101199001011234");
        person.<EditText>findViewById(R.id.et_real_name).setText("孙司机");
        pickDate(person, R.id.rl_id_card_validity, R.id.tv_id_card_validity);
        Thread.sleep(1100); // the button takes one tap a second
        person.findViewById(R.id.btn_person_info_next).performClick();
        assertEquals("网络预约驾驶员证", ShadowToast.getTextOfLatestToast());
        settleAfterClick();
        // No started activity and no recorded path together show the refusal came before
        // navigation and before any request.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of(), submitted);
    }

    @Test
    public void carFormIsRefusedAtItsFirstMissingField() throws Exception {
        newDriver("t-incomplete-car");
        Intent intent = new Intent(app, CarInfoAuthActivity.class).putExtra("submit", 0).putExtra("identity", 2);
        CarInfoAuthActivity car = open(CarInfoAuthActivity.class, intent);
        settle(() -> true);
        // With no photos chosen, the first refusal names the front of the driving licence.
        car.findViewById(R.id.btn_car_info_next).performClick();
        assertEquals("请上传行驶证正本", ShadowToast.getTextOfLatestToast());

        // Supplies the licence front, its duplicate page and the car photo but leaves the plate
        // number unset, so the next refusal moves on to the plate.
        photo(car, R.id.cp_choose_driving_license, true);
        photo(car, R.id.cp_choose_driving_license_dup, true);
        photo(car, R.id.cp_choose_car_pic, false);
        Thread.sleep(1100);
        car.findViewById(R.id.btn_car_info_next).performClick();
        assertEquals("请上传车牌号", ShadowToast.getTextOfLatestToast());
        settleAfterClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of(), submitted);
    }

    @Test
    public void freightVehicleFormIsRefusedWithoutTheServiceProvider() throws Exception {
        newDriver("t-incomplete-freight");
        Intent intent = new Intent(app, CarInfoHuoYunAuthActivity.class).putExtra("submit", 0).putExtra("identity", 4);
        CarInfoHuoYunAuthActivity car = open(CarInfoHuoYunAuthActivity.class, intent);
        // Waits until the car-number row is enabled so the tap lands on a screen that has finished
        // preparing, not one still loading.
        settle(() -> car.findViewById(R.id.ll_choose_car_num).isEnabled());
        car.findViewById(R.id.btn_car_info_next).performClick();
        // Settles before reading the toast, so a toast raised by the click's pending work is also
        // seen.
        settleAfterClick();
        assertEquals("请选择所属城市", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // This test checks for a submission through the stored account, not the submitted list:
        // the account must have gained no carrier entry.
        assertFalse(server.store.accountByToken("t-incomplete-freight").has("carrier"));
    }
}
