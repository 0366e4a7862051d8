/*
 * Runs the vehicle-information step of an authentication flow. It lets the user photograph
 * documents, pick a plate prefix, brand, colour, seat count and dates, and then submit all of it
 * through CarAuthPresenter2. initView creates the presenter and seat dialog, and it must run
 * before initListener and initData, which use them. Data flows both ways. Presenter callbacks fill
 * the form from cached or recognised data, and collectCarInfo reads the form back into one reused
 * CarAuthInfoEntity, saving it locally before submitting or leaving. Brand and colour picks return
 * through EventBus subscriptions, not activity results.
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
import com.dordeno.auth.R
import com.dordeno.auth.dialog.AuthExampleDialog
import com.dordeno.auth.dialog.CarNumberDialog
import com.dordeno.auth.dialog.CarSeatDialog
import com.dordeno.auth.dialog.DateTimePickerDialog
import com.dordeno.auth.presenter.CarAuthPresenter2
import com.dordeno.auth.entity.AuthBackEntity
import com.dordeno.auth.entity.CarAuthInfoEntity
import com.dordeno.auth.entity.CarPersonsEntity
import com.dordeno.auth.entity.CityVehicleNumberEntity
import com.dordeno.auth.entity.ImageDataEntity
import com.dordeno.auth.view.CarAuthView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.model.EmptyHolder
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.ImageCompressor
import com.dordeno.base_library.util.PermissionRequester
import com.dordeno.base_library.widget.ChoosePicWithIdentityView
import com.gamerole.orcameralib.CameraActivity
import app.auth.form.AuthFormState
import kotlinx.android.synthetic.main.activity_car_info_auth.*

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/auth/CarInfoAuthActivity")
class CarInfoAuthActivity : BaseActivity(), CarAuthView {

    /**
     * Brand and version chosen by the user or restored by the presenter. They are kept apart from
     * the displayed "brand · version" text so collectCarInfo can send them separately.
     */
    private var vehicleBrand = ""
    private var vehicleVersion = ""
    /**
     * Stays null until showVehicleNumbers delivers the list. While it is null, the plate-prefix
     * picker ignores clicks and restored plates cannot be matched.
     */
    private var cityVehicleNumbers: List<CityVehicleNumberEntity>? = null
    /**
     * Becomes true only in showCarPersons. Until then, tapping the seat row asks the presenter to
     * load the list again instead of opening the dialog.
     */
    private var carPersonsLoaded: Boolean = false

    /**
     * Read from the "submit" extra in initView. It chooses the layout mode, which presenter submit
     * call is used, and the back-button behaviour. The default of 1 gives a read-only screen.
     */
    private var submitType = 1
    private var identityType = 1
    /**
     * Set by each photo click handler before the camera opens. The later upload in
     * onActivityResult reads it, so it must not change while the camera is open.
     */
    var picType = 0
    /**
     * Only used when submitType is 10. It is cleared after the user confirms saving, so the second
     * onBackPressed call really leaves.
     */
    private var needSaveOnExit = true

    /**
     * Reused for every save and submit, and overwritten field by field in collectCarInfo.
     */
    private val carAuthInfo = CarAuthInfoEntity()

    /**
     * Every photo is written to and uploaded from this one file, so each capture replaces the
     * previous one.
     */
    lateinit var imageFile: File

    private lateinit var titleView: TextView
    private lateinit var backArrowButton: ImageButton
    private lateinit var presenter: CarAuthPresenter2
    var carPersonsAdapter: CarSeatDialog? = null
        private set
    private lateinit var permissionHelper: PermissionRequester

    override fun getLayoutId(): Int {
        return R.layout.activity_car_info_auth
    }

    /**
     * 接收车辆品牌型号和颜色的选择结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerEventBus(carResult: AuthFormState) {
        // Name and phone from the event are used as brand and version. Both must be non-empty, or
        // the current brand text is kept. For example, "X" and "Y" display as "X · Y".
        if (carResult.name.isNotEmpty() && carResult.phone.isNotEmpty()) {
            val stringBuffer = StringBuffer().append(carResult.name)
                .append(" · ${carResult.phone}")
            tv_car_brand.text = stringBuffer.toString()
            vehicleBrand = carResult.name
            vehicleVersion = carResult.phone
        }
        // The idNumber of the event is shown as the vehicle colour, and collectCarInfo later reads
        // it from that view.
        if (carResult.idNumber.isNotEmpty()) {
            tv_car_color.text = carResult.idNumber
        }
    }

    override fun initData() {
        // 初始化camera file
        initImageFile()

        // The vehicle-number list is requested here. Its callback, showVehicleNumbers, then
        // triggers loadAuthInfo, so restored plates can be matched against a loaded prefix list.
        if (presenter.isViewAttached) {
            presenter.loadCarPersons()
            presenter.loadCityVehicleNumbers(submitType, identityType)
        }

    }

    override fun initListener() {

        backArrowButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })

        // Each photo slot only records its picType and then shares openCameraOrPicker. The code
        // arrives back in onActivityResult, where the upload uses the recorded type.
        cp_choose_driving_license.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                picType = 7
                openCameraOrPicker()
            }
        })
        cp_choose_driving_license_dup.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                picType = 8
                openCameraOrPicker()
            }
        })
        cp_choose_car_pic.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                picType = 9
                openCameraOrPicker()
            }
        })
        cp_choose_transport_license.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                picType = 12
                openCameraOrPicker()
            }
        })
        cp_choose_transport_license_dup.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                picType = 13
                openCameraOrPicker()
            }
        })

        // Tapping does nothing until the prefix list has loaded.
        ll_choose_car_num.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (cityVehicleNumbers != null) {
                    val carNumberDialog = CarNumberDialog(this@CarInfoAuthActivity)
                    carNumberDialog.setList(cityVehicleNumbers!!)
                    carNumberDialog.setListener(object : ClickListener {
                        override fun setOnClickListener(id: String) {
                            tv_car_num_area.text = id
                            // The colour change moves the prefix label from hint styling to
                            // entered-text styling, as showImageError does.
                            tv_car_num_area.setTextColor(resources.getColor(R.color.colorTextDeep))
                        }
                    })
                    carNumberDialog.show()
                }
            }
        })

        rl_choose_car_brand.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                val intent = Intent(this@CarInfoAuthActivity, CarBrandsActivity::class.java)
                startActivity(intent)
            }
        })

        rl_reg_time.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                val dateTimePickerDialog = DateTimePickerDialog(this@CarInfoAuthActivity)
                dateTimePickerDialog.setChooseType(DateTimePickerDialog.RangeMode.BEFORE)
                // Both date pickers are limited to dates up to the present, reaching back 50
                // years.
                dateTimePickerDialog.setYearRange(50)
                dateTimePickerDialog.setListener(object : DateTimePickerDialog.OnDateSelectListener {
                    override fun onDateSelected(date: String) {
                        tv_reg_time.text = date
                    }

                    override fun onCancel() {

                    }
                })
                dateTimePickerDialog.show()
            }
        })

        rl_get_card_time.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                val dateTimePickerDialog = DateTimePickerDialog(this@CarInfoAuthActivity)
                dateTimePickerDialog.setChooseType(DateTimePickerDialog.RangeMode.BEFORE)
                dateTimePickerDialog.setYearRange(50)
                dateTimePickerDialog.setListener(object : DateTimePickerDialog.OnDateSelectListener {
                    override fun onDateSelected(date: String) {
                        tv_get_card_time.text = date
                    }

                    override fun onCancel() {

                    }
                })
                dateTimePickerDialog.show()
            }
        })

        rl_choose_car_persons.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (carPersonsLoaded) {
                    carPersonsAdapter!!.show()
                } else {
                    if (presenter.isViewAttached)
                        presenter.loadCarPersons()
                }
            }
        })
        // This relies on initView having already created carPersonsAdapter, otherwise the !!
        // throws. The seat count is shown with a one-character unit suffix that collectCarInfo
        // later strips.
        carPersonsAdapter!!.setListener(object : CarSeatDialog.OnPersonSelectedListener {
            @SuppressLint("SetTextI18n")
            override fun onPersonSelected(carPersonsEntity: CarPersonsEntity) {
                tv_car_persons.text = "${carPersonsEntity.num}人"
            }
        })

        rl_car_color.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                val intent = Intent(this@CarInfoAuthActivity, CarColorActivity::class.java)
                startActivity(intent)
            }
        })

        btn_car_info_next.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // The form is saved locally before submitting, so a failed submission still leaves
                // the latest input cached.
                collectCarInfo()
                sendCarInfo()
            }
        })

        // 车牌号输入自动转为大写
        et_car_num.addTextChangedListener(object :
            TextWatcher {
            // The watcher removes itself before rewriting the text, because setText would
            // otherwise call afterTextChanged again without end. The cursor is then put at the
            // end. For example, typing "ab1" becomes "AB1" with the cursor at 3.
            override fun afterTextChanged(s: Editable?) {
                et_car_num.removeTextChangedListener(this)
                et_car_num.setText(s.toString().toUpperCase())
                et_car_num.setSelection(s.toString().length)
                et_car_num.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    override fun initView() {
        // The presenter is created and attached before anything else, because initData, the
        // listeners and every callback check presenter.isViewAttached.
        presenter = CarAuthPresenter2(this)
        presenter.attachView(this)
        backArrowButton = findViewById(R.id.ib_arrow)
        titleView = findViewById(R.id.tv_title)
        titleView.text = resources.getString(R.string.auth_car_info)

        submitType = intent.getIntExtra("submit", 1)
        identityType = intent.getIntExtra("identity", 1)
        // 根据不同的submitType值进行不同的界面展示
        when (submitType) {
            -1 -> {
                showSubmitButtonForNoMode()
            }
            0 -> {
                showSubmitButton()
            }
            1 -> {
                disableEditing()
            }
            2 -> {
                showSubmitButton()
            }
            10 -> {
                showSubmitButtonForMode10()
            }
        }

        // The seat dialog is created here, after the mode switch. initListener and showCarPersons
        // both dereference it with !!.
        carPersonsAdapter = CarSeatDialog(this)

        // Only the transport-licence labels depend on identityType: 1 or 2 use one set of labels
        // and 3 uses another. Any other value keeps the labels from the layout.
        when (identityType) {
            1, 2 -> {
                tv_transport_license_title.text = "网络预约出租汽车运输证"

                cp_choose_transport_license.setText(getString(R.string.auth_net_driver_license_1))
                cp_choose_transport_license.setText2(getString(R.string.auth_transport_license))

                cp_choose_transport_license_dup.setText(getString(R.string.auth_net_driver_license_1))
                cp_choose_transport_license_dup.setText2(getString(R.string.auth_transport_license_dup))
            }
            3 -> {
                tv_transport_license_title.text = "出租汽车营运证"

                cp_choose_transport_license.setText("出租汽车")
                cp_choose_transport_license.setText2("营运证正本")

                cp_choose_transport_license_dup.setText("出租汽车")
                cp_choose_transport_license_dup.setText2("营运证副本")
            }
        }
    }

    private fun showSubmitButtonForMode10() {
        btn_car_info_next.visibility = View.VISIBLE
        btn_car_info_next.text = resources.getString(R.string.auth_submit)
    }

    private fun showSubmitButton() {
        btn_car_info_next.visibility = View.VISIBLE
        btn_car_info_next.text = resources.getString(R.string.auth_submit)
    }

    private fun showSubmitButtonForNoMode() {
        btn_car_info_next.visibility = View.VISIBLE
        btn_car_info_next.text = resources.getString(R.string.auth_submit)
    }

    /**
     * This is the read-only mode for submitType 1. Every picker and photo slot is disabled and the
     * submit button is hidden, so nothing can be changed or sent.
     */
    private fun disableEditing() {
        cp_choose_driving_license.isEnabled = false
        cp_choose_driving_license_dup.isEnabled = false
        cp_choose_car_pic.isEnabled = false
        cp_choose_transport_license.isEnabled = false
        cp_choose_transport_license_dup.isEnabled = false

        ll_choose_car_num.isEnabled = false
        disableEditText(et_car_num)
        disableEditText(edit_car_device_code)
        disableEditText(edit_turbo_code)
        rl_choose_car_brand.isEnabled = false
        rl_reg_time.isEnabled = false
        rl_get_card_time.isEnabled = false
        rl_choose_car_persons.isEnabled = false
        rl_car_color.isEnabled = false

        btn_car_info_next.visibility = View.GONE
        btn_car_info_next.text = resources.getString(R.string.auth_submit)
    }

    /**
     * Turning off focus, rather than disabling the field, keeps the text visible but stops typing.
     */
    private fun disableEditText(util: EditText) {
        util.isFocusable = false
        util.isFocusableInTouchMode = false
    }

    private fun sendCarInfo() {
        if (presenter.isViewAttached) {
            // submitType 2 goes through submitAuth. Every other mode, including -1, 0 and 10,
            // passes its own submitType to submitAuthWithType.
            if (submitType == 2) {
                presenter.submitAuth(carAuthInfo, identityType)
            } else {
                presenter.submitAuthWithType(carAuthInfo, identityType, submitType)
            }
        }
    }

    private fun uploadImage() {
        if (presenter.isViewAttached) {
            presenter.uploadImage(imageFile, picType)
        }
    }

    private fun initImageFile() {
        // The path is fixed, so each capture overwrites the same carInfo.jpg.
        val photoDir = makeDir("carInfo")
        imageFile = File(photoDir, "carInfo.jpg")
    }

    /**
     * This only runs while the presenter is attached. It copies every view into carAuthInfo and
     * saves it locally. It is called before submitting and on every exit path.
     */
    private fun collectCarInfo() {
        if (presenter.isViewAttached) {
            carAuthInfo.driving_license_pic_1 = cp_choose_driving_license.getImaPicUrl()
            carAuthInfo.driving_license_pic_2 = cp_choose_driving_license_dup.getImaPicUrl()
            carAuthInfo.vehicle_side_pic = cp_choose_car_pic.getImaPicUrl()
            // The same two transport-licence photo slots feed both the NCTC and TCTC picture
            // pairs, whichever identityType is showing.
            carAuthInfo.NCTC_pic_1 = cp_choose_transport_license.getImaPicUrl()
            carAuthInfo.NCTC_pic_2 = cp_choose_transport_license_dup.getImaPicUrl()
            carAuthInfo.TCTC_pic_1 = cp_choose_transport_license.getImaPicUrl()
            carAuthInfo.TCTC_pic_2 = cp_choose_transport_license_dup.getImaPicUrl()
            // The plate is the prefix label joined to the typed remainder. For example, prefix
            // "AB" and "12345" give "AB12345".
            carAuthInfo.vehicle_number = tv_car_num_area.text.toString() + et_car_num.text.toString()
            carAuthInfo.vehicle_VIN = edit_car_device_code.text.toString()
            carAuthInfo.engine_number = edit_turbo_code.text.toString()
            carAuthInfo.vehicle_brand = vehicleBrand
            carAuthInfo.vehicle_version = vehicleVersion
            carAuthInfo.vehicle_reg_date = tv_reg_time.text.toString()
            carAuthInfo.vehicle_issue_date = tv_get_card_time.text.toString()
            // This strips the one-character unit suffix from the seat text. For example, "5" plus
            // the suffix, two characters in total, gives "5". Text of one character or less gives
            // "".
            carAuthInfo.total_passenger = if (tv_car_persons.text.toString().length > 1) {
                tv_car_persons.text.toString().substring(0, tv_car_persons.text.toString().length - 1)
            } else {
                ""
            }
            carAuthInfo.vehicle_color = tv_car_color.text.toString()
            presenter.saveAuthInfoLocally(carAuthInfo)
        }
    }

    private fun openCameraOrPicker() {
        // 行驶证照片先弹出示例对话框，确认后再打开相机
        if (picType < 9) {
            val authExampleDialog = AuthExampleDialog(this@CarInfoAuthActivity, picType)
            authExampleDialog.setListener(object : ClickListener {
                override fun setOnClickListener(id: String) {
                    if (id == picType.toString()) {
                        val intent = Intent(this@CarInfoAuthActivity, CameraActivity::class.java)
                        intent.putExtra("outputFilePath", imageFile.absolutePath)
                        when (picType) {
                            7 -> intent.putExtra("contentType", "bankCard")
                            8 -> intent.putExtra("contentType", "bankCard")
                        }
                        // All photo requests use request code 1000, and onActivityResult accepts
                        // this code.
                        this@CarInfoAuthActivity.startActivityForResult(intent, 1000)
                    }
                }
            })
            authExampleDialog.show()
        } else {
            // picType 9, 12 and 13 open the camera directly with the "general" content type.
            val intent = Intent(this, CameraActivity::class.java)
            intent.putExtra("outputFilePath", imageFile.absolutePath)
            when (picType) {
                9 -> intent.putExtra("contentType", "general")
                12 -> intent.putExtra("contentType", "general")
                13 -> intent.putExtra("contentType", "general")
            }
            this.startActivityForResult(intent, 1000)
        }
    }

    override fun showCarAuthInfo(info: CarAuthInfoEntity) {

    }

    override fun showCarAuthDetail(info: CarAuthInfoEntity) {

    }

    /**
     * These callbacks refill single form fields with values from the presenter. Despite their
     * names, each one only writes its value into the view it touches. This one also reveals
     * rl_car_info.
     */
    override fun showIdError(imgUrl: String) {
        cp_choose_driving_license.setImaPicUrl(imgUrl)
        rl_car_info.visibility = View.VISIBLE
    }

    override fun showBrandError(url: String) {

    }

    override fun showPhoneError(imgUrl: String) {
        cp_choose_car_pic.setImaPicUrl(imgUrl)
    }

    override fun showAddressError(vehicleVIN: String) {
        edit_car_device_code.setText(vehicleVIN)
    }

    @SuppressLint("SetTextI18n")
    override fun showNameError(totalPassenger: String) {
        // The seat count is shown with the same unit suffix that collectCarInfo removes.
        tv_car_persons.text = "$totalPassenger" + "人"
    }

    override fun showDateError(vehicleIssueDate: String) {
        tv_get_card_time.text = vehicleIssueDate
    }

    override fun showOwnerError(vehicleDate: String) {
        tv_reg_time.text = vehicleDate
    }

    override fun showLicenseError(vehicleColor: String) {
        tv_car_color.text = vehicleColor
    }

    override fun showCarError(imgUrl: String) {
        cp_choose_transport_license.setImaPicUrl(imgUrl)
    }

    override fun showEngineError(imgUrl: String) {
        cp_choose_driving_license_dup.setImaPicUrl(imgUrl)
    }

    /**
     * The local cache is cleared only after a successful submission reply, and then the reply is
     * passed on to the success screen.
     */
    override fun showAuthBack(authBack: AuthBackEntity) {
        if (presenter.isViewAttached) {
            presenter.clearLocalCache()
        }
        val intent = Intent(this@CarInfoAuthActivity, SubmitSuccessActivity::class.java)
        intent.putExtra("authBack", authBack)
        startActivity(intent)
    }

    override fun showVehicleNumbers(list: List<CityVehicleNumberEntity>) {
        cityVehicleNumbers = list
        // Stored auth info is loaded only now, so the prefix matching in showImageError and
        // showImageData has the city list to compare against.
        presenter.loadAuthInfo()
    }

    override fun showCarPersons(list: List<CarPersonsEntity>) {
        // The cast needs the presenter to deliver an ArrayList, otherwise it throws. Once it
        // succeeds, later seat-row taps open the dialog.
        carPersonsAdapter!!.setPersons(list as ArrayList<CarPersonsEntity>)
        carPersonsLoaded = true
    }

    override fun showVinError(engineNum: String) {
        edit_turbo_code.setText(engineNum)
    }

    /**
     * This restores brand and version into both the fields and the label, in the same "brand ·
     * version" form that the EventBus handler uses.
     */
    override fun showFieldError(vehicleBrand: String, vehicleVersion: String) {
        this.vehicleBrand = vehicleBrand
        this.vehicleVersion = vehicleVersion
        val stringBuffer = StringBuffer().append(this.vehicleBrand)
            .append(" · ${this.vehicleVersion}")
        tv_car_brand.text = stringBuffer.toString()
    }

    override fun showPlateError(imgUrl: String) {
        cp_choose_transport_license_dup.setImaPicUrl(imgUrl)
    }

    /**
     * The first two characters of the plate are matched against each vehicle_number_start. For
     * example, "AB12345" shows "AB" in the prefix label and "12345" in the text box. If nothing
     * matches, the plate views are left untouched. If the list is null, they are reset to the
     * hint.
     */
    override fun showImageError(carNum: String) {
        if (cityVehicleNumbers != null) {
            cityVehicleNumbers?.forEach {
                if (it.vehicle_number_start == TextUtils.substring(carNum, 0, 2)) {
                    tv_car_num_area.text = TextUtils.substring(carNum, 0, 2)
                    tv_car_num_area.setTextColor(resources.getColor(R.color.colorTextDeep))
                    et_car_num.setText(TextUtils.substring(carNum, 2, carNum.length))
                }
            }
        } else {
            tv_car_num_area.text = resources.getString(R.string.auth_choose_car_num_area)
            tv_car_num_area.setTextColor(resources.getColor(R.color.colorTextHint))
            et_car_num.setText("")
        }
    }

    /**
     * Recognised data only fills fields whose values are non-empty. A plate of one or two
     * characters is ignored entirely.
     */
    override fun showImageData(imgData: ImageDataEntity) {
        if (imgData.vehicle_number.length > 0) {
            if (imgData.vehicle_number.length > 2) {
                var flag = false
                if (cityVehicleNumbers != null) {
                    // flag records whether any list entry matched the two-character prefix. When
                    // the list is null, the views are reset here, and the !flag branch below then
                    // shows the toast and resets them again.
                    cityVehicleNumbers?.forEach {
                        if (it.vehicle_number_start == TextUtils.substring(imgData.vehicle_number, 0, 2)) {
                            tv_car_num_area.text = TextUtils.substring(imgData.vehicle_number, 0, 2)
                            tv_car_num_area.setTextColor(resources.getColor(R.color.colorTextDeep))
                            et_car_num.setText(
                                TextUtils.substring(
                                    imgData.vehicle_number,
                                    2,
                                    imgData.vehicle_number.length
                                )
                            )
                            flag = true
                        }
                    }
                } else {
                    tv_car_num_area.text = resources.getString(R.string.auth_choose_car_num_area)
                    tv_car_num_area.setTextColor(resources.getColor(R.color.colorTextHint))
                    et_car_num.setText("")
                }

                // A plate whose prefix is not in the city list is rejected. The user sees a toast
                // and the plate fields return to the hint state.
                if (!flag) {
                    showToast(resources.getString(R.string.auth_car_num_city_different))

                    tv_car_num_area.text = resources.getString(R.string.auth_choose_car_num_area)
                    tv_car_num_area.setTextColor(resources.getColor(R.color.colorTextHint))
                    et_car_num.setText("")
                }
            }

        }

        if (imgData.vehicle_VIN.length > 0) {
            edit_car_device_code.setText(imgData.vehicle_VIN)
        }

        if (imgData.engine_number.length > 0) {
            edit_turbo_code.setText(imgData.engine_number)
        }

        if (imgData.vehicle_reg_date.length > 0) {
            tv_reg_time.text = imgData.vehicle_reg_date
        }

        if (imgData.vehicle_issue_date.length > 0) {
            tv_get_card_time.text = imgData.vehicle_issue_date
        }
    }

    /**
     * A new PermissionRequester for calendar and camera is built on every result, before
     * forwarding that result to it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        permissionHelper = PermissionRequester(
            this, *arrayOf(
                Manifest.permission.READ_CALENDAR, Manifest.permission.CAMERA
            )
        )
        permissionHelper.onActivityResult(requestCode, resultCode, data)

        // With a successful result for code 1000 or 1001, the image is compressed in place at the
        // same path. It is uploaded with the current picType only if the file exists afterwards.
        if ((requestCode == 1001 || requestCode == 1000) && resultCode == Activity.RESULT_OK) {
            val imageCompressor = ImageCompressor(imageFile.absolutePath)
            imageCompressor.compressToFile(imageFile.absolutePath)
            if (imageFile.exists()) {
                uploadImage()
            }
        }
    }

    override fun onBackPressed() {
        // In mode 10, the first back press asks for confirmation. Only the "ok" id saves, clears
        // needSaveOnExit and calls back in, and that second call then reaches super. Any other id
        // leaves the user on the screen.
        if (submitType == 10) {
            if (needSaveOnExit) {
                val dialog = CommonTipWithLineDialog(this, "确定要退出吗？", "确定并保存", "取消")
                dialog.setListener(object : ClickListener {
                    override fun setOnClickListener(id: String) {
                        if (id == "ok") {
                            if (presenter.isViewAttached) {
                                collectCarInfo()
                            }
                            needSaveOnExit = false
                            this@CarInfoAuthActivity.onBackPressed()
                        }
                    }
                })
                dialog.show()
            } else {
                super.onBackPressed()
            }
        } else {
            // Every other mode saves the form silently and then leaves.
            if (presenter.isViewAttached) {
                collectCarInfo()
            }
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached once the activity is destroyed. After that, its isViewAttached
        // checks turn the view's calls into no-ops.
        presenter.detachView()
    }

    /**
     * 收到事件后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyHolder) {
        finish()
    }
}
