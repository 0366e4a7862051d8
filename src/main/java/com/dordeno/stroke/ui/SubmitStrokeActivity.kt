/*
 * Create-or-edit screen for a driver's trip: it gathers a vehicle, a line, the two service-type
 * flags, a departure time and pricing into one StrokeEntity, then submits it and offers the
 * returned poster for sharing. initView builds the three presenters and, in edit mode, fills the
 * form from the passed entity; initData then asks for the driver's vehicles. Presenter callbacks
 * drive the rest: showDriverVehicles picks a default vehicle and calls requestLines, showLines
 * picks a line and its price, showPoster opens the share dialog, and showDownloadedFile shares the
 * image. strokeEntity, selectedLine and the two check flags are shared state that dialogs,
 * callbacks and the submit check all read and write.
 */
package com.dordeno.stroke.ui

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.dialog.PassengerTimeDialog2
import com.dordeno.base_library.dialog.ShareDialog
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.base_library.util.WXShareHelper
import com.dordeno.stroke.R
import com.dordeno.stroke.presenter.DriverVehiclePresenter
import com.dordeno.stroke.presenter.StrokePresenter
import com.dordeno.stroke.presenter.StrokePresenter2
import com.dordeno.stroke.view.DriverVehicleView
import com.dordeno.stroke.view.PosterView
import com.dordeno.stroke.view.StrokeView
import com.dordeno.stroke.dialog.LineChooseDialog
import com.dordeno.stroke.dialog.VehicleChooseDialog
import com.dordeno.stroke.entity.DriverVehicleEntity
import com.dordeno.stroke.entity.LineInformationEntity
import com.dordeno.stroke.entity.PosterImgEntity
import com.dordeno.stroke.entity.StrokeEntity
import com.dordeno.stroke.entity.SubmitSuccessEvent
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Locale

/**
 * Opened by ARouter through this path; callers may pass isEdit and, when editing, a serialized
 * StrokeEntity under the key strokeEntity.
 */
@Route(path = "/stroke/SubmitStrokeActivity")
class SubmitStrokeActivity : BaseActivity(), PosterView, DriverVehicleView, StrokeView {
    private lateinit var strokeEntity: StrokeEntity    //当前行程
    /**
     * Service type written as "1" on submit; true by default, read from business_types in edit
     * mode, and forced false whenever the chosen line has opened_travel other than 1.
     */
    private var intercityChecked = true
    /**
     * Service type written as "3" on submit; same defaults as intercityChecked, but it follows the
     * line's opened_delivery flag.
     */
    private var flashChecked = true
    /**
     * Set once from the intent; decides the title, delete button, whether lines are matched by
     * area ids or by the vehicle's line_id, and which success toast shows.
     */
    private var isEdit = false
    /**
     * Set after the poster has been handed to WXShareHelper; onResume then closes the screen when
     * the user comes back from sharing.
     */
    private var posterSaved = false
    private lateinit var ibArrow: ImageButton    //返回
    private lateinit var tvTitle: TextView    //标题

    private lateinit var chooseLineDialog: LineChooseDialog    //选择路线弹窗
    private lateinit var chooseCarDialog: VehicleChooseDialog    //选择车辆弹窗

    /**
     * Lateinit and possibly never set, so submit and showLines check isInitialized before they
     * read it.
     */
    private lateinit var selectedLine: LineInformationEntity    //当前选择路线
    /**
     * Only read in create mode by showLines, which guards it with isInitialized.
     */
    private lateinit var selectedVehicle: DriverVehicleEntity    //当前选择车辆
    private lateinit var presenter: DriverVehiclePresenter    //车辆P——请求数据
    private lateinit var strokeListPresenter: StrokePresenter    //行程P——请求数据
    private lateinit var submitStrokePresenter: StrokePresenter2

    override fun getLayoutId(): Int {
        return R.layout.activity_submit_stroke
    }

    /**
     * presenter is lateinit and created in initView, so initView must run before this; the vehicle
     * list arrives in showDriverVehicles.
     */
    override fun initData() {    //请求数据
        if (presenter.isViewAttached) {
            presenter.loadDriverVehicles()    //获取车辆
        }
    }

