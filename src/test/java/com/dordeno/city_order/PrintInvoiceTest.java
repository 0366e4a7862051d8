/*
 * Opens the detail of paid order 101, taps print, picks the single bonded printer from the printer
 * list and prints. It then checks that the server counts one invoice and that the bytes written to
 * the Bluetooth socket contain the plate, amount and company lines. Setup grants the Bluetooth
 * permissions, registers one named bonded device and turns the adapter on, so the printer list has
 * exactly one entry. read drains what the socket sink holds and decodes it as GBK.
 */
package com.dordeno.city_order;

import static com.dordeno.city_order.CityOrderFlowTest.nextStarted;
import static com.dordeno.city_order.CityOrderFlowTest.order;
import static com.dordeno.city_order.CityOrderFlowTest.start;
import static com.dordeno.city_order.CityOrderFlowTest.text;
import static com.dordeno.city_order.CityOrderFlowTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.city_order.ui.OrderDetailActivity;
import com.dordeno.city_order.ui.PrinterListActivity;
import com.dordeno.stub.Store;
import com.dordeno.test.AppTestBase;
import com.dordeno.test.Slides;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A finished order's invoice printed on a paired Bluetooth printer (the host's Bluetooth shadow stands in for it). */
@RunWith(RobolectricTestRunner.class)
public class PrintInvoiceTest extends AppTestBase {
    private BluetoothDevice printer;

    @Before
    public void signIn() {
        // Every media source gets a duration of 1 ms and no preparation delay, so media the
        // screens play has a known length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1, 0));
        BaseApplication.getInstance().initSDk();
        BaseApplication.getInstance().setToken("t-city-0001");
        // Both Bluetooth permissions are granted before any screen opens, so the screens'
        // Bluetooth calls run with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer-58");
        // A single bonded device is why the list below is expected to hold exactly one row.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(printer));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true); // the driver has Bluetooth on
    }

    @Test
    public void finishedOrderPrintsItsInvoiceOnThePairedPrinter() throws Exception {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "101")).setup().get();
        waitForText(() -> text(detail, R.id.tv_price), "20.50");
        assertEquals("已支付", text(detail, R.id.tv_order_status));
        detail.findViewById(R.id.btn_print_invoice).performClick();

        PrinterListActivity printers = start(PrinterListActivity.class, nextStarted());
        RecyclerView list = printers.findViewById(R.id.recyclerView);
        // The adapter's count and its data are both checked, so the row read next is the loaded
        // device.
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && !((com.dordeno.city_order.adapter.PrintingEquipentAdapter) list.getAdapter()).getData().isEmpty());
        View row = Slides.rowAt(list, 0);
        assertEquals("Printer-58", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        // The socket exists only after tapping the row has connected; print is tapped after that,
        // so there is a socket to write to.
        idleUntil(() -> printers.getBluetoothSocket() != null);

        printers.findViewById(R.id.tv_print).performClick();
        // The wait is on the server's invoice count, and the socket's output is read only after
        // it.
        idleUntil(() -> Store.num(order(101), "invoice_num") == 1);
        String printed = read(shadowOf(printers.getBluetoothSocket()).getOutputStreamSink());
        // The whole printed text is the assertion message, so a failure shows what was written.
        assertTrue(printed, printed.contains("车号：京A10001"));
        assertTrue(printed, printed.contains("金额：20.50"));
        assertTrue(printed, printed.contains("单位：城市出行服务有限公司"));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (in.available() > 0) out.write(in.read());
        return out.toString(Charset.forName("GBK"));
    }
}
