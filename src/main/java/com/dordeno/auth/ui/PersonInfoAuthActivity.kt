/*
 * Runs a driver-identity form. initView reads the submit state, the identity and the freight ids
 * from the Intent and attaches a DriverAuthPresenter. initData asks the presenter to load saved
 * info, and the presenter answers through the show* callbacks, which fill the text fields and
 * picture slots. Tapping a picture slot sets picType, passes the camera permission check and opens
 * CameraActivity, which writes to one shared file; onActivityResult compresses that file and
 * uploads it tagged with picType and identity. The next button validates the form, caches the
 * entity, then either checks driver info when haveCar is 1 or submits directly.
 */
package com.dordeno.auth.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.auth.R
import com.dordeno.auth.dialog.AuthExampleDialog
import com.dordeno.auth.dialog.DateTimePickerDialog
import com.dordeno.auth.entity.AuthBackEntity
import com.dordeno.auth.entity.DriverAuthInfoEntity
import com.dordeno.auth.entity.ImageDataEntity
import com.dordeno.auth.presenter.DriverAuthPresenter
import com.dordeno.auth.view.DriverAuthView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.model.EmptyHolder
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.ImageCompressor
import com.dordeno.base_library.util.PermissionHelper
import com.dordeno.base_library.util.PermissionRequester
import com.gamerole.orcameralib.CameraActivity
import kotlinx.android.synthetic.main.activity_person_info_auth.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 个人信息认证页面
 */
@Route(path = "/auth/PersonInfoAuthActivity")
class PersonInfoAuthActivity : BaseActivity(), DriverAuthView {

    /**
     * Set by each picture slot's click handler before the camera opens, and read again when the
     * photo returns, so the upload is tagged with whichever slot was tapped last; it stays 0 until
     * a slot is tapped.
     */
    private var picType: Int = 0 //上传图片类型

    private val sdf = SimpleDateFormat("yyyy-MM-dd")
    private val date = Date(System.currentTimeMillis())
    private var permissionHelper: PermissionRequester? = null
    /**
     * One file is reused for every capture: initPhotoFile creates it in initData, so launchCamera
     * and onActivityResult must not run before that, and each new photo overwrites the previous
     * one.
     */
    lateinit var file: File //拍照文件
    private lateinit var personInfoAuthPresenter: DriverAuthPresenter//个人信息presenter
    /**
     * Defaults to 1 when the Intent has no "submit" extra. In initView that value hides the button
     * and locks editing, and in onBackPressed it skips both saving and the exit dialog.
     */
    private var submitFlag: Int = 1 //提交状态
    /**
     * A value of 1 routes the next button to checkDriverInfo and labels it as the next step; any
     * other value submits directly and labels the button as submit.
     */
    private var haveCar = 1 //有无车辆
    /**
     * Drives both layout and validation: 1 and 2 use the ride-hailing certificate slot, 3 uses the
     * taxi slot, and 4 uses the freight fields in place of the ID expiry date and the certificate
     * check.
     */
    private var identity = 1 //用户身份标识
    /**
     * These three ids come from the Intent in initView and may be replaced by loaded data in
     * showDriverAuthInfo. They are copied into the entity only for identity 4, and -1 means none.
     */
    private var agentAreaId = -1
    private var partnerId = -1
    private var agentId = -1
    private lateinit var ibArrow: ImageButton//返回按钮
    private lateinit var tvTitle: TextView // 标题
    private var driverAuthInfo = DriverAuthInfoEntity()//个人实体
    /**
     * Cleared once the user confirms saving in the exit dialog, so the re-entered onBackPressed
     * falls through to the real back action instead of showing the dialog again.
     */
    private var confirmExit = true // 确认退出

    override fun getLayoutId(): Int {
        return R.layout.activity_person_info_auth
    }

