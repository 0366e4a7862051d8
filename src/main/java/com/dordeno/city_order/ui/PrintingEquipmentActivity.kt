/*
 * Lists the phone's bonded Bluetooth devices, connects to one the user taps through
 * BluetoothService, and prints the order's invoice to it as GBK text. initView has to run before
 * initData and initListener, because they use the presenter and deviceAdapter that it creates. The
 * presenter reports back through showInvoice or showInvoiceMessage, and the print button reads
 * what those stored before it formats and sends anything. BluetoothService reports connection
 * events through messageHandler, which updates the title and hides the loading indicator.
 */
package com.dordeno.city_order.ui

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.service.BluetoothService
import com.dordeno.base_library.util.ColumnFormatter
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.DebouncedItemClickListener
import com.dordeno.city_order.R
import com.dordeno.city_order.adapter.PrintingEquipentAdapter
import com.dordeno.city_order.entity.OrderInvoiceEntity
import com.dordeno.city_order.presenter.InvoicePresenter
import com.dordeno.city_order.view.OrderInvoiceView

import java.io.UnsupportedEncodingException

class PrintingEquipmentActivity : BaseActivity(), OrderInvoiceView {
    /**
     * Set in initView from the "orderId" intent extra and passed to loadInvoice in initData.
     */
    private var orderId = ""
    private lateinit var presenter: InvoicePresenter
    //蓝牙连接设备
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var bluetoothService: BluetoothService? = null
    // 名字
    private var connectedDeviceName: String? = null
    /**
     * Address of the device the user last tapped; set to "-1" when the service reports an idle or
     * listening state.
     */
    private var deviceAddress: String? = null
    // UI接口
    var titleView: TextView? = null
        private set
    private var backArrow: ImageView? = null

