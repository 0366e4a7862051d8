/*
 * Drives the complaint form opened for order 104. The submit button is enabled only while both the
 * message and the phone are filled. A picture goes through the image picker and is uploaded, and
 * submitting finishes the screen with RESULT_OK. The server store is then read back to check that
 * the complaint holds the order, the text, the phone and the uploaded file's name.
 */
package com.dordeno.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.logistics.view.FeedBackHuoYunActivity;
import com.dordeno.stub.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A complaint about an order: its text, a picture and a contact phone. */
@RunWith(RobolectricTestRunner.class)
public class FreightComplaintTest extends FreightTestBase {

    @Test
    public void complaintFiledWithAPicture() {
        // Camera and storage are granted first, because Pictures.pick answers the picker through
        // its camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        FeedBackHuoYunActivity complaint = start(FeedBackHuoYunActivity.class, "order_id", 104);
        View submit = complaint.findViewById(R.id.btn_ok);
        ((EditText) complaint.findViewById(R.id.et_message)).setText("货物延误，托运人联系不上");
        ((EditText) complaint.findViewById(R.id.et_phone)).setText("13800000003");
        // Both fields are filled before any picture is added, so the button is enabled without
        // one.
        assertTrue(submit.isEnabled());

        RecyclerView pictures = complaint.findViewById(R.id.recyclerView);
        // Position 0 is the add cell while the list holds no picture yet.
        clickRow(pictures, 0, R.id.iv_img); // the add cell
        Pictures.pick(complaint);
        idleUntil(() -> { // uploaded: the picture took the only place, can be deleted and no longer loads
            layout(pictures);
            RecyclerView.ViewHolder row = pictures.findViewHolderForAdapterPosition(0);
            return row != null && row.itemView.findViewById(R.id.iv_img_del).getVisibility() == View.VISIBLE
                    && row.itemView.findViewById(R.id.gv_loading).getVisibility() == View.GONE;
        });
        // The tap waits for the upload to finish, because the last assertion compares the stored
        // picture with the filename of the first recorded upload.
        submit.performClick();
        idleUntil(complaint::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(complaint).getResultCode());

        // The first complaint in the store is taken as the one just filed.
        JsonObject filed = server.store.list("freight_complaints").get(0).getAsJsonObject();
        assertEquals(104, Store.num(filed, "order_id"));
        assertEquals("货物延误，托运人联系不上", Store.str(filed, "complain_detail"));
        assertEquals("13800000003", Store.str(filed, "contact_tel"));
        assertEquals(Store.str(server.store.list("freight_uploads").get(0).getAsJsonObject(), "filename"), Store.str(filed, "complain_pic"));
    }

    @Test
    public void complaintButtonDisabledWithoutTextAndPhone() {
        FeedBackHuoYunActivity complaint = start(FeedBackHuoYunActivity.class, "order_id", 104);
        View submit = complaint.findViewById(R.id.btn_ok);
        EditText text = complaint.findViewById(R.id.et_message), phone = complaint.findViewById(R.id.et_phone);
        // The button follows both fields on every change: text alone leaves it off, both turn it
        // on, and clearing the phone turns it off again.
        assertFalse(submit.isEnabled());
        text.setText("货物延误");
        assertFalse(submit.isEnabled()); // no phone yet
        phone.setText("13800000003");
        assertTrue(submit.isEnabled());
        phone.setText("");
        assertFalse(submit.isEnabled());
    }
}