    // 上传个人信息图片
    private fun uploadPersonInfoImage() {
        // The presenter call is skipped once onDestroy has detached the view, so a late camera
        // result uploads nothing.
        if (personInfoAuthPresenter.isViewAttached) {
            personInfoAuthPresenter.uploadImage(file, picType, identity)
        }
    }

    // 检查个人信息
    private fun checkDriverInfo() {
        if (personInfoAuthPresenter.isViewAttached) {
            // Sends only identity, the two driver-licence dates, the name and the ID number. These
            // are read from driverAuthInfo, so collectAndValidateForm must have run first, as the
            // next button does.
            personInfoAuthPresenter.submitDriverAuth(identity,
                                                     driverAuthInfo.driver_license_end_time,
                                                     driverAuthInfo.driver_license_get_time,
                                                     driverAuthInfo.driver_name,
                                                     driverAuthInfo.ID_number)
        }
    }

    /**
     * Copies the visible fields into driverAuthInfo in a fixed order. With validate true it stops
     * at the first empty required field, shows that field's toast and returns false, leaving every
     * later field uncopied. With validate false it never returns early, so savePersonInfo can
     * cache a partly filled form. For example, an empty ID number with validate true returns false
     * before sex or name are read.
     */
    private fun collectAndValidateForm(validate: Boolean): Boolean {
        // 证件号码（必填）
        driverAuthInfo.ID_number = et_id_card.text.toString()
        if (validate && driverAuthInfo.ID_number.isEmpty()) {
            showToast("身份证号不能为空")
            return false
        }
        // 性别选择
        driverAuthInfo.sex = if (rb_man.isChecked) "1" else "2"
        // 真实姓名（必填）
        driverAuthInfo.driver_name = et_real_name.text.toString()
        if (validate && driverAuthInfo.driver_name.isEmpty()) {
            showToast("真实姓名不能为空")
            return false
        }
        // Identity 4 swaps the ID-expiry and certificate checks for the freight-only fields; every
        // other identity takes this branch.
        if (identity != 4) {
            // 身份证号截止日期（必填）
            driverAuthInfo.driver_idnumber_end_time = tv_id_card_validity.text.toString()
            if (validate && driverAuthInfo.driver_idnumber_end_time.isEmpty()) {
                showToast("身份证有效期截止时间不能为空")
                return false
            }
            // 网络预约资格证（必填）
            val tipStr: String
            // Identity 3, and any value other than 1 or 2, reads the taxi slot, matching the slot
            // that initView shows for 3.
            when (identity) {
                1, 2 -> {
                    driverAuthInfo.NCC_certification_pic = cp_choose_net_driver_license.imaPicUrl
                    tipStr = "网络预约驾驶员证"
                }
                else -> {
                    driverAuthInfo.NCC_certification_pic = cp_choose_net_driver_license_taxi.imaPicUrl
                    tipStr = "出租汽车驾驶员从业资格证"
                }
            }
            if (validate && driverAuthInfo.NCC_certification_pic.isEmpty()) {
                showToast(tipStr)
                return false
            }

        } else {
            // 选择服务商
            driverAuthInfo.agent_area_id = agentAreaId
            driverAuthInfo.partner_id = partnerId
            driverAuthInfo.agent_id = agentId
            // 驾驶证发证机关
            driverAuthInfo.driver_issuing_organizations = et_jiashizhengjiguan.text.toString()
            if (validate && driverAuthInfo.driver_issuing_organizations.isEmpty()) {
                showToast("驾驶证发证机关不能为空")
                return false
            }
            // 准驾车型
            driverAuthInfo.vehicle_class = et_zhunjiachaxing.text.toString()
            if (validate && driverAuthInfo.vehicle_class.isEmpty()) {
                showToast("准驾车型不能为空")
                return false
            }
            // 道路运输从业人员资格证信息
            driverAuthInfo.qualification_certificate_pic_format = cp_choose_net_driver_license_huoyun.imaPicUrl
        }
        // 初次领证时间
        driverAuthInfo.driver_license_get_time = tv_get_driver_license_time.text.toString()
        // Both licence dates are required for every identity; the ID front, ID back and licence
        // pictures after them are checked last.
        if (validate && driverAuthInfo.driver_license_get_time.isEmpty()) {
            showToast("驾驶证初次认领时间不能为空")
            return false
        }
        // 有效截止时间
        driverAuthInfo.driver_license_end_time = tv_driver_license_validity.text.toString()
        if (validate && driverAuthInfo.driver_license_end_time.isEmpty()) {
            showToast("驾驶证有效截止日期不能为空")
            return false
        }
        // 身份证正面
        driverAuthInfo.ID_pic_1 = cp_choose_card_face.imaPicUrl
        if (validate && driverAuthInfo.ID_pic_1.isEmpty()) {
            showToast("请上传身份证正面照片")
            return false
        }
        // 身份证反面（必填）
        driverAuthInfo.ID_pic_2 = cp_choose_card_back.imaPicUrl
        if (validate && driverAuthInfo.ID_pic_2.isEmpty()) {
            showToast("请上传身份证反面照片")
            return false
        }
        // 驾驶证正本（必填）
        driverAuthInfo.driver_license_pic = cp_choose_driver_license.imaPicUrl
        if (validate && driverAuthInfo.driver_license_pic.isEmpty()) {
            showToast("请上传驾驶证正本照片")
            return false
        }

        // 网络预约驾驶证副本（不校验）
        driverAuthInfo.NCC_certification_pic_2 = cp_choose_net_driver_license_dup.imaPicUrl

        // Reached only when every required field for the current identity is non-empty, or always
        // when validate is false; the duplicate certificate picture is never required.
        return true
    }

