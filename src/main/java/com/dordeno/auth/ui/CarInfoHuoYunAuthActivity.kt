/*
 * A form screen for vehicle certification. The presenter loads the option lists and saved values
 * into the fields, and the user then fills or corrects them by hand, through picker dialogs, or by
 * photos. Each photo is taken by the camera screen into one shared file, compressed in place and
 * uploaded under the current photoType, and the recognition results are written back into the
 * fields. Both the submit button and leaving the screen copy the form into carAuthInfo through
 * saveFormData. submitMode comes from the intent and decides whether fields are locked and how
 * back navigation behaves. initView must run first, because it creates the presenter and the title
 * views that initData and initListener use.
 */
package com.dordeno.auth.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.dordeno.auth.R
import com.dordeno.auth.dialog.AuthExampleDialog
import com.dordeno.auth.dialog.CarHuoYunChooseDialog
import com.dordeno.auth.dialog.CarTypeDialog
import com.dordeno.auth.dialog.DateTimePickerDialog
import com.dordeno.auth.entity.AuthBackEntity
import com.dordeno.auth.entity.CarAuthInfoEntity
import com.dordeno.auth.entity.CarPersonsEntity
import com.dordeno.auth.entity.CityVehicleNumberEntity
import com.dordeno.auth.entity.ImageDataEntity
import com.dordeno.auth.presenter.CarAuthPresenter
import com.dordeno.auth.view.CarAuthView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.model.EmptyHolder
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.ImageCompressor
import com.dordeno.base_library.util.KeyboardUtil
import com.dordeno.base_library.util.PermissionRequester
import com.gamerole.orcameralib.CameraActivity
import kotlinx.android.synthetic.main.activity_car_info_huoyun_auth.*

import java.io.File
import java.util.ArrayList
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 车辆认证
 */
@Route(path = "/auth/CarInfoHuoYunAuthActivity")
class CarInfoHuoYunAuthActivity : BaseActivity(), CarAuthView {

    //P层
    private lateinit var presenter: CarAuthPresenter

    /**
     * Rebuilt on every onActivityResult call, so no helper is kept between results.
     */
    private var permissionHelper: PermissionRequester? = null

    /**
     * Both codes are handled the same way in onActivityResult. The camera is launched with
     * REQ_CAMERA_PHOTO only.
     */
    private val REQ_CAMERA_PHOTO = 1000
    private val REQ_PHOTO_CAMERA = 1001

    /**
     * Values that submitMode is compared against. authed locks the form, and fetchForOrderDetail
     * makes back navigation ask for confirmation before saving.
     */
    private val needAuth = 0
    private val authed = 1
    private val authing = 2
    private val authFailed = -1
    private val fetchForOrderDetail = 10


    /**
     * Set by each picture row just before showPhotoSourceOrCamera. It chooses between showing the
     * example dialog and opening the camera directly, and it is passed to uploadImage so the
     * upload is tagged with the picture it belongs to.
     */
    private var photoType = 0
    /**
     * One fixed path reused for every capture, so each photo overwrites the previous one. It must
     * be created in initData before any camera launch or upload reads it.
     */
    lateinit var file: File

    private lateinit var ibArrow: ImageButton
    private lateinit var tvTitle: TextView
    /**
     * Kept in a field so that the buttons in the custom picker layout can call returnData and
     * dismiss on the picker after it is built. It is null until the first call to showAreaPicker.
     */
    private var pickerView: OptionsPickerView<*>? = null
    private var carTypePicker: CarTypeDialog? = null

    //能源类型 plate_color_id(车牌颜色)  energy_type_format(能源类型) vehicle_length (车长度)
    private var energyTypePicker: CarHuoYunChooseDialog? = null
    private var plateColorPicker: CarHuoYunChooseDialog? = null
    private var lengthPicker: CarHuoYunChooseDialog? = null


    /**
     * Defaults to 1 (authed) when the intent carries no "submit" extra, so such a launch opens
     * with the form locked.
     */
    private var submitMode: Int = 1

    /**
     * Sent with every submitAuth call.
     */
    private var identity: Int = 1

