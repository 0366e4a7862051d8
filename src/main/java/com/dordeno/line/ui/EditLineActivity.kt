/*
 * Screen for editing a driver's route. It fills the origin, destination and price fields from the
 * route passed in the intent. The user can pick new cities through a city chooser opened by route
 * path; the picks are handled by onEvent. Each pick clears both price fields and asks
 * LinePricePresenter for prices the pair already has. Those come back through showOnePrice and
 * showAllPrice, which fill and lock the fields and set editMode. Submitting validates the fields,
 * confirms in a dialog and calls presenter.createLine. The presenter is attached in initData and
 * detached in onDestroy, and every call to it first checks that the view is still attached.
 */
package com.dordeno.line.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.CommonTipDialog
import com.dordeno.base_library.entity.Area
import com.dordeno.base_library.model.TypeArea
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.line.R
import com.dordeno.line.entity.LineInformationEntity
import com.dordeno.line.presenter.LinePricePresenter
import com.dordeno.line.view.LineEditView
import kotlinx.android.synthetic.main.activity_edit_line.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditLineActivity : BaseActivity(), LineEditView {
    private lateinit var tvTitle: TextView
    private lateinit var ibArrow: ImageButton
    private var fromArea = Area()
    private var toArea = Area()
    /**
     * True once the presenter has reported an existing price for the chosen pair. It decides which
     * confirmation dialog submit shows, and opening either city chooser clears it.
     */
    private var editMode = false
    private lateinit var presenter: LinePricePresenter
    private lateinit var lineInformationEntity:LineInformationEntity

    override fun getLayoutId(): Int = R.layout.activity_edit_line
    override fun initData() {
        presenter = LinePricePresenter(this)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        // presenter is lateinit and is set only in initData, so the check avoids an access
        // exception if the screen is destroyed before that ran.
        if (::presenter.isInitialized) {
            presenter.detachView()
        }
        super.onDestroy()
    }

    override fun initListener() {
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })
        tv_from.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // Prices reported for the old pair no longer apply to a new city, so the edit
                // state is reset.
                editMode = false
                ARouter.getInstance().build("/auth/ChooseCityActivity")
                        .withString("type", "start")
                        .navigation()
            }
        })
        tv_to.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                editMode = false
                ARouter.getInstance().build("/auth/ChooseCityActivity")
                        .withString("type", "end")
                        .navigation()
            }
        })
        layout_exchange.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // Swaps the two areas through a temporary and updates only the titles. The price
                // fields stay as they are and no new price query is made.
                val area = fromArea
                fromArea = toArea
                toArea = area
                tv_from.text = fromArea.title
                tv_to.text = toArea.title
            }
        })
        tv_sentence.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // An area_id of 0 is treated as no city chosen for that end.
                if (fromArea.area_id == 0) {
                    ToastUtils2.showSystemToast("请选择出发站")
                    return
                }
                if (toArea.area_id == 0) {
                    ToastUtils2.showSystemToast("请选择目的地")
                    return
                }
                if (et_pin_price.text.isEmpty()) {
                    ToastUtils2.showSystemToast("请输入拼车价格")
                    return
                }
                if (et_bao_price.text.isEmpty()) {
                    ToastUtils2.showSystemToast("请输入包车价格")
                    return
                }
                // With existing prices, the dialog only asks to confirm the change. Otherwise it
                // warns that the route must be reviewed again and can't take orders. In both cases
                // submission happens only when the dialog reports "ok".
                if (editMode) {
                    val dialog = CommonTipDialog(
                            this@EditLineActivity,
                            "确定修改线路吗？",
                            "取消",
                            "确定"
                    )
                    dialog.setListener(object : ClickListener {
                        override fun setOnClickListener(str: String) {
                            if (str == "ok") {
                               submitPrices()
                            }
                        }
                    })
                    dialog.show()
                } else {
                    val dialog = CommonTipDialog(
                            this@EditLineActivity,
                            "修改后线路需要重新审核，无法接单",
                            "取消",
                            "提交"
                    )
                    dialog.setListener(object : ClickListener {
                        override fun setOnClickListener(str: String) {
                            if (str == "ok") {
                               submitPrices()
                            }
                        }
                    })
                    dialog.show()
                }
            }
        })
    }

    /**
     * 提交创建线路请求
     */
    private fun submitPrices(){
        // Prices are sent as the raw text of the fields, with no trimming or number check beyond
        // the non-empty checks above.
        if (presenter.isViewAttached) {
            presenter.createLine(
                    fromArea.area_id,
                    toArea.area_id,
                    et_pin_price.text.toString(),
                    et_bao_price.text.toString()
            )
        }
    }

    /**
     * 查询线路价格
     */
    private fun queryPrice() {
        if (presenter.isViewAttached) {
            presenter.loadPrice(fromArea.area_id, toArea.area_id)
        }
    }

    override fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = resources.getString(R.string.line_edit_line)
        ibArrow = findViewById(R.id.ib_arrow)
        // The intent must carry this extra. Without it, the lateinit property is read unset on the
        // next line and throws.
        if (intent.hasExtra("lineInformationEntity")) {
            lineInformationEntity = intent.getSerializableExtra("lineInformationEntity") as LineInformationEntity
        }
        tv_from.text = lineInformationEntity.from_city
        tv_to.text = lineInformationEntity.to_city
        fromArea.area_id = lineInformationEntity.from_area_id
        fromArea.title = lineInformationEntity.from_city
        toArea.area_id = lineInformationEntity.to_area_id
        toArea.title = lineInformationEntity.to_city
        // Both fields are cleared and unlocked first, so a price type missing from priceInfo stays
        // editable. For example, priceInfo holding only {order_type 1, "50"} gives a locked
        // carpool field showing 50 and an empty, editable charter field.
        et_pin_price.setText("")
        unlockEditText(et_pin_price)
        et_bao_price.setText("")
        unlockEditText(et_bao_price)
        for (price in lineInformationEntity.priceInfo) {
            if (price.order_type == 1) {
                et_pin_price.setText(price.price)
                lockEditText(et_pin_price)
            } else if (price.order_type == 2) {
                et_bao_price.setText(price.price)
                lockEditText(et_bao_price)
            }
        }
    }

    /**
     * 选择城市后回调，清空价格并重新查询
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TypeArea) {
        // Any type other than "start" is applied to the destination.
        if (event.type == "start") {
            tv_from.text = event.area.title
            fromArea = event.area
        } else {
            tv_to.text = event.area.title
            toArea = event.area
        }
        // The old prices belonged to the previous pair, so both fields are emptied and made
        // editable before the new query may refill them.
        unlockEditText(et_pin_price)
        et_pin_price.setText("")
        et_bao_price.setText("")
        unlockEditText(et_bao_price)
        if (fromArea != null && toArea != null) {
            queryPrice()
        }
    }

    private fun lockEditText(editText: EditText) {
        // Turning off both focus flags keeps the keyboard off a price the server already holds,
        // while the text stays visible.
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
    }

    private fun unlockEditText(editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
    }

    /**
     * Presenter callback for the charter price, shown in the et_bao_price field.
     */
    override fun showAllPrice(allPrice:String){
        editMode = true
        et_bao_price.setText(allPrice)
        lockEditText(et_bao_price)
    }

    /**
     * Presenter callback for the carpool price, shown in the et_pin_price field.
     */
    override fun showOnePrice(onePrice:String){
        editMode = true
        et_pin_price.setText(onePrice)
        lockEditText(et_pin_price)
    }

    /**
     * Lets the presenter end the screen.
     */
    override fun closeView(){
        finish()
    }
}
