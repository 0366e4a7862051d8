/*
 * Lists the Bluetooth devices already paired with the phone and prints the current order's invoice
 * on one of them. onCreate runs initView, initData and initListener in that order: it reads the
 * order id, builds the presenter and the list adapter, asks the presenter for the invoice, and
 * then wires up the click handlers. Each onResume requests the Bluetooth permissions and, once
 * they are granted, reloads the paired list. Tapping a device stores its position and asks the
 * base class to connect with connectType. The print button sends printType, and printWithSocket
 * prints the invoice and then reports the update through the presenter.
 */
package com.dordeno.city_order.ui

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.dialog.LoadingDialog
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.PermissionRequester
import com.dordeno.city_order.R
import com.dordeno.city_order.adapter.PrintingEquipentAdapter
import com.dordeno.city_order.util.BluetoothUtil
import com.dordeno.city_order.util.PrintHelper
import com.dordeno.city_order.entity.OrderInvoiceEntity
import com.dordeno.city_order.presenter.InvoicePresenter
import com.dordeno.city_order.view.OrderInvoiceView

/**
 * 蓝牙打印机列表页，展示系统中已配对的设备；配对动作引导到系统蓝牙设置完成。
 */
@Route(path = "/city_order/PrinterListActivity")
class PrinterListActivity : BasePrintActivity(), OrderInvoiceView {

    /**
     * Nullable, but it is assigned in initView before any listener or callback dereferences it
     * with !!, so initView must run first.
     */
    private var adapter: PrintingEquipentAdapter? = null
    //记录当前已选设备位置（-1 表示未选中）
    private var selectedPosition = -1
    private var orderId = ""
    /**
     * An empty string means no load error has been reported. The print button uses this to choose
     * between the presenter's message and a generic toast.
     */
    private var errorMessage = ""
    private var backButton: ImageView? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Assigned in initView. onDestroy detaches it, so it must be initialised before the activity
     * can be destroyed.
     */
    private lateinit var presenter: InvoicePresenter

    // 传给 printToDevice / printWithSocket 的操作类型
    private val connectType = 1
    /**
     * printWithSocket only does work for this value. A call that arrives with connectType (1)
     * falls through without printing.
     */
    private val printType = 2

    /**
     * Stays null until showInvoice delivers the invoice, and printing is refused while it is null.
     */
    private var orderInvoice: OrderInvoiceEntity? = null
    // 列表展示系统中已配对的蓝牙设备。
    private val pairedDevices = mutableListOf<BluetoothDevice>()