    /**
     * First level of the plate area picker. carNumberGroupList holds the second level with
     * matching indexes: group i is the code list of entry i.
     */
    private var carNumberList: List<CarAuthInfoEntity.VehicleNumberBean> = ArrayList()

    private var carNumberGroupList: MutableList<List<CarAuthInfoEntity.VehicleNumberBean>> = ArrayList()

    /**
     * Filled by showCarAuthDetail. In showCarAuthInfo, each non-empty field here takes priority
     * over the server value, so the detail only wins if it arrives before showCarAuthInfo.
     */
    private var cachedAuthInfo = CarAuthInfoEntity()
    private var vehicleTypeOptions: List<CarAuthInfoEntity.OptionBean> = ArrayList()
    private var plateColorOptions: List<CarAuthInfoEntity.OptionBean> = ArrayList()
    private var energyTypeOptions: List<CarAuthInfoEntity.OptionBean> = ArrayList()
    private var lengthOptions: List<CarAuthInfoEntity.OptionBean> = ArrayList()

    /**
     * Ids of the dialog choices, kept apart from the names shown on screen. saveFormData copies
     * both the ids and the names into carAuthInfo.
     */
    private var vehicleTypeIds: String = ""
    private var energyTypeId: String = ""
    private var plateColorId: String = ""
    private var vehicleLengthId: String = ""
    private var vehicleId: String = ""

    /**
     * The same instance is refilled by saveFormData and then sent by submitAuth, so a submit sends
     * whatever the last save wrote.
     */
    private var carAuthInfo = CarAuthInfoEntity()

    /**
     * Used for the needAuth and authing modes.
     */
    private fun showSubmitButton() {
        btn_car_info_next.visibility = View.VISIBLE
        btn_car_info_next.text = resources.getString(R.string.auth_submit)
    }

    private fun showSubmitButtonOnly() {
        btn_car_info_next.visibility = View.VISIBLE
        btn_car_info_next.text = resources.getString(R.string.auth_submit)
    }

    /**
     * Used for authed mode. It disables the picture, plate area and date rows, makes the plate and
     * VIN inputs non-editable, and hides the submit button.
     */
    private fun lockFieldsForReview() {
        cp_choose_driving_license.isEnabled = false
        cp_choose_driving_license_dup.isEnabled = false
        cp_choose_car_pic.isEnabled = false
        cp_choose_huoyun_daolu.isEnabled = false
        ll_choose_car_num.isEnabled = false
        makeNonEditable(et_car_num)
        makeNonEditable(edit_car_device_code)
        rl_reg_time.isEnabled = false
        rl_get_card_time.isEnabled = false
        btn_car_info_next.visibility = View.GONE
        btn_car_info_next.text = resources.getString(R.string.auth_submit)
    }

    /**
     * Stays true until the user confirms the exit dialog once. After that, the re-entrant
     * onBackPressed call skips the dialog.
     */
    private var needsSaveConfirm = true


    /**
     * The file lives in the directory returned by makeDir("carInfo") and always has the same name.
     */
    private fun createPhotoFile() {
        val saveDir = makeDir("carInfo")
        file = File(saveDir, "carInfo.jpg")
    }

    private fun showSubmitButtonVisible() {
        btn_car_info_next.visibility = View.VISIBLE
        btn_car_info_next.text = resources.getString(R.string.auth_submit)
    }