    //打开相机拍照
    private fun launchCamera() {
        // Types 1 to 3 (ID front, ID back, driver licence) first show an example dialog for that
        // type, and the camera opens only when the dialog reports the same type as a string, e.g.
        // "2" for the ID back. Types 5, 6 and 14 open the camera straight away.
        if (picType < 4) {
            val authDialog = AuthExampleDialog(this, picType)
            authDialog.setListener(object : ClickListener {
                override fun setOnClickListener(str: String) {
                    if (str == picType.toString()) {
                        val intent = Intent(this@PersonInfoAuthActivity, CameraActivity::class.java)
                        // CameraActivity writes the photo to the shared file, which
                        // onActivityResult later compresses and uploads.
                        intent.putExtra("outputFilePath", file.absolutePath)
                        when (picType) {
                        //身份证扫描
                            1 -> {
                                //身份证正面
                                intent.putExtra("contentType", "IDCardFront")
                            }
                        //身份证反面
                            2 -> intent.putExtra("contentType", "IDCardBack")
                            // The driver-licence slot (type 3) asks for the "bankCard" content
                            // type, while 1 and 2 ask for the ID card front and back.
                            3 -> intent.putExtra("contentType", "bankCard")
                        }
                        // Request code 1000 is one of the two codes onActivityResult accepts; the
                        // result is matched only by this code, never by picture type.
                        this@PersonInfoAuthActivity.startActivityForResult(intent, 1000)
                    }
                }
            })
            authDialog.show()

        } else {
            //其他上传图片情况
            val intent = Intent(this, CameraActivity::class.java)
            intent.putExtra("outputFilePath", file.absolutePath)
            // All three types request the "general" content type; any other type adds no
            // contentType extra.
            when (picType) {
                5 //网络预约驾驶证
                -> intent.putExtra("contentType", "general")

                6 //网络预约驾驶证副本
                -> intent.putExtra("contentType", "general")

                14 //道路运输从业人员资格证
                -> intent.putExtra("contentType", "general")
            }
            this.startActivityForResult(intent, 1000)
        }
    }