    fun initView() {
        // The launching intent must carry an orderId extra, because a null value fails the cast to
        // String.
        orderId = intent.getStringExtra("orderId") as String
        // 初始化 presenter，用于加载和更新发票信息。
        presenter = InvoicePresenter(this)
        presenter.attachView(this)
        val tv_title = findViewById<TextView>(R.id.tv_title)

        backButton = findViewById<ImageView>(R.id.ib_arrow)
        adapter = PrintingEquipentAdapter(pairedDevices)

        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val iv_empty = emptyView.findViewById<View>(R.id.ivEmpty) as ImageView
        val tv_tip = emptyView.findViewById<View>(R.id.tv_tip) as TextView

        iv_empty.setImageResource(R.mipmap.public_no_have_record)
        tv_tip.setText("暂无搜索到设备")
        tv_tip.setVisibility(View.VISIBLE)
        adapter!!.emptyView = emptyView
        adapter!!.setHeaderAndEmpty(true)


        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    fun initData() {
        if (presenter.isViewAttached()) {
            presenter.loadInvoice(orderId)
        }
    }

    fun initListener() {


        backButton!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                finish()
            }
        })

        val tvPrint = findViewById<TextView>(R.id.tv_print)
        tvPrint.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // Printing needs a loaded invoice. Without one, the button shows the presenter's
                // error if there is one, and a generic retry hint otherwise.
                if (orderInvoice != null) {

                    // The inherited socket is read once into a local so that the null check and
                    // the call use the same value. With no socket, the selected device is used
                    // instead.
                    val socket = bluetoothSocket
                    if (socket != null) {
                        printWithSocket(socket, printType)
                    } else {
                        printToSelectedDevice(printType)
                    }
                } else if (errorMessage != "") {
                    Toast.makeText(this@PrinterListActivity, errorMessage, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this@PrinterListActivity, "未获取到订单信息，请退出重试！", Toast.LENGTH_LONG).show()
                }

            }
        })


        adapter!!.onItemClickListener =
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    position: Int
                ) {
                    // Only the position is stored here. The row highlight changes later, through
                    // highlightSelectedDevice or clearSelectedDevice.
                    selectedPosition = position
                    printToSelectedDevice(connectType)
                }
            }

        findViewById<TextView>(R.id.tv_goto_setting).setOnClickListener {
            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }

    }

    override fun showOrderInfo(orderDetail: CityOrderInfoEntity) {
        // 此页面不处理订单详情。
    }

    override fun showInvoice(orderInvoice: OrderInvoiceEntity) {
        this.orderInvoice = orderInvoice
    }

    override fun showInvoiceMessage(msg: String) {
        errorMessage = msg
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun printWithSocket(socket: BluetoothSocket?, type: Int) {
        // Skipping connectType here means that selecting a device never prints by itself.
        if (type == printType) {
            PrintHelper.printInvoice(socket, orderInvoice)
            // The invoice is marked as printed only once it has been sent to a connected device.
            val invoice = orderInvoice
            if (invoice != null && presenter.isViewAttached()) {
                presenter.updateInvoice(invoice.invoice_id, 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_printer_list)
        initView()
        initData()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Running on every resume means that returning from the system Bluetooth settings picks up
        // newly paired devices.
        val permissionRequester = PermissionRequester(this, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        permissionRequester.requestPermissions(object : PermissionRequester.PermissionCallback {
            override fun onPermissionGranted() {
                refreshPairedDevices()
            }
        })
    }

    override fun clearSelectedDevice() {
        // Resetting to -1 also makes the next print attempt without a socket show the "no device
        // selected" toast.
        selectedPosition = -1
        adapter!!.setSelectedPosition(selectedPosition)
    }

    override fun highlightSelectedDevice() {
        adapter!!.setSelectedPosition(selectedPosition)

    }

    private fun refreshPairedDevices() {
        val list = BluetoothUtil.getPairedDevices()
        // The list the adapter was built with is cleared and refilled in place before it is handed
        // back through setNewData.
        pairedDevices.clear()
        pairedDevices.addAll(list)
        updatePairingHint(list)
        adapter!!.setNewData(pairedDevices)
    }

    private fun updatePairingHint(list: List<BluetoothDevice>) {
        // The settings link text changes with the paired count: zero devices prompts the user to
        // pair a printer, and one or more offers to pair more.
        if (list.isNotEmpty()) {
            val tv = findViewById<TextView>(R.id.tv_goto_setting)
            tv.text = "配对更多设备"
        } else {
            val tv = findViewById<TextView>(R.id.tv_goto_setting)
            tv.text = "还未配对打印机，去设置"
        }
    }

    /**
     * 对当前选中的设备发起指定类型的操作。
     */
    private fun printToSelectedDevice(type: Int) {
        // The bounds check guards against a stale position after a refresh shrinks the list. For
        // example, a stored position 3 with only two paired devices shows the toast instead of
        // indexing out of range.
        if (selectedPosition >= 0 && selectedPosition < pairedDevices.size) {
            val device = pairedDevices[selectedPosition]
            if (device != null) {
                super.printToDevice(device, type)
            }
        } else {
            Toast.makeText(this, "还未选择打印设备", Toast.LENGTH_SHORT).show()
        }
    }

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showLoading()
        }
    }

    override fun showLoading() {
        if (loadingDialog == null) {
            // The dialog is created lazily once and then reused, and the isShowing check keeps
            // repeated calls from showing it twice.
            loadingDialog = LoadingDialog(this, com.dordeno.base_library.R.style.ActionSheetDialogStyle)
        }
        if (!loadingDialog!!.isShowing()) {
            loadingDialog!!.show()
        }
    }

    override fun onDestroy() {
        // The presenter is detached before the activity finishes destroying, so its later
        // isViewAttached checks return false.
        presenter.detachView()
        super.onDestroy()
    }
}