    /**
     * Copies every field, chosen id and picture URL into carAuthInfo, then passes it to the
     * presenter to save. It does nothing if the view is detached.
     */
    private fun saveFormData() {
        if (!presenter.isViewAttached()) {
            return
        }
        carAuthInfo.vehicle_id = vehicleId
        carAuthInfo.driving_license_pic_1 = cp_choose_driving_license.imaPicUrl
        carAuthInfo.driving_license_pic_2 = cp_choose_driving_license_dup.imaPicUrl
        carAuthInfo.vehicle_side_pic = cp_choose_car_pic.imaPicUrl
        carAuthInfo.road_transport_certificate_pic_format = cp_choose_huoyun_daolu.imaPicUrl
        // The plate is stored as the area prefix followed by the typed part. For example, "京A" and
        // "12345" become "京A12345".
        carAuthInfo.vehicle_number = "${tv_car_num_area.text}${et_car_num.text}"
        carAuthInfo.vehicle_VIN = edit_car_device_code.text.toString()
        carAuthInfo.vehicle_reg_date = tv_reg_time.text.toString()
        carAuthInfo.vehicle_issue_date = tv_get_card_time.text.toString()
        carAuthInfo.vehicle_onwer = edit_car_device_people.text.toString()
        carAuthInfo.use_character = edit_car_shiyong_xingzhi.text.toString()
        carAuthInfo.vehicle_type_format = tv_car_type.text.toString()
        carAuthInfo.vehicle_type_ids = vehicleTypeIds
        carAuthInfo.energy_type_format = tv_car_nengyuan_type.text.toString()
        carAuthInfo.energy_type_id = energyTypeId
        carAuthInfo.plate_color_format = tv_car_pai_color.text.toString()
        carAuthInfo.plate_color_id = plateColorId
        carAuthInfo.vehicle_issue_organizations = edit_fazheng_jiguan.text.toString()
        carAuthInfo.vehicle_tonnage = tv_zaizhong.text.toString()
        carAuthInfo.vehicle_gross_mass = tv_zongzhong.text.toString()
        carAuthInfo.road_transport_certificate_number = tv_daoluyunshu_num.text.toString()
        carAuthInfo.vehicle_length_format = tv_car_length.text.toString()
        carAuthInfo.vehicle_length_id = vehicleLengthId
        presenter.saveCarAuthInfo(carAuthInfo)
    }

    /**
     * Only focus is removed, so the keyboard cannot open on the field. The text stays visible and
     * the view stays enabled.
     */
    private fun makeNonEditable(et: EditText) {
        et.isFocusable = false
        et.isFocusableInTouchMode = false
    }