    // To checkPermissions for Camera.
    private fun requestCameraPermission() {
        // When either the camera or the storage-read permission is missing, an explanation dialog
        // appears first, and the system request runs only after the user picks "ok". launchCamera
        // then runs from the granted callback, and cancelling leaves the tap with no effect.
        if (!PermissionHelper.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            val permissionDialog = CommonTipWithLineDialog(this, getString(R.string.auth_permission_camera),"确认","取消")
            permissionDialog.setListener(object : ClickListener {
                override fun setOnClickListener(str: String) {
                    if (str === "ok") {
                        checkPermissions(object : BaseActivity.CheckPermListener {
                            override fun superPermission() {
                                launchCamera()
                            }
                        }, R.string.auth_permission_camera, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
            })
            permissionDialog.show()
        } else {
            launchCamera()
        }
    }

    /**
     * initPhotoFile runs before the load so the shared photo file exists before any slot can open
     * the camera; the loaded info arrives through the show* callbacks below.
     */
    override  fun initData() {
        initPhotoFile()
        //获取图片地址，显示个人信息
        if (personInfoAuthPresenter.isViewAttached) {
            personInfoAuthPresenter.loadAuthInfo(identity)
        }

    }

    override fun initListener() {
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
        // Each picture slot stores its type before the permission check, so the type is already
        // set when the photo comes back. The ride-hailing and taxi slots share type 5, and only
        // one of them is visible for a given identity.
        cp_choose_card_face.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                setPicType(1)
                requestCameraPermission()
            }
        })
        cp_choose_card_back.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                setPicType(2)
                requestCameraPermission()
            }
        })
        cp_choose_driver_license.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                setPicType(3)
                requestCameraPermission()
            }
        })
        cp_choose_net_driver_license.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                setPicType(5)
                requestCameraPermission()
            }
        })
        cp_choose_net_driver_license_taxi.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                setPicType(5)
                requestCameraPermission()
            }
        })
        cp_choose_net_driver_license_dup.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                setPicType(6)
                requestCameraPermission()
            }
        })
        //增加货运认证情况
        cp_choose_net_driver_license_huoyun.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                setPicType(14)
                requestCameraPermission()
            }
        })
        rl_id_card_validity.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                var datePickerDialog = DateTimePickerDialog(this@PersonInfoAuthActivity)
                // NEXT with a 50-year range lets the user pick expiry dates after today; the
                // chosen string is shown as is and later copied into the entity by
                // collectAndValidateForm.
                datePickerDialog.setChooseType(DateTimePickerDialog.RangeMode.NEXT)
                //日期可以往后推迟50年
                datePickerDialog.setYearRange(50)
                datePickerDialog.setListener(object : DateTimePickerDialog.OnDateSelectListener {
                    override fun onDateSelected(str: String) {
                        tv_id_card_validity.text = str
                    }

                    override fun onCancel() {
                    }
                })
                datePickerDialog.show()
            }
        })
        rl_get_driver_license_time.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {

                //非货运时，提示三年限制
                var tipLimit = ""
                // The three-year hint is shown for every identity except 4, which gets an empty
                // tip. The dialog only shows the hint; the chosen date is not checked here.
                if (identity != 4) {
                    tipLimit = "初次认领时间需大于三年"
                }
                var datePickerDialog = DateTimePickerDialog(this@PersonInfoAuthActivity)
                // BEFORE with a 50-year range picks a past date for the first licence date.
                datePickerDialog.setChooseType(DateTimePickerDialog.RangeMode.BEFORE)
                datePickerDialog.setYearRange(50)
                datePickerDialog.setTipText(tipLimit)
                datePickerDialog.setListener(object : DateTimePickerDialog.OnDateSelectListener {
                    override fun onDateSelected(str: String) {
                        tv_get_driver_license_time.text = str
                    }

                    override fun onCancel() {

                    }
                })
                datePickerDialog.show()
            }
        })
        rl_driver_license_validity.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                var datePickerDialog = DateTimePickerDialog(this@PersonInfoAuthActivity)
                datePickerDialog.setChooseType(DateTimePickerDialog.RangeMode.NEXT)
                datePickerDialog.setYearRange(50)
                datePickerDialog.setListener(object : DateTimePickerDialog.OnDateSelectListener {
                    override fun onDateSelected(str: String) {
                        tv_driver_license_validity.text = str

                    }

                    override fun onCancel() {

                    }
                })
                datePickerDialog.show()
            }
        })
        btn_person_info_next.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                //获取数据
                var isDataOk = collectAndValidateForm(true)
                if (isDataOk) {
                    savePersonInfo()
                    if (haveCar == 1) {
                        checkDriverInfo()
                    } else {
                        submitPersonInfo()
                    }
                }
            }
        })
    }

    override fun initView() {
        //货运数据
        agentAreaId = intent.getIntExtra("idHuoYun1", -1)
        partnerId = intent.getIntExtra("idHuoYun2", -1)
        agentId = intent.getIntExtra("idHuoYun3", -1)
        submitFlag = intent.getIntExtra("submit", 1)
        identity = intent.getIntExtra("identity", 1)
        haveCar = intent.getIntExtra("haveCar", 1)
        ibArrow = findViewById(R.id.ib_arrow)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = resources.getString(R.string.auth_driver_auth)
        // Every presenter call in this class reads this lateinit field, so any of them made before
        // this line would throw.
        personInfoAuthPresenter = DriverAuthPresenter(this)
        personInfoAuthPresenter.attachView(this)


        //根据提交状态设置按钮与编辑状态
        when (submitFlag) {
            -1, 0 -> {
                //显示下一步/提交按钮，允许编辑状态
                showNextOrSubmitButton()
            }
            // 1 is also the default state: a read-only page with no button. A submitFlag outside
            // -1, 0, 1, 10 and 20 leaves the button as the layout defines it.
            1 -> {
                //不允许编辑,屏蔽下一步/提交按钮
                disableEditing()
            }
            10 -> {
                //显示提交按钮，允许编辑
                showSubmitButton()
            }
            // Besides showing the submit button, 20 marks the licence slot with identifyStatus 10
            // and colours the licence expiry orange.
            20 -> {
                //显示提交按钮,并显示不通过信息
                showRejectedState()
            }
        }

        //不同身份标识下的页面内容调整
        when (identity) {
        //网络预约驾驶员证
            1, 2 -> {
                // Identities 1 and 2 show the ride-hailing slot and hide the taxi slot, and
                // identity 3 does the reverse; any identity not listed keeps the layout's
                // defaults.
                tv_net_driver_license_title.text = "网络预约驾驶员证"
                cp_choose_net_driver_license.visibility = View.VISIBLE
                cp_choose_net_driver_license_taxi.visibility = View.GONE
            }
        //出租汽车驾驶员从业资格证
            3 -> {
                tv_net_driver_license_title.text = "出租汽车驾驶员从业资格证"
                cp_choose_net_driver_license.visibility = View.GONE
                cp_choose_net_driver_license_taxi.visibility = View.VISIBLE
            }
        //道路运输从业人员资格证
            4 -> {
                // Freight hides the required star and the ID expiry row, and shows the
                // issuing-authority, vehicle-class and freight-certificate rows, matching the
                // identity 4 branch of collectAndValidateForm.
                tv_net_driver_license_title.text = "驾驶员从业资格证"
                tv_net_driver_license_title_xing.visibility = View.GONE
                rl_id_card_validity.visibility = View.GONE
                rl_jiashizheng_jiguan.visibility = View.VISIBLE
                rl_zhunjiachaxing.visibility = View.VISIBLE
                cp_choose_net_driver_license.visibility = View.GONE
                cp_choose_net_driver_license_huoyun.visibility = View.VISIBLE
            }
        }
    }

    // 显示道路运输从业人员资格证照片
    override fun showDriverNameError(imgUrl: String) {
        // Presenter callback carrying the freight certificate picture url.
        cp_choose_net_driver_license_huoyun.imaPicUrl = imgUrl
    }
    //提交成功，跳转认证成功页面
    override fun showAuthBack(authBack: AuthBackEntity) {
        // Clears the presenter's cache once the submit answer arrives, then opens
        // SubmitSuccessActivity with the returned entity; this page itself is not finished here.
        if (personInfoAuthPresenter.isViewAttached) {
            personInfoAuthPresenter.clearCache()
        }
        var intent = Intent(this, SubmitSuccessActivity::class.java)
        intent.putExtra("authBack", authBack)
        startActivity(intent)
    }
    // 显示身份证号
    override fun showLicenseNoError(IDNumber: String) {
        et_id_card.setText(IDNumber)
    }
    // 显示真实姓名
    override fun showIdCardError(name: String) {
        et_real_name.setText(name)
    }
    // 显示驾驶证初次领证时间
    override fun showDriverAddressError(getTime: String) {
        tv_get_driver_license_time.text = getTime
    }
    // 跳转车辆信息认证页面
    override fun showSubmitSuccess() {
        // Identity 4 goes to the freight vehicle page and every other identity to the general one;
        // both receive the same submit state, identity and the isComeDriverPage flag.
        if (identity == 4) {
            var intent = Intent(this, CarInfoHuoYunAuthActivity::class.java)
            intent.putExtra("isComeDriverPage", true)
            intent.putExtra("submit", submitFlag)
            intent.putExtra("identity", identity)
            startActivity(intent)
        } else {
            var intent = Intent(this, CarInfoAuthActivity::class.java)
            intent.putExtra("isComeDriverPage", true)
            intent.putExtra("submit", submitFlag)
            intent.putExtra("identity", identity)
            startActivity(intent)
        }
    }

    // 识别身份证返回信息
    override fun showImageData(imageData: ImageDataEntity) {
        // Only non-empty recognition results overwrite the form, so a field that was not
        // recognised keeps what the user typed; sex values other than "1" or "2" change nothing.
        if (imageData.name.isNotEmpty()) {
            et_real_name.setText(imageData.name)
        }
        if (imageData.id_number.isNotEmpty()) {
            et_id_card.setText(imageData.id_number)
        }
        if (imageData.sex.isNotEmpty()) {
            when (imageData.sex) {
                "1" -> rb_man.isChecked = true
                "2" -> rb_woman.isChecked = true
            }
        }
        if (imageData.expiry_date.isNotEmpty()) {
            tv_id_card_validity.text = imageData.expiry_date
        }
        if (imageData.driver_license_get_time.isNotEmpty()) {
            tv_get_driver_license_time.text = imageData.driver_license_get_time
        }
        if (imageData.driver_license_end_time.isNotEmpty()) {
            tv_driver_license_validity.text = imageData.driver_license_end_time
        }
    }

    // 显示驾驶证发证机关
    override fun showPhotoError(jiguan: String) {
        et_jiashizhengjiguan.setText(jiguan)
    }
    // 显示身份证有效期
    override fun showBirthError(expiryDate: String) {
        tv_id_card_validity.text = expiryDate
    }
    // 显示准驾车型
    override fun showExpiryError(zhunjia: String) {
        et_zhunjiachaxing.setText(zhunjia)
    }
    // 显示身份证反面照片
    override fun showCityError(imgUrl: String) {
        cp_choose_card_back.imaPicUrl = imgUrl
        // The ID back, ID front and driver-licence callbacks each re-run updateSubmitVisibility,
        // because the info layout depends on all three slots.
        updateSubmitVisibility()
    }
    // 显示网络预约驾驶证副本照片
    override fun showIssueError(imgUrl: String) {
        cp_choose_net_driver_license_dup.imaPicUrl = imgUrl
    }

    // 显示身份证正面照片
    override fun showDriverFieldError(imgUrl: String) {
        cp_choose_card_face.imaPicUrl = imgUrl
        updateSubmitVisibility()
    }
    // 显示性别
    override fun showRegionError(sex: String) {
        // Any value other than "1", including an empty one, checks the female button.
        if (sex == "1") rb_man.isChecked = true else rb_woman.isChecked = true
    }
    // 显示驾驶证正本照片
    override fun showEndDateError(imgUrl: String) {
        cp_choose_driver_license.imaPicUrl = imgUrl
        updateSubmitVisibility()
    }
    // 显示驾驶证有效截止日期
    override fun showStartDateError(endTime: String) {
        tv_driver_license_validity.text = endTime
    }


    //创建文件
    private fun initPhotoFile() {
        // makeDir comes from BaseActivity. The file name never changes, so every capture
        // overwrites the same personInfo.jpg.
        val dirFile = makeDir("personInfo")
        file = File(dirFile, "personInfo.jpg")
    }

    //拍照回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A new PermissionRequester is built on every result and handed the result first; the
        // upload below does not depend on it.
        permissionHelper = PermissionRequester(this,Manifest.permission.READ_CALENDAR,Manifest.permission.CAMERA)
        permissionHelper!!.onActivityResult(requestCode, resultCode, data)
        // Codes 1000 (set by launchCamera) and 1001 are both treated as a captured photo, while a
        // cancelled capture skips the upload.
        if ((requestCode == 1001 ||
                requestCode == 1000)  && resultCode == Activity.RESULT_OK) {

            val cc = ImageCompressor(file.absolutePath)
            // Compresses in place, overwriting the captured file, so the upload sends the
            // compressed image; the exists check stops an upload when no photo was written.
            cc.compressToFile(file.absolutePath)
            if (file.exists()) {
                uploadPersonInfoImage()
            }
        }
    }

    // 获取用户选择的图片类型
    fun getPicType(): Int {
        return picType
    }
    // 显示网络预约驾驶员证照片
    override fun showTypeError(imgUrl: String) {
        // Both certificate slots get the same url, so whichever one initView shows for this
        // identity displays it.
        cp_choose_net_driver_license.imaPicUrl = imgUrl
        cp_choose_net_driver_license_taxi.imaPicUrl = imgUrl
    }

    // 设置图片类型
    fun setPicType(type: Int) {
        this.picType = type
    }

    //加载用户个人基本信息
    override fun showDriverAuthInfo(bean: DriverAuthInfoEntity) {
        //更新服务商信息
        if (bean.agent_area_id != -1) {
            // A loaded agent_area_id of -1 keeps the Intent values; any other value replaces all
            // three ids together.
            agentAreaId = bean.agent_area_id
            partnerId = bean.partner_id
            agentId = bean.agent_id
        }
    }
    // 三张证件都识别成功后显示个人信息布局
    private fun updateSubmitVisibility() {

        // The info layout is visible only when the ID front, ID back and licence slots all report
        // identifyStatus 1; any other status on any of them hides it. For example, front 1, back 1
        // and licence 10, as set by showRejectedState, hides it.
        if (cp_choose_card_face.identifyStatus == 1) {
            if (cp_choose_card_back.identifyStatus == 1) {
                if (cp_choose_driver_license.identifyStatus == 1) {
                    // 显示信息填写的布局
                    layout_person_info.visibility = View.VISIBLE
                } else {
                    // 隐藏信息填写的布局
                    layout_person_info.visibility = View.GONE
                }
            } else {
                // 隐藏信息填写的布局
                layout_person_info.visibility = View.GONE
            }
        } else {
            // 隐藏信息填写的布局
            layout_person_info.visibility = View.GONE
        }

    }

    // 显示下一步或提交按钮
    private fun showNextOrSubmitButton() {
        btn_person_info_next.visibility = View.VISIBLE
        // The label follows the same haveCar rule as the click handler: 1 shows the next step, and
        // any other value shows submit.
        if (haveCar == 1) {
            btn_person_info_next.text = (resources.getString(R.string.auth_next_step))
        } else {
            btn_person_info_next.text = resources.getString(R.string.auth_submit)
        }
    }

    // 显示提交按钮
    private fun showSubmitButton() {
        btn_person_info_next.visibility = View.VISIBLE
        btn_person_info_next.text = (resources.getString(R.string.auth_submit))
    }

    // 不显示下一步或提交按钮，禁止编辑
    private fun disableEditing() {
        // Locks the three ID and licence slots, the three certificate slots shown here, the two
        // licence-date rows and the name and ID fields; the ID-expiry row, the freight slot and
        // the freight text fields are left as they are.
        btn_person_info_next.visibility = View.GONE
        cp_choose_card_face.isEnabled = false
        cp_choose_card_back.isEnabled = false
        cp_choose_driver_license.isEnabled = false
        cp_choose_net_driver_license.isEnabled = false
        cp_choose_net_driver_license_taxi.isEnabled = false
        cp_choose_net_driver_license_dup.isEnabled = false
        rl_get_driver_license_time.isEnabled = false
        rl_driver_license_validity.isEnabled = false
        disableEditText(et_real_name)
        disableEditText(et_id_card)
    }

    // 禁用输入框
    private fun disableEditText(editText: EditText) {
        // Clearing both focus flags keeps the text visible but stops the field from taking input
        // focus.
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
    }

    // 显示审核不通过情况
    private fun showRejectedState() {

        // 设置驾驶证照片识别状态
        cp_choose_driver_license.identifyStatus = 10

        // 字体颜色变为橙色
        tv_driver_license_validity_title.setTextColor(resources.getColor(R.color.colorOrange))
        tv_driver_license_validity.setTextColor(resources.getColor(R.color.colorOrange))

        // The rejected state still allows editing and shows the submit button.
        btn_person_info_next.visibility = View.VISIBLE
        btn_person_info_next.text = (resources.getString(R.string.auth_submit))
    }

    // 保存已填写的个人信息数据
    private fun savePersonInfo() {
        //获取数据
        collectAndValidateForm(false)
        //数据缓存
        if (personInfoAuthPresenter.isViewAttached) {
            // Caches the entity as collected, even when required fields are empty, so a
            // half-filled form is saved too.
            personInfoAuthPresenter.saveAuthInfo(driverAuthInfo)
        }
    }

    //提交信息
    private fun submitPersonInfo() {
        if (personInfoAuthPresenter.isViewAttached) {
            // Used only when haveCar is not 1; the entity must already be filled by the next
            // button's validation.
            personInfoAuthPresenter.validateAndSubmit(driverAuthInfo, identity, submitFlag)
        }
    }

    //处理返回事件，确认是否保存并退出
    override fun onBackPressed() {
        // Three cases: states other than 0 and 1 ask before leaving and save on confirm; 0 saves
        // silently and leaves; 1 leaves without saving. For example, submitFlag 20 shows the
        // dialog and 0 does not.
        if (submitFlag != 1 && submitFlag != 0) {
            if (confirmExit) {
                val confirmExitDialog = CommonTipWithLineDialog(this,"确定要退出吗？","确定并保存","取消")
                confirmExitDialog.setListener(object : ClickListener {
                    override fun setOnClickListener(str: String) {
                        if (str == "ok") {
                            //保存类型
                            if (personInfoAuthPresenter.isViewAttached) {
                                savePersonInfo()
                            }
                            confirmExit = false
                            // Re-enters this method with confirmExit now false, which goes
                            // straight to super.onBackPressed.
                            onBackPressed()
                        }
                    }
                })
                confirmExitDialog.show()
            } else {
                super.onBackPressed()
            }
        } else if (submitFlag == 0) {
            //保存已填信息
            if (personInfoAuthPresenter.isViewAttached) {
                savePersonInfo()
            }
            super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // After detaching, the presenter calls guarded by isViewAttached in this class do nothing.
        personInfoAuthPresenter.detachView()
    }

    /**
     * 收到事件后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyHolder) {
        // Any EmptyHolder event closes this page, delivered on the main thread.
        finish()
    }

}