    /**
     * Each presenter is attached here so that the isViewAttached guards in the request helpers
     * pass; every field that initListener uses (dialogs, ibArrow, strokeEntity) must be set by the
     * end of this method.
     */
    override fun initView() {
        submitStrokePresenter = StrokePresenter2(this)
        submitStrokePresenter.attachView(this)
        this.strokeListPresenter = StrokePresenter(this)
        strokeListPresenter.attachView(this)

        presenter = DriverVehiclePresenter(this)
        presenter.attachView(this)
        tvTitle = findViewById(R.id.tv_title)
        // Without the extra, isEdit stays false and the screen opens in create mode.
        if (intent.hasExtra("isEdit")) {
            isEdit = intent.getBooleanExtra("isEdit", false)
        }
        if (isEdit) {
            tvTitle.text = "编辑行程"
            val button4 = findViewById<Button>(R.id.btn_delete)
            button4.visibility = View.VISIBLE
            if (intent.hasExtra("strokeEntity")) {
                // In edit mode strokeEntity is the passed object itself, so every listener below
                // edits it in place before resubmitting.
                val entity = intent.getSerializableExtra("strokeEntity") as StrokeEntity
                strokeEntity = entity
                // An empty plate leaves the car text as the layout defines it.
                if (entity.vehicle_number.isNotEmpty()) {
                    val view1 = findViewById<TextView>(R.id.tv_car)
                    view1.text = strokeEntity.vehicle_number.uppercase(Locale.getDefault())
                }
                val view2 = findViewById<TextView>(R.id.tv_route)
                view2.text = "${strokeEntity.from_area_name} 一 ${strokeEntity.to_area_name}"
                val view3 = findViewById<TextView>(R.id.tv_time)
                view3.text = strokeEntity.departure_time
                // The displayed fare comes from the stored price until showLines replaces it with
                // the line's order_type 1 price.
                findViewById<TextView>(R.id.tv_pin_price).text =
                    "¥ ${strokeEntity.price}" + "/座"    //设置车费
                // Any is_repeat other than 1 selects the "no" button.
                if (strokeEntity.is_repeat == 1) {
                    findViewById<RadioGroup>(R.id.radiogroup_is_repeat).check(R.id.radioButton_yes)
                } else {
                    findViewById<RadioGroup>(R.id.radiogroup_is_repeat).check(R.id.radioButton_no)
                }
                // Only car_type 5 shows the ll_yijia choice; with is_bargain 1 the whole price
                // block hides, otherwise tv_pin_price hides and the editable ll_顺风车_price field
                // shows instead.
                if (strokeEntity.car_type == 5) {
                    val view = findViewById<LinearLayout>(R.id.ll_yijia)
                    view.visibility = View.VISIBLE
                    if (strokeEntity.is_bargain == 1) {
                        findViewById<LinearLayout>(R.id.layout_price).visibility = View.GONE
                        findViewById<RadioGroup>(R.id.radiogroup_is_yijia).check(R.id.radioButton_yijia_yes)
                    } else {
                        findViewById<LinearLayout>(R.id.layout_price).visibility = View.VISIBLE
                        val tvPinPrice = findViewById<TextView>(R.id.tv_pin_price)
                        tvPinPrice.visibility = View.GONE
                        val llPrice = findViewById<LinearLayout>(R.id.ll_顺风车_price)
                        llPrice.visibility = View.VISIBLE
                        findViewById<RadioGroup>(R.id.radiogroup_is_yijia).check(R.id.radioButton_yijia_no)
                    }
                    // The edit field is refilled from bus_ticket_format whatever is_bargain is, so
                    // switching the radio back still shows the stored value.
                    val etPrice = findViewById<EditText>(R.id.et_顺风车_price)
                    etPrice.setText(strokeEntity.bus_ticket_format)
                } else {
                    val view = findViewById<LinearLayout>(R.id.layout_price)
                    view.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_yijia).visibility = View.GONE
                    val tvPinPrice = findViewById<TextView>(R.id.tv_pin_price)
                    tvPinPrice.visibility = View.VISIBLE
                    val llPrice = findViewById<LinearLayout>(R.id.ll_顺风车_price)
                    llPrice.visibility = View.GONE

                }
                // Loads lines for the stored vehicle so showLines can find the stored route by its
                // from and to area ids.
                requestLines(strokeEntity.vehicle_id)
                // Maps the stored string back to the two flags: "1" sets only intercityChecked,
                // "3" only flashChecked, "1,3" or "3,1" both, and any other value, including
                // empty, clears both.
                if (strokeEntity.business_types == "1") {
                    intercityChecked = true
                    flashChecked = false
                } else if (strokeEntity.business_types == "3") {
                    flashChecked = true
                    intercityChecked = false
                } else if (strokeEntity.business_types == "1,3") {
                    flashChecked = true
                    intercityChecked = true
                } else if (strokeEntity.business_types == "3,1") {
                    flashChecked = true
                    intercityChecked = true
                } else {
                    flashChecked = false
                    intercityChecked = false
                }
            }
        } else {
            strokeEntity = StrokeEntity()
            val button = findViewById<Button>(R.id.btn_delete)
            button.visibility = View.GONE
            tvTitle.text = resources.getString(R.string.stroke_submit_stroke)
        }
        // Icons reflect the flags as set above; in create mode both flags keep their default true.
        if (intercityChecked) {        //打开按钮设置
            findViewById<ImageView>(R.id.img_check_intercity).setImageResource(R.mipmap.icon_check_true)
        } else {
            findViewById<ImageView>(R.id.img_check_intercity).setImageResource(R.mipmap.icon_check_false)
        }
        if (flashChecked) {
            findViewById<ImageView>(R.id.img_check_flash).setImageResource(R.mipmap.icon_check_true)
        } else {
            findViewById<ImageView>(R.id.img_check_flash).setImageResource(R.mipmap.icon_check_false)
        }
        // If either business is not opened app-wide, both rows are disabled; their click handlers
        // also check both flags, so the choices cannot be toggled.
        if (BaseApplication.opened_travel == 0 || BaseApplication.opened_delivery == 0) {    //任一业务未开通——禁用选择框
            val ll = findViewById<LinearLayout>(R.id.layout_check_intercity)
            ll.isEnabled = false
            val ll2 = findViewById<LinearLayout>(R.id.layout_check_flash)
            ll2.isEnabled = false
        }
        ibArrow = findViewById(R.id.ib_arrow)
        // Both dialogs start empty and get their data later from setLines and setVehicles in the
        // presenter callbacks.
        chooseLineDialog = LineChooseDialog(this)
        chooseCarDialog = VehicleChooseDialog(this)
    }

    override fun initListener() {

        // The back arrow goes through onBackPressed so it behaves like the system back key.
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })
        chooseLineDialog.setListener(object : LineChooseDialog.Listener {        //选择线路弹窗点击监视
            @SuppressLint("SetTextI18n")
            override fun onLineSelected(line: LineInformationEntity) {
                // selectedLine is stored before the status check, so a line with status other than
                // 1 is still remembered and the submit check rejects it again.
                selectedLine = line
                if (selectedLine.status != 1) {
                    ToastUtils2.showSystemToast(selectedLine.statusMsg)
                    return
                }
                // Copies the line's ids and city names into the entity; line_id takes fromto_id,
                // which is the value submit checks against 0.
                strokeEntity.from_area_id = line.from_area_id
                strokeEntity.to_area_id = line.to_area_id
                strokeEntity.line_id = line.fromto_id
                strokeEntity.from_area_name = line.from_city
                strokeEntity.to_area_name = line.to_city
                val view2 = findViewById<TextView>(R.id.tv_route)
                view2.text = "${strokeEntity.from_area_name} 一 ${strokeEntity.to_area_name}"
                // Each price entry with order_type 1 overwrites the fare, so with several such
                // entries the last one wins; other order types are ignored.
                if (line.priceInfo != null) {
                    for (priceEntity in line.priceInfo!!) {
                        if (priceEntity.order_type == 1) {
                            findViewById<TextView>(R.id.tv_pin_price).text =
                                "¥ ${priceEntity.price}" + "/座"    //设置车费
                            strokeEntity.price = priceEntity.price
                        }
                    }
                }
                // A line with travel opened shows the row and, only in create mode, re-checks it;
                // in edit mode the flag keeps the value read from business_types.
                if (line.opened_travel == 1) {
                    findViewById<LinearLayout>(R.id.layout_check_intercity).visibility =
                        View.VISIBLE
                    if (!isEdit) {
                        intercityChecked = true
                    }
                } else {
                    findViewById<LinearLayout>(R.id.layout_check_intercity).visibility = View.GONE
                    intercityChecked = false
                }
                // Same rule for the delivery row and flashChecked.
                if (line.opened_delivery == 1) {
                    findViewById<LinearLayout>(R.id.layout_check_flash).visibility = View.VISIBLE
                    if (!isEdit) {
                        flashChecked = true
                    }
                } else {
                    findViewById<LinearLayout>(R.id.layout_check_flash).visibility = View.GONE
                    flashChecked = false
                }
                // A line with only delivery opened replaces the fare text with a fixed label, but
                // strokeEntity.price keeps the value set above.
                if (line.opened_delivery == 1 && line.opened_travel == 0) {
                    val textView = findViewById<TextView>(R.id.tv_pin_price)
                    textView.text = "自动获取"
                }
                // Icons are refreshed once at the end, after both flags may have changed.
                refreshCheckIcons()
                chooseLineDialog.dismiss()    //关闭弹窗
            }
        })
        chooseCarDialog.setListener(object : VehicleChooseDialog.Listener {
            @SuppressLint("SetTextI18n")
            override fun onVehicleSelected(dricerveicle: DriverVehicleEntity) {
                // Copies the vehicle's id and car_type into the entity, so the car_type 5 price
                // checks at submit follow the latest choice.
                selectedVehicle = dricerveicle
                strokeEntity.vehicle_id = selectedVehicle.vehicle_id
                strokeEntity.car_type = selectedVehicle.car_type
                val view1 = findViewById<TextView>(R.id.tv_car)
                view1.text = selectedVehicle.vehicle_number.uppercase(Locale.getDefault())
                // Same layout switch as in edit-mode setup, driven by the new vehicle's car_type
                // and the entity's current is_bargain.
                if (selectedVehicle.car_type == 5) {
                    val view = findViewById<LinearLayout>(R.id.ll_yijia)
                    view.visibility = View.VISIBLE
                    if (strokeEntity.is_bargain == 1) {
                        findViewById<LinearLayout>(R.id.layout_price).visibility = View.GONE
                        findViewById<RadioGroup>(R.id.radiogroup_is_yijia).check(R.id.radioButton_yijia_yes)
                    } else {
                        findViewById<LinearLayout>(R.id.layout_price).visibility = View.VISIBLE
                        val tvPinPrice = findViewById<TextView>(R.id.tv_pin_price)
                        tvPinPrice.visibility = View.GONE
                        val llPrice = findViewById<LinearLayout>(R.id.ll_顺风车_price)
                        llPrice.visibility = View.VISIBLE
                        findViewById<RadioGroup>(R.id.radiogroup_is_yijia).check(R.id.radioButton_yijia_no)
                    }
                } else {
                    val view = findViewById<LinearLayout>(R.id.layout_price)
                    view.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_yijia).visibility = View.GONE
                    val tvPinPrice = findViewById<TextView>(R.id.tv_pin_price)
                    tvPinPrice.visibility = View.VISIBLE
                    val llPrice = findViewById<LinearLayout>(R.id.ll_顺风车_price)
                    llPrice.visibility = View.GONE
                }
                // Lines depend on the vehicle, so a new vehicle reloads them and showLines may
                // replace the chosen route.
                requestLines(strokeEntity.vehicle_id)
            }
        })
        findViewById<TextView>(R.id.tv_route).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // Opens only once setLines has supplied a list; an empty list still opens.
                if (chooseLineDialog.getLines() != null) {
                    chooseLineDialog.show()
                }
            }
        })
        findViewById<TextView>(R.id.tv_car).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // Opens only after showDriverVehicles has supplied vehicles.
                if (chooseCarDialog.getVehicles() != null) {
                    chooseCarDialog.show()
                }
            }
        })
        findViewById<TextView>(R.id.tv_time).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                showTimePicker()
            }
        })
        findViewById<Button>(R.id.btn_submit).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {

                // Checks run in order and stop at the first failure with a toast; vehicle_id 0
                // means no vehicle has been chosen yet.
                if (strokeEntity.vehicle_id == 0) {
                    ToastUtils2.showSystemToast("请选择车辆")
                    return
                }
                // A non-zero line_id can come from edit data before any line is loaded, so
                // selectedLine must also be set.
                if (strokeEntity.line_id == 0 || !this@SubmitStrokeActivity::selectedLine.isInitialized) {
                    ToastUtils2.showSystemToast("请选择出发路线")
                    return
                }
                // Rejects a line the server marked with status other than 1, showing its
                // statusMsg.
                if (selectedLine.status != 1) {
                    ToastUtils2.showSystemToast(selectedLine.statusMsg)
                    return
                }
                if (!intercityChecked && !flashChecked) {
                    ToastUtils2.showSystemToast("请选择业务类型")
                    return
                }
                // Builds business_types from the flags: both checked gives "1,3", one gives "1" or
                // "3". It is written to the entity before the later checks, so it stays set even
                // if the time or price check fails.
                if (intercityChecked && flashChecked) {
                    strokeEntity.business_types = "1,3"
                } else if (intercityChecked) {
                    strokeEntity.business_types = "1"
                } else if (flashChecked) {
                    strokeEntity.business_types = "3"
                }
                // departure_time is filled only by the time picker or by edit data.
                if (strokeEntity.departure_time.isEmpty()) {
                    ToastUtils2.showSystemToast("请选择服务时间")
                    return
                }
                // For car_type 5 without bargaining, a typed price is required; with is_bargain 1
                // no price is needed.
                if (strokeEntity.car_type == 5) {
                    if (strokeEntity.is_bargain != 1) {
                        if (strokeEntity.bus_ticket_format.isEmpty()) {
                            ToastUtils2.showSystemToast("请输入价格")
                            return
                        }
                    }
                }
                // All checks passed; the presenter answers through showPoster.
                submitStroke()
            }
        })
        findViewById<ImageView>(R.id.img_cf_show).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                showOneButtonDialog("设置为自动，系统将每天自动为您发布行程，同一时间将同时发布近三天内的行程", "我知道了")
            }
        })
        // Stores 1 only for the "yes" button and 0 for any other id.
        findViewById<RadioGroup>(R.id.radiogroup_is_repeat).setOnCheckedChangeListener { _, checkedId ->
            strokeEntity.is_repeat = (if (checkedId == R.id.radioButton_yes) 1 else 0)
        }
        // Stores is_bargain and toggles the price block: bargaining hides it, otherwise the
        // editable price shows in place of the fixed fare text.
        findViewById<RadioGroup>(R.id.radiogroup_is_yijia).setOnCheckedChangeListener { _, id ->
            strokeEntity.is_bargain = (if (id == R.id.radioButton_yijia_yes) 1 else 0)
            if (strokeEntity.is_bargain == 1) {
                findViewById<LinearLayout>(R.id.layout_price).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.layout_price).visibility = View.VISIBLE
                val tvPinPrice = findViewById<TextView>(R.id.tv_pin_price)
                tvPinPrice.visibility = View.GONE
                val llPrice = findViewById<LinearLayout>(R.id.ll_顺风车_price)
                llPrice.visibility = View.VISIBLE
            }
        }
        findViewById<EditText>(R.id.et_顺风车_price).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Copies the raw text on every change, so bus_ticket_format always matches the field;
            // it is not trimmed or parsed here.
            override fun afterTextChanged(s: Editable?) {
                strokeEntity.bus_ticket_format = s.toString()
            }
        })
        // Deletion needs confirmation; only the "ok" event sends the request, and success comes
        // back through showPageCount.
        findViewById<Button>(R.id.btn_delete).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                var deleteDialog = CommonTipWithLineDialog(this@SubmitStrokeActivity, "确认删除此行程", "确认", "取消")
                deleteDialog.setListener(object : ClickListener {
                    override fun setOnClickListener(eventType: String) {
                        if (eventType == "ok") {
                            // The delete request uses rule_id, not line_id or vehicle_id.
                            deleteStroke(strokeEntity.rule_id)
                        }
                    }
                })
                deleteDialog.show()
            }
        })
        findViewById<LinearLayout>(R.id.layout_check_intercity).setOnClickListener(object : DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                // Toggling works only when both businesses are opened app-wide, matching the
                // disabled rows set in initView.
                if (BaseApplication.opened_travel == 1 && BaseApplication.opened_delivery == 1){
                    intercityChecked = !intercityChecked
                    if (intercityChecked) {
                        findViewById<ImageView>(R.id.img_check_intercity).setImageResource(R.mipmap.icon_check_true)
                    } else {
                        findViewById<ImageView>(R.id.img_check_intercity).setImageResource(R.mipmap.icon_check_false)
                    }
                }
            }

        })
        findViewById<LinearLayout>(R.id.layout_check_flash).setOnClickListener(object : DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                // Same guard as the intercity row.
                if (BaseApplication.opened_travel == 1 && BaseApplication.opened_delivery == 1) {
                    flashChecked = !flashChecked
                    if (flashChecked) {
                        findViewById<ImageView>(R.id.img_check_flash).setImageResource(R.mipmap.icon_check_true)
                    } else {
                        findViewById<ImageView>(R.id.img_check_flash).setImageResource(R.mipmap.icon_check_false)
                    }
                }
            }

        })
    }
    /**
     * The listener is set after show(), which works as long as onConfirm is only called on a later
     * user action.
     */
    private fun showTimePicker() {        //时间弹出框
        val thirdDialog =
            PassengerTimeDialog2(this, 1)
        thirdDialog.setWrapSelectorWheel(false)    //不循环
        thirdDialog.show()
        thirdDialog.setListener(object : PassengerTimeDialog2.TimeSelectListener {
            override fun onConfirm(time: String, time_format: String) {
                // Keeps everything after the first five characters, so a 16-character string
                // stores its last 11; a string of five characters or fewer is ignored and the time
                // stays unchanged.
                if (time.length > 5) {    //截掉前5个字符
                    val subTime = time.substring(5, time.length)
                    strokeEntity.departure_time = subTime
                    val text = findViewById<TextView>(R.id.tv_time)
                    text.text = strokeEntity.departure_time
                }
            }

            override fun onCancel() {

            }
        })
    }

    /**
     * Submission and poster creation are one presenter call; isEdit tells it whether to update or
     * create.
     */
    private fun submitStroke() {
        if (submitStrokePresenter.isViewAttached) {
            submitStrokePresenter.loadPoster(strokeEntity, isEdit)
        }
    }

    /**
     * scene is the share channel picked in the dialog and comes back unchanged in
     * showDownloadedFile.
     */
    private fun downloadPoster(url: String, dir: String, scene: Int) {
        if (submitStrokePresenter.isViewAttached) {
            submitStrokePresenter.downloadFile(url, dir, scene)
        }
    }

    /**
     * The second argument is always 0 here.
     */
    fun deleteStroke(id: Int) {
        if (strokeListPresenter.isViewAttached) {
            strokeListPresenter.deleteStroke(id, 0)
        }
    }

    /**
     * Required by the view interface; this screen has no refresh indicator.
     */
    override fun setRefreshing(refreshing: Boolean) {
    }

    /**
     * A non-empty share_trip_img_url is treated as a successful submit; otherwise only a failure
     * toast shows and the screen stays open for another try.
     */
    override fun showPoster(posterImgEntity: PosterImgEntity) {
        if (posterImgEntity.share_trip_img_url != null && !TextUtils.isEmpty(posterImgEntity.share_trip_img_url)) {
            if (isEdit)  ToastUtils.showShort("行程修改成功") else ToastUtils.showShort("行程发布成功")
            // Posted before the share dialog opens, so listeners learn of the new or edited trip
            // even if the user never shares.
            EventBus.getDefault().post(SubmitSuccessEvent())
            val shareDialog = ShareDialog(this@SubmitStrokeActivity, R.style.ActionSheetDialogStyle, true)
            shareDialog.setImageUrl(posterImgEntity.share_trip_img_url)
            shareDialog.setListener(object : ShareDialog.ShareListener {
                override fun onChannelSelected(channel: Int) {
                    // Channels 1 and 2 both download the poster into the same directory and differ
                    // only in the scene passed on; any other channel does nothing.
                    val posterDir = makeDir("ads")
                    if (channel == 1) {
                        downloadPoster(
                            posterImgEntity.share_trip_img_url,
                            posterDir.absolutePath,
                            channel
                        )
                    } else if (channel == 2) {
                        downloadPoster(
                            posterImgEntity.share_trip_img_url,
                            posterDir.absolutePath,
                            channel
                        )
                    }
                }
            })
            shareDialog.show()
        } else {
            ToastUtils.showShort("图片生成失败，请您稍后重试!!")
        }
    }

    /**
     * A path whose file does not exist is ignored, so posterSaved stays false and the screen stays
     * open.
     */
    override fun showDownloadedFile(path: String, scene: Int) {
        val file = File(path)
        if (file.exists()) {
            LogUtil.log("BWQ", "图片下载完成")
            val bitmap = BitmapFactory.decodeFile(path)
            WXShareHelper.shareImage(this, scene, bitmap, "share")
            posterSaved = true
        }
    }

    /**
     * Only the submit presenter is detached here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (submitStrokePresenter.isViewAttached) {
            submitStrokePresenter.detachView()
        }
    }

    /**
     * Closes the screen once the poster has been passed to sharing, so returning from the share
     * target ends the flow.
     */
    override fun onResume() {
        super.onResume()
        if (posterSaved) {
            finish()
        }
    }

    /**
     * Same icon rule as in initView, used after showLines or a line choice has changed the flags.
     */
    private fun refreshCheckIcons() {
        findViewById<ImageView>(R.id.img_check_intercity).setImageResource(
            if (intercityChecked) R.mipmap.icon_check_true else R.mipmap.icon_check_false)
        findViewById<ImageView>(R.id.img_check_flash).setImageResource(
            if (flashChecked) R.mipmap.icon_check_true else R.mipmap.icon_check_false)
    }

    /**
     * The result arrives in showLines.
     */
    fun requestLines(vehicleId: Int) {    //传递车辆id
        if (submitStrokePresenter.isViewAttached) {
            submitStrokePresenter.loadLines(vehicleId)
        }
    }

    //--------------------------------------------------车辆显示-----------------------------------------------------
    @SuppressLint("SetTextI18n")
    override fun showDriverVehicles(dricerveicles: List<DriverVehicleEntity>) {
        // Only create mode picks a vehicle automatically; in edit mode the stored vehicle stays
        // and the list only fills the dialog.
        if (!isEdit) {
            for (dricerveicle in dricerveicles) {
                // Each vehicle with is_default 1 is applied in turn, so if several are marked the
                // last one ends up in the entity, each triggering its own line request.
                if (dricerveicle.is_default == 1) {                                    //车辆为默认  按照下面格式编辑该行程部分
                    findViewById<TextView>(R.id.tv_car).text =
                        dricerveicle.vehicle_number.uppercase(Locale.getDefault())
                    // For car_type 5 the whole price block is hidden and the bargain choice is
                    // shown.
                    if (dricerveicle.car_type == 5) {
                        val view = findViewById<LinearLayout>(R.id.ll_yijia)
                        view.visibility = View.VISIBLE
                        val llPrice = findViewById<LinearLayout>(R.id.layout_price)
                        llPrice.visibility = View.GONE
                    } else {
                        val view = findViewById<LinearLayout>(R.id.layout_price)
                        view.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_yijia).visibility = View.GONE
                        val tvPinPrice = findViewById<TextView>(R.id.tv_pin_price)
                        tvPinPrice.visibility = View.VISIBLE
                        val llPrice = findViewById<LinearLayout>(R.id.ll_顺风车_price)
                        llPrice.visibility = View.GONE
                    }

                    // Clears the shown route and the dialog's old lines before requesting lines
                    // for this vehicle, so a stale route is not shown meanwhile.
                    strokeEntity.vehicle_id = dricerveicle.vehicle_id
                    strokeEntity.car_type = dricerveicle.car_type
                    findViewById<TextView>(R.id.tv_route).text = ""
                    chooseLineDialog.setLines(ArrayList())
                    selectedVehicle = dricerveicle
                    requestLines(strokeEntity.vehicle_id)
                }
            }
        }
        // The dialog gets a mutable copy in both modes.
        chooseCarDialog.setVehicles(dricerveicles.toMutableList())    //展现车辆
    }

    //------------------------------------------------行程弹出框控制----------------------------------------------------------------
    override fun showStrokes(data: List<StrokeEntity>) {

    }

    /**
     * Used as the delete-success callback: the count itself is ignored, and the screen closes
     * after the toast.
     */
    override fun showPageCount(pageCount: Int) {
        ToastUtils2.showShort("删除成功")
        finish()
    }

    /**
     * Picks the line that matches the current trip, fills the entity and form from it, then hands
     * the list to the line dialog. isSet records whether any line matched.
     */
    override fun showLines(data: List<LineInformationEntity>) {
        var isSet = false
        // Every matching line is applied, so when several match, the last one's ids, fare and
        // flags remain.
        for (i in data.indices) {    //对服务端的行程进行遍历
            var add = false
            if (!isEdit) {      //非编辑
                // In create mode a line matches when its fromto_id equals the chosen vehicle's
                // line_id.
                if (this::selectedVehicle.isInitialized && selectedVehicle.line_id == data[i].fromto_id) {    //所选车辆的线路与该线路一致
                    add = true
                }
            }

            // In edit mode a line matches when both from_area_id and to_area_id equal the stored
            // ones; fromto_id is not compared.
            if (add || (isEdit && strokeEntity.from_area_id == data[i].from_area_id && strokeEntity.to_area_id == data[i].to_area_id)) {
                selectedLine = data[i]

                strokeEntity.from_area_id = data[i].from_area_id    //起
                strokeEntity.to_area_id = data[i].to_area_id    //止
                strokeEntity.line_id = data[i].fromto_id
                strokeEntity.from_area_name = data[i].from_city
                strokeEntity.to_area_name = data[i].to_city

                val view = findViewById<TextView>(R.id.tv_route)
                view.text = "${strokeEntity.from_area_name} 一 ${strokeEntity.to_area_name}"
                // As in the line dialog, the last price entry with order_type 1 sets both the
                // shown fare and strokeEntity.price.
                if (data[i].priceInfo != null) {
                    for (priceEntity in data[i].priceInfo!!) {
                        if (priceEntity.order_type == 1) {
                            findViewById<TextView>(R.id.tv_pin_price).text =
                                "¥ ${priceEntity.price}" + "/座"   //设置车费
                            strokeEntity.price = priceEntity.price
                        }
                    }
                }
                // In edit mode an opened service keeps the flag read from business_types; a closed
                // service always clears it.
                if (data[i].opened_travel == 1) {
                    findViewById<LinearLayout>(R.id.layout_check_intercity).visibility =
                        View.VISIBLE
                    if (!isEdit) {
                        intercityChecked = true
                    }
                } else {
                    findViewById<LinearLayout>(R.id.layout_check_intercity).visibility = View.GONE
                    intercityChecked = false
                }
                if (data[i].opened_delivery == 1) {
                    findViewById<LinearLayout>(R.id.layout_check_flash).visibility = View.VISIBLE
                    if (!isEdit) {
                        flashChecked = true
                    }
                } else {
                    findViewById<LinearLayout>(R.id.layout_check_flash).visibility = View.GONE
                    flashChecked = false
                }
                isSet = true
            }
        }
        // With no match the first line is taken; this branch does not read priceInfo, so price
        // keeps its earlier value. An empty list leaves the route and flags untouched.
        if (!isSet && data.isNotEmpty()) {   //没有选择的话就选第一个
            selectedLine = data[0]
            strokeEntity.from_area_id = selectedLine.from_area_id    //起
            strokeEntity.to_area_id = selectedLine.to_area_id    //止
            strokeEntity.line_id = selectedLine.fromto_id
            strokeEntity.from_area_name = selectedLine.from_city
            strokeEntity.to_area_name = selectedLine.to_city
            val view = findViewById<TextView>(R.id.tv_route)
            view.text = "${strokeEntity.from_area_name} 一 ${strokeEntity.to_area_name}"

            if (selectedLine.opened_travel == 1) {
                findViewById<LinearLayout>(R.id.layout_check_intercity).visibility = View.VISIBLE
                if (!isEdit) {
                    intercityChecked = true
                }
            } else {
                findViewById<LinearLayout>(R.id.layout_check_intercity).visibility = View.GONE
                intercityChecked = false
            }
            if (selectedLine.opened_delivery == 1) {
                findViewById<LinearLayout>(R.id.layout_check_flash).visibility = View.VISIBLE
                if (!isEdit) {
                    flashChecked = true
                }
            } else {
                findViewById<LinearLayout>(R.id.layout_check_flash).visibility = View.GONE
                flashChecked = false
            }
        }
        // Covers both the matched and the fallback line: delivery opened with travel at 0 shows
        // the fixed fare label in place of a price.
        if (this::selectedLine.isInitialized && selectedLine.opened_delivery == 1) {
            if (selectedLine.opened_travel == 0) {
                val tvPinPrice = findViewById<TextView>(R.id.tv_pin_price)
                tvPinPrice.text = "自动获取"
            }
        }
        // Icons update after the flags settle, then the dialog gets a mutable copy of the whole
        // list, not only the chosen line.
        refreshCheckIcons()
        chooseLineDialog.setLines(data.toMutableList())
    }
}