    /**
     * Builds a new two-level picker on each call. Confirming writes the name of the first-level
     * entry followed by the name of its second-level entry into tv_car_num_area.
     */
    private fun showAreaPicker() {
        val pvCustomLunar = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, options2, _, _ ->
                    //返回的分别是三个级别的选中位置
                    tv_car_num_area.text =
                            carNumberList[options1].getPickerViewText() + carNumberGroupList[options1][options2].getPickerViewText()
                }).setLayoutRes(R.layout.pickerview_custom_lunar) { v ->
            val tvFinish: TextView = v.findViewById(R.id.tv_finish)
            val tvCancel: TextView = v.findViewById(R.id.tv_cancel)
            val tvTitle: TextView = v.findViewById(R.id.tv_title)
            val tvSubmit: TextView = v.findViewById(R.id.tv_ok)
            tvTitle.text = "请选择"
            tvSubmit.text = "确认"

            // The finish button is hidden. Its handler does the same as the submit button.
            tvFinish.visibility = View.INVISIBLE

            // returnData fires the OnOptionsSelectListener above with the current positions, and
            // only then is the picker dismissed.
            tvFinish.setOnClickListener { v1->
                pickerView?.returnData()
                pickerView?.dismiss()
            }

            tvSubmit.setOnClickListener {
                pickerView?.returnData()
                pickerView?.dismiss()
            }

            tvCancel.setOnClickListener { _ ->
                pickerView?.dismiss()
            }
            // Consumes taps on the title so they do nothing.
            tvTitle.setOnClickListener(NoOpClickListener)
        }.setBgColor(resources.getColor(R.color.colorWhite))
                .setContentTextSize(16)
                .setDividerColor(resources.getColor(R.color.color_tran))
                .setTextColorCenter(resources.getColor(R.color.color_fe6500))
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .isDialog(true)
                .build<CarAuthInfoEntity.VehicleNumberBean>()


        pickerView = pvCustomLunar
        // Both lists are empty until showCarAuthInfo has filled them, so the picker has nothing to
        // show before the server data arrives.
        pvCustomLunar?.setPicker(carNumberList, carNumberGroupList)
        pickerView?.show()
    }



    /**
     * Sends carAuthInfo as it stands, so saveFormData has to run first; the submit button does
     * this.
     */
    private fun submitAuth() {
        if (!presenter.isViewAttached()) {
            return
        }
        presenter.submitDriverAuth(carAuthInfo, identity, submitMode)
    }

    /**
     * Uploads the shared file tagged with the current photoType.
     */
    private fun uploadPhoto() {
        if (!presenter.isViewAttached()) {
            return
        }
        presenter.uploadImage(file, photoType)
    }

    /**
     * Types below 9 first show an example dialog, and the camera opens only on its callback. Types
     * 9 and above open the camera straight away. For example, type 7 shows the dialog and then
     * opens the camera with contentType "bankCard", while type 15 opens the camera at once with
     * "general".
     */
    private fun showPhotoSourceOrCamera() {

        if (photoType < 9) {       // 行驶证正页、副页：先弹出示例，确认后再拍照
            val exampleDialog = AuthExampleDialog(this, photoType)
            exampleDialog.setListener(object : ClickListener {
                override fun setOnClickListener(str: String) {
                    // Only a callback string equal to the current photoType opens the camera. Any
                    // other string just leaves the dialog's result unused.
                    if (str == getPhotoType().toString()) {
                        var intent = Intent(this@CarInfoHuoYunAuthActivity, CameraActivity::class.java)
                        intent.putExtra(
                                "outputFilePath",
                                file.absolutePath
                        )
                        // Types 7 and 8 get the same content type. Other types below 9 get no
                        // contentType extra.
                        when (getPhotoType()) {
                            7 -> {
                                intent.putExtra(
                                        "contentType",
                                        "bankCard"
                                )
                            }
                            8 -> {
                                intent.putExtra(
                                        "contentType",
                                        "bankCard"
                                )
                            }
                        }

                        // The camera writes to the file path given above, and the result is
                        // handled in onActivityResult.
                        startActivityForResult(intent, REQ_CAMERA_PHOTO)
                    }
                }
            })
            exampleDialog.show()
        } else {        // 其余类型直接打开相机拍照
            var intent = Intent(this, CameraActivity::class.java)
            intent.putExtra(
                    "outputFilePath",
                    file.absolutePath
            )
            // Types 9, 12, 13 and 15 all get "general". Any other type opens the camera without a
            // contentType extra.
            when (photoType) {
                9 -> {
                    intent.putExtra(
                            "contentType",
                            "general"
                    )
                }
                15 -> {
                    intent.putExtra(
                            "contentType",
                            "general"
                    )
                }
                12 -> {
                    intent.putExtra(
                            "contentType",
                            "general"
                    )
                }
                13 -> {
                    intent.putExtra(
                            "contentType",
                            "general"
                    )
                }
            }
            startActivityForResult(intent, REQ_CAMERA_PHOTO)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_info_huoyun_auth
    }

    /**
     * The photo file is created before loading, so any later camera launch has a path.
     */
    override fun initData() {
        createPhotoFile()
        if (presenter.isViewAttached()) {
            presenter.loadCarAuthInfo()
        }
    }

    /**
     * Each picture row sets its photoType before starting the camera flow. Each dialog row builds
     * a fresh dialog from the current option list.
     */
    override fun initListener() {
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })

        cp_choose_driving_license.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                setPhotoType(7)
                showPhotoSourceOrCamera()
            }
        })

        cp_choose_driving_license_dup.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                setPhotoType(8)
                showPhotoSourceOrCamera()
            }
        })

        cp_choose_car_pic.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                setPhotoType(9)
                showPhotoSourceOrCamera()
            }
        })

        cp_choose_huoyun_daolu.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                setPhotoType(15)
                showPhotoSourceOrCamera()
            }
        })

        ll_choose_car_num.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Hides the keyboard so it does not cover the picker dialog.
                KeyboardUtil.hideSoftInput(this@CarInfoHuoYunAuthActivity)
                showAreaPicker()
            }
        })

        // Only dates up to the present and within a 50-year range are offered. The chosen string
        // goes straight into tv_reg_time, and saveFormData reads it back from there.
        rl_reg_time.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                val dateTimePickerDialog = DateTimePickerDialog(this@CarInfoHuoYunAuthActivity)
                dateTimePickerDialog.setChooseType(DateTimePickerDialog.RangeMode.BEFORE)
                dateTimePickerDialog.setYearRange(50)
                dateTimePickerDialog.setListener(object : DateTimePickerDialog.OnDateSelectListener {
                    override fun onDateSelected(date: String) {
                        tv_reg_time.text = date
                    }

                    override fun onCancel() {}
                })
                dateTimePickerDialog.show()
            }
        })

        rl_get_card_time.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                val dateTimePickerDialog = DateTimePickerDialog(this@CarInfoHuoYunAuthActivity)
                dateTimePickerDialog.setChooseType(DateTimePickerDialog.RangeMode.BEFORE)
                dateTimePickerDialog.setYearRange(50)
                dateTimePickerDialog.setListener(object : DateTimePickerDialog.OnDateSelectListener {
                    override fun onDateSelected(date: String) {
                        tv_get_card_time.text = date
                    }

                    override fun onCancel() {}
                })
                dateTimePickerDialog.show()
            }
        })


        // saveFormData must run before submitAuth, or the submit would send stale values.
        btn_car_info_next.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                saveFormData()
                submitAuth()
            }
        })


        et_car_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

            // The listener is removed before setText, because setText would fire afterTextChanged
            // again and loop forever. The cursor is then moved to the end. For example, typing
            // "ab12" leaves "AB12" with the cursor at position 4.
            override fun afterTextChanged(s: Editable?) {
                et_car_num.removeTextChangedListener(this)
                et_car_num.setText(s.toString().uppercase(Locale.getDefault()))
                et_car_num.setSelection(s.toString().length)
                et_car_num.addTextChangedListener(this)

            }
        })

        // The ids and the names come back through separate callbacks and are stored separately. A
        // null id throws because of the !!.
        rl_choose_car_type.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                carTypePicker = CarTypeDialog(this@CarInfoHuoYunAuthActivity, vehicleTypeOptions)
                carTypePicker!!.show()
                carTypePicker!!.setListener(object : CarTypeDialog.CarTypeListener {
                    override fun onIdSelected(ids: String?) {
                        vehicleTypeIds = ids!!
                    }

                    override fun onNameSelected(names: String?) {
                        tv_car_type.text = names
                    }
                })
            }
        })

        rl_choose_car_nengyuan_type.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                energyTypePicker = CarHuoYunChooseDialog(this@CarInfoHuoYunAuthActivity, energyTypeOptions,1)
                energyTypePicker!!.show()
                energyTypePicker!!.setListener(object : CarHuoYunChooseDialog.HuoYunChooseListener {
                    override fun onIdSelected(ids: String?) {
                        energyTypeId = ids!!
                    }

                    override fun onNameSelected(names: String?) {
                        tv_car_nengyuan_type.text = names
                    }
                })
            }
        })

        rl_choose_car_pai_color.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                plateColorPicker = CarHuoYunChooseDialog(this@CarInfoHuoYunAuthActivity, plateColorOptions,2)
                plateColorPicker!!.show()
                plateColorPicker!!.setListener(object : CarHuoYunChooseDialog.HuoYunChooseListener {
                    override fun onIdSelected(ids: String?) {
                        plateColorId = ids!!
                    }

                    override fun onNameSelected(names: String?) {
                        tv_car_pai_color.text = names
                    }
                })
            }
        })

        rl_car_length.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                lengthPicker = CarHuoYunChooseDialog(this@CarInfoHuoYunAuthActivity, lengthOptions,3)
                lengthPicker!!.show()
                lengthPicker!!.setListener(object : CarHuoYunChooseDialog.HuoYunChooseListener {
                    override fun onIdSelected(ids: String?) {
                        vehicleLengthId = ids!!
                    }

                    override fun onNameSelected(names: String?) {
                        tv_car_length.text = names
                    }
                })
            }
        })


    }

    /**
     * The presenter is attached first, because every later presenter call checks isViewAttached. A
     * submitMode outside the listed values leaves the button as the layout defines it.
     */
    override fun initView() {
        presenter = CarAuthPresenter(this)
        presenter.attachView(this)

        ibArrow = findViewById(R.id.ib_arrow)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = "车辆认证"

        submitMode = intent.getIntExtra("submit", 1)
        identity = intent.getIntExtra("identity", 1)
        // Whatever the intent held, identity ends up as 3, and that is the value submitAuth sends.
        identity = 3
        when (submitMode) {
            authed -> {
                lockFieldsForReview()
            }

            needAuth, authing -> {
                showSubmitButton()
            }
            authFailed -> {
                showSubmitButtonVisible()
            }
            fetchForOrderDetail -> {
                showSubmitButtonOnly()
            }
        }

    }

    /**
     * Returns null until showAreaPicker has run once.
     */
    fun getPickerView():OptionsPickerView<*>?{
        return pickerView
    }

    fun getPhotoType():Int{
        return photoType
    }

    /**
     * Resets the presenter, opens the success screen with days set to 2, and sets the application
     * identity to "-1". This screen itself closes only when onEvent receives an EmptyHolder.
     */
    override fun showAuthBack(authBack: AuthBackEntity) {
        if (presenter.isViewAttached()) {
            presenter.init()
        }
        var intent = Intent(this, SubmitSuccessActivity::class.java)
        intent.putExtra("days",2)
        startActivity(intent)
        BaseApplication.instance!!.identity = "-1"
    }

    /**
     * Shows the returned URL on the road transport picture row.
     */
    override fun showBrandError(url: String) {
        cp_choose_huoyun_daolu.imaPicUrl = url
    }

    /**
     * Writes the returned string into the registration date.
     */
    override fun showOwnerError(vehicleDate: String) {
        tv_reg_time.setText(vehicleDate)
    }

    fun setPhotoType(photoType: Int) {
        this.photoType = photoType
    }

    /**
     * Maps option_1 to plate colour, option_2 to energy type, option_3 to vehicle type and
     * option_4 to length. A null list throws. For each field, a non-empty cached value wins,
     * otherwise the server value is used. For example, a cached owner of "" with a server owner of
     * "X" shows "X".
     */
    override fun showCarAuthInfo(serverAuthInfo: CarAuthInfoEntity) {
        plateColorOptions = serverAuthInfo.option_1!!
        energyTypeOptions = serverAuthInfo.option_2!!
        vehicleTypeOptions = serverAuthInfo.option_3!!
        lengthOptions = serverAuthInfo.option_4!!
        vehicleId = serverAuthInfo.vehicle_id
        // The plate area picker stays disabled only in authed mode.
        ll_choose_car_num.isEnabled = submitMode != authed
        carNumberList = serverAuthInfo.vehicle_number_list!!
        // Appends one group per area so the two picker levels stay index-aligned. The cast
        // requires each code list to be a MutableList at runtime.
        for (i in carNumberList.indices) {
            carNumberGroupList.add(carNumberList[i].code as MutableList<CarAuthInfoEntity.VehicleNumberBean>)
        }

        //车辆所有人
        if (cachedAuthInfo.vehicle_onwer.isNotEmpty()) {
            edit_car_device_people.setText(cachedAuthInfo.vehicle_onwer)
        } else {
            edit_car_device_people.setText(serverAuthInfo.vehicle_onwer)
        }

        //使用性质
        if (cachedAuthInfo.use_character.isNotEmpty()) {
            edit_car_shiyong_xingzhi.setText(cachedAuthInfo.use_character)
        } else {
            edit_car_shiyong_xingzhi.setText(serverAuthInfo.use_character)
        }

        //车辆类型
        if (cachedAuthInfo.vehicle_type_format.isNotEmpty()) {
            tv_car_type.setText(cachedAuthInfo.vehicle_type_format)
        } else {
            tv_car_type.setText(serverAuthInfo.vehicle_type_format)
        }

        //车辆类型id
        if (cachedAuthInfo.vehicle_type_ids.isNotEmpty()) {
            vehicleTypeIds = cachedAuthInfo.vehicle_type_ids
        } else {
            vehicleTypeIds = serverAuthInfo.vehicle_type_ids
        }

        //能源类型
        if (cachedAuthInfo.energy_type_format.isNotEmpty()) {
            tv_car_nengyuan_type.setText(cachedAuthInfo.energy_type_format)
        } else {
            tv_car_nengyuan_type.setText(serverAuthInfo.energy_type_format)
        }

        //能源类型id
        if (cachedAuthInfo.energy_type_id.isNotEmpty()) {
            energyTypeId = cachedAuthInfo.energy_type_id
        } else {
            energyTypeId = serverAuthInfo.energy_type_id
        }
        //车牌颜色
        if (cachedAuthInfo.plate_color_format.isNotEmpty()) {
            tv_car_pai_color.setText(cachedAuthInfo.plate_color_format)
        } else {
            tv_car_pai_color.setText(serverAuthInfo.plate_color_format)
        }

        //车牌颜色id
        if (cachedAuthInfo.plate_color_id.isNotEmpty()) {
            plateColorId = cachedAuthInfo.plate_color_id
        } else {
            plateColorId = serverAuthInfo.plate_color_id
        }

        //发证机关
        if (cachedAuthInfo.vehicle_issue_organizations.isNotEmpty()) {
            edit_fazheng_jiguan.setText(cachedAuthInfo.vehicle_issue_organizations)
        } else {
            edit_fazheng_jiguan.setText(serverAuthInfo.vehicle_issue_organizations)
        }

        //载重
        if (cachedAuthInfo.vehicle_tonnage.isNotEmpty()) {
            tv_zaizhong.setText(cachedAuthInfo.vehicle_tonnage)
        } else {
            tv_zaizhong.setText(serverAuthInfo.vehicle_tonnage)
        }

        //总重
        if (cachedAuthInfo.vehicle_gross_mass.isNotEmpty()) {
            tv_zongzhong.setText(cachedAuthInfo.vehicle_gross_mass)
        } else {
            tv_zongzhong.setText(serverAuthInfo.vehicle_gross_mass)
        }

        //道路运输证号
        if (cachedAuthInfo.road_transport_certificate_number.isNotEmpty()) {
            tv_daoluyunshu_num.setText(cachedAuthInfo.road_transport_certificate_number)
        } else {
            tv_daoluyunshu_num.setText(serverAuthInfo.road_transport_certificate_number)
        }

        //车长
        if (cachedAuthInfo.vehicle_length_format.isNotEmpty()) {
            tv_car_length.setText(cachedAuthInfo.vehicle_length_format)
        } else {
            tv_car_length.setText(serverAuthInfo.vehicle_length_format)
        }

        //车长id
        if (cachedAuthInfo.vehicle_length_id.isNotEmpty()) {
            vehicleLengthId = cachedAuthInfo.vehicle_length_id
        } else {
            vehicleLengthId = serverAuthInfo.vehicle_length_id
        }


    }

    /**
     * Shows the returned URL on the second driving license picture row.
     */
    override fun showEngineError(imgUrl: String) {
        cp_choose_driving_license_dup.imaPicUrl = imgUrl
    }

    /**
     * Shows the returned URL on the vehicle picture row.
     */
    override fun showPhoneError(imgUrl: String) {
        cp_choose_car_pic.imaPicUrl = imgUrl
    }

    override fun showLicenseError(engineNum: String) {

    }


    /**
     * The recognised plate is split after its first two characters, only when it is longer than 2.
     * For example, "京A12345" becomes the area "京A" and the body "12345". Other recognised values
     * overwrite their fields only when they are non-empty.
     */
    override fun showImageData(imgData: ImageDataEntity) {
        if (imgData.vehicle_number.isNotEmpty() && imgData.vehicle_number.length > 2) {
            tv_car_num_area.text = TextUtils.substring(imgData.vehicle_number, 0, 2)
            et_car_num.setText(
                TextUtils.substring(
                    imgData.vehicle_number,
                    2,
                    imgData.vehicle_number.length
                )
            )
        }

        if (imgData.owner_name.isNotEmpty()) {
            edit_car_device_people.setText(imgData.owner_name)
        }

        if (imgData.vehicle_VIN.isNotEmpty()) {
            edit_car_device_code.setText(imgData.vehicle_VIN)
        }
        if (imgData.engine_number.isNotEmpty()) {
        }
        if (imgData.vehicle_reg_date.isNotEmpty()) {
            tv_reg_time.text = imgData.vehicle_reg_date
        }
        if (imgData.vehicle_issue_date.isNotEmpty()) {
            tv_get_card_time.text = imgData.vehicle_issue_date
        }
    }

    /**
     * Uses the same two-character split as showImageData. A string of 2 characters or fewer is
     * ignored.
     */
    override fun showImageError(carNum: String) {
        if (carNum.isNotEmpty() && carNum.length > 2) {
            tv_car_num_area.text = TextUtils.substring(carNum, 0, 2)
            et_car_num.setText(
                TextUtils.substring(
                    carNum,
                    2,
                    carNum.length
                )
            )
        }


    }

    override fun showVinError(imgUrl: String) {
    }

    override fun showCarError(imgUrl: String) {
    }

    /**
     * Writes the returned string into the VIN input.
     */
    override fun showAddressError(vehicleVIN: String) {
        edit_car_device_code.setText(vehicleVIN)
    }

    override fun showCarPersons(carPersons: List<CarPersonsEntity>) {
    }

    /**
     * Writes the returned string into the issue date.
     */
    override fun showDateError(vehicleIssueDate: String) {
        tv_get_card_time.setText(vehicleIssueDate)
    }

    @SuppressLint("SetTextI18n")
    override fun showNameError(totalPassenger: String) {
    }

    /**
     * Only stored here. It takes effect in the next showCarAuthInfo call.
     */
    override fun showCarAuthDetail(authDetail: CarAuthInfoEntity) {
        cachedAuthInfo = authDetail
    }

    override fun showPlateError(vehicleColor: String) {
    }

    override fun showVehicleNumbers(list: List<CityVehicleNumberEntity>) {
    }

    /**
     * Shows the returned URL on the first driving license picture row and reveals rl_car_info.
     */
    override fun showIdError(imgUrl: String) {
        cp_choose_driving_license.imaPicUrl = imgUrl
        rl_car_info.visibility = View.VISIBLE
    }


    @SuppressLint("SetTextI18n")
    override fun showFieldError(vehicleBrand: String, vehicleVersion: String) {

    }

    /**
     * Every result is first forwarded to a new permission helper. For a camera result with
     * RESULT_OK, the file is compressed onto its own path and uploaded if it still exists.
     * Cancelled captures do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.CAMERA)
        permissionHelper = PermissionRequester(this, *permissions)
        permissionHelper!!.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_CAMERA_PHOTO, REQ_PHOTO_CAMERA -> {
                if (resultCode == Activity.RESULT_OK) {
                    val compressor = ImageCompressor(file.absolutePath)
                    compressor.compressToFile(file.absolutePath)
                    if (file.exists()) {
                        uploadPhoto()
                    }
                }
            }
        }
    }

    /**
     * Outside fetchForOrderDetail, the form is saved silently and the screen closes. In that mode,
     * the first press shows a dialog. Choosing "ok" saves, clears needsSaveConfirm and calls
     * onBackPressed again, which then closes the screen. Any other choice keeps the screen open.
     */
    override fun onBackPressed() {
        if (submitMode != fetchForOrderDetail) {
            if (presenter.isViewAttached()) {
                saveFormData()
            }
            super.onBackPressed()
            return
        }
        if (needsSaveConfirm) {
            val dialog = CommonTipWithLineDialog(
                this,
                "确定要退出吗？",
                "确定并保存",
                "取消"
            )
            dialog.setListener(object : ClickListener {
                override fun setOnClickListener(str: String) {
                    if (str == "ok") {
                        if (presenter.isViewAttached()) {
                            saveFormData()
                        }
                        needsSaveConfirm = false
                        onBackPressed()
                    }
                }
            })
            dialog.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * After detaching, the isViewAttached checks turn any late presenter call into a no-op.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Receiving any EmptyHolder on the main thread closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyHolder) {
        finish()
    }
}