    /**
     * Filled by showInvoice. While it is null, the print click shows a toast and sends nothing.
     */
    private var orderInvoice: OrderInvoiceEntity? = null
    /**
     * Filled by showInvoiceMessage. An empty value means no message arrived, so the print click
     * shows its own generic toast instead.
     */
    private var invoiceText = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_printing_equipment
    }

    /**
     * Asks the presenter for the invoice, then copies the bonded devices into the list. With no
     * Bluetooth adapter the bonded set is empty, so the list keeps its empty view.
     */
    override fun initData() {
        if (presenter.isViewAttached()) {
            presenter.loadInvoice(orderId)
        }
        // 取得蓝牙适配器(Adapter)
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // 初始化bluetoothService 通讯的服务
        bluetoothService = BluetoothService(this, messageHandler)

        // 得到可配对的蓝牙设备
        val bondedDevices = bluetoothAdapter?.bondedDevices ?: emptySet<BluetoothDevice>()

        if (bondedDevices.size > 0) {
            for (device in bondedDevices) {
                pairedDevices.add(device)
            }
            // pairedDevices is the same list the adapter was built with in initView; setNewData
            // hands it back so the list redraws.
            deviceAdapter!!.setNewData(pairedDevices)
        }
    }

    override fun initListener() {
        backArrow!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_print).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                // The toast shows when the adapter is missing or Bluetooth is off.
                if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled){
                    Toast.makeText(this@PrintingEquipmentActivity, "蓝牙未打开", Toast.LENGTH_SHORT).show()
                    return
                }

                if (orderInvoice == null){
                    if (invoiceText != ""){
                        Toast.makeText(this@PrintingEquipmentActivity, invoiceText, Toast.LENGTH_LONG).show()
                    }else{
                        Toast.makeText(this@PrintingEquipmentActivity, "未获取到订单信息，请退出重试！", Toast.LENGTH_LONG).show()
                    }
                    return
                }

                // LinkedHashMap keeps insertion order, so the labels print in the order they are
                // added below. Each value ends in a newline, and writeText adds one more after the
                // whole block.
                val columns = LinkedHashMap<String, String>()
                columns["单位："] = "${orderInvoice!!.company_no}" + "\n"
                columns["电话："] = "${orderInvoice!!.connect_tel}" + "\n"
                columns["车号："] = "${orderInvoice!!.vehicle_num}" + "\n"
                columns["日期："] = "${orderInvoice!!.trip_start_date}" + "\n"
                columns["上车："] = "${orderInvoice!!.trip_start_time}" + "\n"
                columns["下车："] = "${orderInvoice!!.trip_end_time}" + "\n"
                columns["单价："] = "${orderInvoice!!.trip_unit_price}" + "\n"
                columns["里程："] = "${orderInvoice!!.trip_distance}" + "\n"
                columns["等候："] = "${orderInvoice!!.trip_waiting_duration}" + "\n"
                columns["金额："] = "${orderInvoice!!.price}" + "\n"
                val formattedString = ColumnFormatter.formatColumns(columns)
                // The state is read before the write, so the invoice is marked printed (printId 1)
                // only if writeText found state 3 and actually sent the bytes.
                val connected = bluetoothService!!.getState() == 3
                writeText(formattedString + "\n")
                if (connected && presenter.isViewAttached()){
                    val printId: Int = 1
                    presenter.updateInvoice(orderInvoice!!.invoice_id, printId)
                }
            }
        })

        deviceAdapter!!.setOnItemClickListener(object : DebouncedItemClickListener() {
            override fun onDebouncedItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Discovery stops before connecting. The position indexes pairedDevices, which is
                // the list behind the adapter.
                bluetoothAdapter!!.cancelDiscovery()
                // Get the selected paired device
                val device = pairedDevices[position]
                deviceAddress = device.address
                // Check for a valid MAC address
                if (BluetoothAdapter.checkBluetoothAddress(device.address)) {
                    val bluetoothDevice = bluetoothAdapter!!.getRemoteDevice(device.address)
                    bluetoothService!!.connect(bluetoothDevice)
                    // messageHandler hides this indicator when the state becomes connected (3),
                    // idle or listening (0 or 1), or when a toast message (5) arrives.
                    showLoading()
                }
            }
        })
    }

    override fun initView() {
        orderId = intent.getStringExtra("orderId")!!
        presenter = InvoicePresenter(this)
        presenter.attachView(this)
        titleView = findViewById(R.id.tv_title)
        backArrow = findViewById(R.id.ib_arrow)
        // The adapter and pairedDevices share one list, so devices that initData adds later appear
        // in this adapter.
        deviceAdapter = PrintingEquipentAdapter(pairedDevices)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        (emptyView.findViewById<View>(R.id.ivEmpty) as ImageView).setImageResource(R.mipmap.public_no_have_record)
        (emptyView.findViewById<View>(R.id.tv_tip) as TextView).setText("暂无搜索到设备")
        (emptyView.findViewById<View>(R.id.tv_tip) as TextView).setVisibility(View.VISIBLE)
        deviceAdapter!!.setEmptyView(emptyView)
        // Lets the empty view show even when the adapter has a header.
        deviceAdapter!!.setHeaderAndEmpty(true)
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(deviceAdapter)
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(this))
    }

    /**
     * 发送打印的文本
     * @param message
     */
    private fun writeText(message: String) {
        // Check that we're actually connected before trying anything (3 = connected)
        if (bluetoothService!!.getState() != 3) {
            // When the state is not 3, nothing is written and the user sees only the not_connected
            // toast.
            Toast.makeText(
                this,
                getString(R.string.not_connected),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        // Check that there's actually something to send
        if (message.length > 0) {
            // Get the message bytes and tell the BluetoothService to write

            var sendData: ByteArray?
            try {
                // GBK encoding keeps the Chinese labels as GBK bytes for the printer; the catch
                // branch falls back to the platform default charset.
                sendData = message.toByteArray(charset("GBK"))
            } catch (e: UnsupportedEncodingException) {
                sendData = message.toByteArray()
            }
            bluetoothService!!.write(sendData)
            //发送数据
        }
    }

    /**
     * Property initializers run while the activity is constructed, so this list and the adapter
     * field exist before any lifecycle method, even though they are declared below those methods.
     */
    private val pairedDevices = ArrayList<BluetoothDevice>()
    private var deviceAdapter: PrintingEquipentAdapter? = null

    /**
     * Message
     */
    private val messageHandler: Handler = MessageHandler()

    /**
     * messageHandler is created during field initialization with Handler(), so it is bound to the
     * looper of the thread that constructs the activity, and handleMessage runs on that thread.
     */
    private inner class MessageHandler : Handler() {

        override fun handleMessage(msg: Message) {
            // For what 1 the new state is in arg1, for what 4 the name is under "device_name", and
            // for what 5 the text is under "toast".
            when (msg.what) {
                // connection state changed
                1 -> when (msg.arg1) {
                    // connected
                    3 -> {
                        titleView!!.setText(R.string.title_connected_to)
                        // connectedDeviceName is set by an earlier what-4 message.
                        titleView!!.append(connectedDeviceName)
                        hideLoading()
                    }

                    // connecting
                    2 -> titleView!!.setText(R.string.title_connecting)
                    // listening or idle
                    1, 0 -> {
                        titleView!!.setText(R.string.title_not_connected)
                        deviceAddress = "-1"
                        hideLoading()
                    }
                }

                // show a toast
                5 -> {
                    Toast.makeText(
                        applicationContext,
                        msg.data.getString("toast"), Toast.LENGTH_SHORT
                    ).show()
                    hideLoading()
                }
                // device name received
                4 -> {
                    // save the connected device's name
                    connectedDeviceName = msg.data.getString("device_name")
                    Toast.makeText(
                        applicationContext,
                        "Connected to " + connectedDeviceName, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Left empty; nothing on this screen uses order info.
     */
    override fun showOrderInfo(orderInfoData: CityOrderInfoEntity) {
    }

    override fun showInvoice(invoice: OrderInvoiceEntity) {
        // This is the only place orderInvoice is set, and the print click checks it.
        orderInvoice = invoice
    }

    override fun showInvoiceMessage(message: String) {
        invoiceText = message
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view from the presenter and stops any Bluetooth discovery when the screen
        // closes.
        presenter.detachView()
        bluetoothAdapter?.cancelDiscovery()
    }

}
