/*
 * Shows a driver's profile page (name, plate number, avatar and a column of menu rows) and gates
 * most rows on an authentication status derived from a carrier entity and a vehicle entity. The
 * entities arrive through the fragment arguments read in onCreate, or later through updateData or
 * newInstance. refreshUserInfo turns them into authStatus, stores it app-wide and shows or hides
 * rows, and each click handler then reads that app-wide value. Changing the avatar runs from a
 * permission check to a chooser dialog, an image-picker activity and onActivityResult, which
 * writes a scaled JPEG and passes it to the presenter for upload. The companion keeps one static
 * instance that newInstance reuses across calls.
 */
package com.dordeno.mine.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.dialog.PictureChooseDialog
import com.dordeno.base_library.entity.CarAuthInfoHuoYunEntity
import com.dordeno.base_library.entity.DriverUserEntityHuoYun
import com.dordeno.base_library.entity.UserInfoHuoYunEntity.AppDriver
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.ImagePickerConfig
import com.dordeno.base_library.util.ImageUtils
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.PermissionHelper
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.logistics.R as LogisticsR
import com.dordeno.logistics.model.ModelPicker
import com.dordeno.mine.R
import com.dordeno.mine.presenter.ProfilePresenter
import com.dordeno.mine.view.FaqView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.util.ArrayList

class MineFragment : BaseFragment(), FaqView {
    /**
     * Used by both the album and the camera launches, so onActivityResult handles both results in
     * the same way.
     */
    private val requestCode = 100
    /**
     * Limits the image picker to one image, which is why onActivityResult reads only the first
     * returned item.
     */
    private val selectLimit = 1

    /**
     * A getter rather than a stored value, so each use reads the server mobile number as it is at
     * that moment.
     */
    private val phone get() = BaseApplication.getServerMobile()
    /**
     * Holds 1, -1 or 10 as worked out by updateAuthStatus. The starting 1 is overwritten on every
     * refresh.
     */
    private var authStatus = 1
    private lateinit var presenter: ProfilePresenter
    /**
     * The JPEG that a picked or captured image is written to before upload. It is set by
     * showAvatarChooser before the picker opens.
     */
    private var avatarFile: File? = null

    private lateinit var carrier: DriverUserEntityHuoYun
    private lateinit var vehicle: CarAuthInfoHuoYunEntity
    private lateinit var appDriver: AppDriver

    interface BackClickListener {
        fun onBackClicked()
    }

    /**
     * Set only by newInstance, so handlers check isInitialized before calling it.
     */
    private lateinit var listener: BackClickListener

    /**
     * Starts at 1 and lets -1 take priority over 10. A carrier status of -1 or 10 is copied over.
     * A vehicle status of -1 always overrides, and a vehicle status of 10 applies only when the
     * carrier is not -1. Any other non-1 value leaves the result unchanged. Examples: carrier 10
     * with vehicle 1 gives 10, carrier 1 with vehicle 10 gives 10, carrier 10 with vehicle -1
     * gives -1, carrier -1 with vehicle 10 stays -1, and carrier 5 with vehicle 1 stays 1.
     */
    private fun updateAuthStatus() {
        authStatus = 1
        if (carrier.status != 1) {
            if (carrier.status == -1) {
                authStatus = -1
            } else if (carrier.status == 10) {
                authStatus = 10
            }
        }
        if (vehicle.status != 1) {
            if (vehicle.status == -1) {
                authStatus = -1
            } else if (vehicle.status == 10) {
                if (carrier.status != -1) {
                    authStatus = 10
                }
            }
        }
        // The result is always written app-wide, and the click handlers check that value.
        BaseApplication.getInstance()!!.authStatus = authStatus
    }

    /**
     * Needs the view and context to exist and all three entities to be set, because view!!,
     * context!! and the lateinit fields throw otherwise. It is called from initAllMembersView and
     * updateData.
     */
    private fun refreshUserInfo() {
        updateAuthStatus()
        // When authorised, the passenger and service-fee rows are hidden and the insurance and
        // credit-score rows are shown. Otherwise only the last two are hidden, and the first two
        // keep whatever visibility they already had.
        if (authStatus == 1) {
            view!!.findViewById<LinearLayout>(R.id.layouy_myPassengerLayout).visibility =
                View.GONE
            view!!.findViewById<LinearLayout>(R.id.layout_fuwufei).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.layout_baoxian).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.layout_credit_score).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.layout_baoxian).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.layout_credit_score).visibility = View.GONE
        }
        view!!.findViewById<TextView>(R.id.tv_user_name_left).text = appDriver.driver_name
        // An empty plate number shows the "no car number" string instead of the prefix followed by
        // an empty value.
        if (vehicle.vehicle_number.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.tv_car_number).text =
                context!!.resources.getString(R.string.mine_now_car_number) + vehicle.vehicle_number
        } else {
            view!!.findViewById<TextView>(R.id.tv_car_number).text =
                context!!.resources.getString(R.string.mine_no_car_number)
        }
        // Loads the avatar URL into the round image view and shows the driver_photo mipmap as the
        // placeholder.
        GlideImageLoader.loadImageWithPlaceholder(
            context!!,
            appDriver.headimgurl_format,
            view!!.findViewById<CircleImageView>(R.id.civ_avatar),
            R.mipmap.driver_photo
        )
    }

    /**
     * FaqView callback: loads the given URL into the avatar view and uses the same placeholder as
     * refreshUserInfo.
     */
    override fun showError(url: String) {
        GlideImageLoader.loadImageWithPlaceholder(
            context!!,
            url,
            view!!.findViewById<CircleImageView>(R.id.civ_avatar),
            R.mipmap.driver_photo
        )
    }

    override val contentViewId: Int get() {
        return R.layout.fragment_huoyun_mine
    }

    /**
     * The order matters: the presenter is attached before anything can trigger an upload, the
     * status is computed and the rows are set up, and only then are the click handlers wired.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        LogUtil.log("BWQ", "Mine初始化")
        initPresenter()
        refreshUserInfo()
        setClickListeners()
    }

    /**
     * Every handler overrides onSingleClick of DebouncedClickListener. Most read the app-wide
     * authStatus written by updateAuthStatus rather than this fragment's field, and show a toast
     * when it is not 1.
     */
    private fun setClickListeners() {
        view!!.findViewById<CircleImageView>(R.id.civ_avatar)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    requestCameraPermission()
                }
            })
        view!!.findViewById<ImageButton>(R.id.main_left_ib_arrow)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    if (::listener.isInitialized) {
                        listener.onBackClicked()
                    }
                }
            })
        view!!.findViewById<LinearLayout>(R.id.layout_fuwufei)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }
                }
            })
        view!!.findViewById<LinearLayout>(R.id.layouy_myPassengerLayout)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }
                }
            })
        view!!.findViewById<LinearLayout>(R.id.layout_order)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        ARouter.getInstance().build("/logistics/LogisticsMyOrderActivity")
                            .navigation()
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }
                }
            })
        view!!.findViewById<LinearLayout>(R.id.layout_wallet)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        val intent =
                            Intent(context!!, RunningWaterActivity::class.java)
                        intent.putExtra("isHuoYun", true)
                        startActivity(intent)
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }
                }
            })
        view!!.findViewById<LinearLayout>(R.id.layout_server)
            .setOnClickListener(object : DebouncedClickListener() {
                // The number is read again on each click. When it is empty, a toast is shown and
                // no dialog opens.
                override fun onSingleClick(v: View) {
                    if (BaseApplication.getServerMobile().isNotEmpty()) {
                        val dialog = CommonTipWithLineDialog(
                            context!!,
                            "客服电话 " + BaseApplication.getServerMobile(),
                            "确认",
                            "取消"
                        )
                        dialog.setListener(object : ClickListener {
                            override fun setOnClickListener(content: String) {
                                // The dialog reports the confirm button as the content "ok".
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call.
                                if (content == "ok") {
                                    val intent2 = Intent(
                                        Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + BaseApplication.getServerMobile())
                                    )
                                    startActivity(intent2)
                                }
                            }
                        })
                        dialog.show()
                    } else {
                        ToastUtils2.showShort("未获取到客服电话")
                    }
                }
            })
        view!!.findViewById<ImageButton>(R.id.main_ib_setting)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    ARouter.getInstance().build("/setting/SettingActivity").navigation()
                }
            })

        view!!.findViewById<LinearLayout>(R.id.layout_test)
            .setOnClickListener(object : DebouncedClickListener() {
                // Opens the activity and then builds and shows both pickers, so the lunar-style
                // picker is shown after the truck-length one.
                override fun onSingleClick(v: View) {
                    ARouter.getInstance().build("/logistics/LogisticsActivity").navigation()
                    showTruckLengthPicker()
                    showLunarPicker()
                }
            })
        view!!.findViewById<LinearLayout>(R.id.layout_compliance_certification)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    // When in_company is non-zero, the auth check is skipped and the
                    // contact-service dialog is shown instead.
                    if (BaseApplication.in_company == 0) {
                        if (BaseApplication.getInstance()!!.authStatus == 1) {
                            ARouter.getInstance().build("/auth/AuthStatusActivity").navigation()
                        } else {
                            ToastUtils2.showSystemToast("请先完成认证")
                        }
                    } else {
                        showServiceContactDialog()
                    }
                }
            })
        view!!.findViewById<LinearLayout>(R.id.myCarLayout)
            .setOnClickListener(object : DebouncedClickListener() {
                // After opening the car page, it also calls the back listener when one was set,
                // exactly as the back arrow does.
                override fun onSingleClick(v: View) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        ARouter.getInstance().build("/logistics/LogisticsMyCarActivity").navigation()
                        if (::listener.isInitialized) {
                            listener.onBackClicked()
                        }
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }
                }
            })
        view!!.findViewById<LinearLayout>(R.id.myLineLayout)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        ARouter.getInstance().build("/line/MyLineActivity").navigation()
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }
                }
            })
        view!!.findViewById<LinearLayout>(R.id.layout_common_problem)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        val intent = Intent(context, HelpFirstActivity::class.java)
                        startActivity(intent)
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }
                }
            })
        view!!.findViewById<LinearLayout>(R.id.layout_baoxian)
            .setOnClickListener(object : DebouncedClickListener() {
                // Not gated on authStatus here. refreshUserInfo already makes this row visible
                // only when the status is 1.
                override fun onSingleClick(v: View) {
                    ARouter.getInstance().build("/base_library/CommonWebActivity")
                        .withString(
                            "url", "https://emcs.pa18.com/product/g_roller/index.html" +
                                    "?appType=01&key=YOUR_PARTNER_KEY#/"
                        )
                        .withInt("is_share", 0).withString("title", "货运险").withString("body", "p.body")
                        .withString("share_img", "p.share_img").withBoolean("haveToken", false)
                        .navigation()
                }
            })

        // Gated here as well, although refreshUserInfo already hides this row unless the status is
        // 1.
        view!!.findViewById<LinearLayout>(R.id.layout_credit_score)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        ARouter.getInstance().build("/logistics/LogisticsCreditScoreActivity")
                            .navigation()
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }
                }
            })

        view!!.findViewById<LinearLayout>(R.id.layout_my_purse)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        ARouter.getInstance().build("/logistics/LogisticsWalletActivity")
                            .withBoolean("isHuoYun", true).navigation()
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }
                }
            })
    }

    /**
     * 服务联系对话框
     */
    private fun showServiceContactDialog() {
        // Unlike the server row, this dialog does not check for an empty number, so confirming
        // dials whatever phone returns.
        val dialog = CommonTipWithLineDialog(
            context!!,
            "暂无权限，可联系客服咨询",
            "联系客服",
            "取消"
        )
        dialog.setListener(object : ClickListener {
            override fun setOnClickListener(content: String) {
                if (content == "ok") {
                    dialPhone(phone)
                }
            }
        })
        dialog.show()
    }

    /**
     * Holds the custom-layout picker so that its button callbacks can reach it. Only
     * showLunarPicker assigns it.
     */
    private var optionsPickerView: OptionsPickerView<*>? = null
    /**
     * Builds a two-level picker with 10 parents of 20 children each, using a custom header layout,
     * and shows it as a dialog.
     */
    private fun showLunarPicker() {
        val options1Items = ArrayList<ModelPicker>()
        val options2Items = ArrayList<ArrayList<ModelPicker>>()
        //选项1
        for (i in 0..9) {
            val mp = ModelPicker()
            mp.title = "羊羊" + (i + 1)
            options1Items.add(mp)
        }
        //选项2
        for (i in options1Items.indices) {
            val options2Items_01 = ArrayList<ModelPicker>()
            for (j in 0..19) {
                val mp = ModelPicker()
                mp.title = options1Items[i].title + "二级" + (j + 1)
                options2Items_01.add(mp)
            }
            options1Items[i].children = options2Items_01
        }
        // options2Items is a per-parent list parallel to options1Items, so options2Items[i][j] is
        // the same object as options1Items[i].children[j], which is the nested shape setPicker
        // expects.
        for (i in options1Items.indices) {
            val children = ArrayList<ModelPicker>()
            for (j in options1Items[i].children.indices) {
                children.add(options1Items[i].children[j])
            }
            options2Items.add(children)
        }
        val pickerView = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
                // The indices are zero-based. Selecting options1 = 2 and options2 = 4 toasts the
                // third parent's title and the title of that parent's fifth child.
                ToastUtils2.showShort(options1Items[options1].pickerViewText + "----" + options2Items[options1][options2].pickerViewText)
            }
        })
            .setLayoutRes(LogisticsR.layout.pickerview_custom_lunar, object : CustomListener {
                override fun customLayout(v: View) {
                    val tvFinish = v.findViewById<View>(LogisticsR.id.tv_finish) as TextView
                    val tvCancel = v.findViewById<View>(LogisticsR.id.tv_cancel) as TextView
                    val tvTitle = v.findViewById<View>(LogisticsR.id.tv_title) as TextView
                    val tvOk = v.findViewById<View>(LogisticsR.id.tv_ok) as TextView
                    tvTitle.text = "请选择"
                    tvOk.text = "确认"
                    // tv_finish is hidden but keeps the same handler as tv_ok.
                    tvFinish.visibility = View.INVISIBLE
                    tvFinish.setOnClickListener {
                        // The picker is looked up through getPicker when clicked, because these
                        // listeners are created during build, before optionsPickerView is
                        // assigned. returnData passes the current selection to the
                        // OnOptionsSelectListener above, and dismiss then closes the picker.
                        getPicker()?.returnData()
                        getPicker()?.dismiss()
                    }
                    tvOk.setOnClickListener {
                        getPicker()?.returnData()
                        getPicker()?.dismiss()
                    }
                    //点击取消隐藏
                    tvCancel.setOnClickListener { getPicker()?.dismiss() }
                    tvTitle.setOnClickListener { }
                }
            })
            .setBgColor(resources.getColor(LogisticsR.color.white))
            .setContentTextSize(16)
            .setDividerColor(resources.getColor(LogisticsR.color.color_tran))
            .setTextColorCenter(resources.getColor(LogisticsR.color.color_fe6500))
            .isCenterLabel(false)
            .setCyclic(false, false, false)
            .setOutSideCancelable(true).isDialog(true)
            .build<ModelPicker>()
        optionsPickerView = pickerView
        if (pickerView != null) {
            pickerView.setPicker(options1Items, options2Items)
        }
        if (optionsPickerView != null) {
            optionsPickerView!!.show()
        }
    }

    fun getPicker(): OptionsPickerView<*>? {
        return optionsPickerView
    }

    /**
     * Builds the same 10-by-20 data as showLunarPicker, but uses the library's own title bar with
     * the title text "车长". It holds the picker only in a local variable.
     */
    private fun showTruckLengthPicker() {
        val options1Items = ArrayList<ModelPicker>()
        val options2Items = ArrayList<ArrayList<ModelPicker>>()
        //选项1
        for (i in 0..9) {
            val mp = ModelPicker()
            mp.title = "羊羊" + (i + 1)
            options1Items.add(mp)
        }
        //选项2
        for (i in options1Items.indices) {
            val options2Items_01 = ArrayList<ModelPicker>()
            for (j in 0..19) {
                val mp = ModelPicker()
                mp.title = options1Items[i].title + "二级" + (j + 1)
                options2Items_01.add(mp)
            }
            options1Items[i].children = options2Items_01
        }
        for (i in options1Items.indices) {
            val children = ArrayList<ModelPicker>()
            for (j in options1Items[i].children.indices) {
                children.add(options1Items[i].children[j])
            }
            options2Items.add(children)
        }
        val pvOptions = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
                ToastUtils2.showShort(options1Items[options1].pickerViewText + "----" + options2Items[options1][options2].pickerViewText)
            }
        })
            .setTitleText("车长")
            .setSubCalSize(16)
            .setTitleSize(16)
            .setTitleColor(resources.getColor(LogisticsR.color.colorTextDeep))
            .setSubmitColor(resources.getColor(LogisticsR.color.color_fe6500))
            .setCancelColor(resources.getColor(LogisticsR.color.colorTextSmall))
            .setTitleBgColor(resources.getColor(LogisticsR.color.white))
            .setBgColor(resources.getColor(LogisticsR.color.white))

            .setContentTextSize(20)
            .setDividerColor(resources.getColor(LogisticsR.color.color_tran))
            .setTextColorCenter(resources.getColor(LogisticsR.color.color_fe6500))
            .isCenterLabel(false)
            .setCyclic(false, false, false)
            .setOutSideCancelable(true).isDialog(true)
            .build<ModelPicker>()
        pvOptions.setPicker(options1Items, options2Items)
        pvOptions.show()
    }

    /**
     * ACTION_DIAL needs no call permission because it only opens the dialer with the number
     * entered.
     */
    private fun dialPhone(phoneNumber: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
    }

    private fun initPresenter() {
        // attachView makes presenter.isViewAttached true, which onActivityResult checks before
        // uploading. The picker configuration is applied once here with the one-image limit.
        presenter = ProfilePresenter(context!!)
        presenter.attachView(this)
        ImagePickerConfig.configure(selectLimit)
    }

    private fun startCamera() {
        val intent = Intent(context, ImageGridActivity::class.java)
        // The "TAKE" extra is passed to the picker activity, while album mode launches the same
        // activity without it. Both use the same request code.
        intent.putExtra("TAKE", true)
        startActivityForResult(intent, requestCode)
    }

    private fun showAvatarChooser() {
        // Requires the host to be a BaseFragmentActivity, since the cast throws otherwise. The
        // target file is fixed before the dialog opens, so each new image overwrites the same
        // avatar.jpg.
        val path = (activity as BaseFragmentActivity).makeDir("avatar")
        avatarFile = File(path, "avatar.jpg")
        val dialog = PictureChooseDialog(context!!)
        dialog.setListener(object : ClickListener {
            override fun setOnClickListener(content: String) {
                // Any content other than "album" opens the camera.
                if (content == "album") {
                    openImagePicker()
                } else {
                    startCamera()
                }
            }
        })
        dialog.show()
    }

    private fun openImagePicker() {
        // Sets the shared ImagePicker's limit to one again before each album launch.
        val pick = ImagePicker.getInstance()
        pick.setSelectLimit(selectLimit)
        val intent = Intent(context, ImageGridActivity::class.java)
        startActivityForResult(intent, requestCode)
    }

    private fun requestCameraPermission() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        // When both camera and storage permissions are already held, the chooser opens at once.
        // Otherwise an explanation dialog is shown first, and confirming it passes the request to
        // the host activity, whose superPermission callback opens the chooser.
        if (!PermissionHelper.hasPermissions(activity, *perms)) {
            val dialog = CommonTipWithLineDialog(
                context!!,
                getString(R.string.auth_permission_camera),
                "确认",
                "取消"
            )
            dialog.setListener(object : ClickListener {
                override fun setOnClickListener(content: String) {
                    if (content === "ok") {
                        (activity as BaseFragmentActivity).checkPermissions(
                            object : BaseFragmentActivity.CheckPermListener {
                                override fun superPermission() {
                                    showAvatarChooser()
                                }
                            },
                            R.string.auth_permission_camera,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                }
            })
            dialog.show()
        } else {
            showAvatarChooser()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other result code are ignored without a toast. With this code, the "no
        // data" toast appears when the intent is null or the request code is not this fragment's.
        if (resultCode == 1004) {
            if (data != null && requestCode == this.requestCode) {
                // Only the first item is used, which matches the one-image limit. An empty list
                // would throw at images[0].
                val images =
                    data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                val temp = images[0].uri.path
                // avatarFile is set by showAvatarChooser, and rebuilt the same way when it was not kept.
                if (avatarFile == null) {
                    avatarFile = File((activity as BaseFragmentActivity).makeDir("avatar"), "avatar.jpg")
                }
                // Reads the picked image from temp and writes a JPEG to avatarFile's path, passing
                // 480, 800 and 90 to ImageUtils.
                ImageUtils.saveScaledJpeg(
                    temp,
                    avatarFile!!.absolutePath,
                    480,
                    800,
                    90
                )
                // The upload is skipped if the file was not written or the presenter has already
                // been detached.
                if (avatarFile!!.exists()) {
                    if (presenter.isViewAttached) {
                        presenter.uploadAvatar(avatarFile!!)
                    }
                }
            } else {
                ToastUtils2.showSystemToast("没有数据")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments are null, the three lateinit fields stay unset and the first
        // refreshUserInfo throws. A missing or mismatched key also throws at the cast.
        if (arguments != null) {
            val carrier = arguments!!.getSerializable("carrier")
            val vehicle = arguments!!.getSerializable("vehicle")
            val app_driver = arguments!!.getSerializable("app_driver")
            this.carrier = carrier as DriverUserEntityHuoYun
            this.vehicle = vehicle as CarAuthInfoHuoYunEntity
            this.appDriver = app_driver as AppDriver
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // On restore, carrier and vehicle are read again from the arguments and not from
        // savedInstanceState. appDriver keeps whatever onCreate set.
        if (savedInstanceState != null) {
            carrier = arguments!!.getSerializable("carrier") as DriverUserEntityHuoYun
            vehicle = arguments!!.getSerializable("vehicle") as CarAuthInfoHuoYunEntity
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view from the presenter, after which isViewAttached blocks uploads.
        presenter.detachView()
        // The static slot is cleared only if it still holds this fragment, so a newer instance is
        // not dropped.
        if (getInstance() === this) setInstance(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes carrier and vehicle under the same keys that the arguments use. appDriver is not
        // saved.
        outState.putSerializable("carrier", carrier)
        outState.putSerializable("vehicle", vehicle)
    }

    /**
     * Replaces all three entities and redraws at once. It must only be called while the view
     * exists, because refreshUserInfo uses view!!.
     */
    fun updateData(
        carrier: DriverUserEntityHuoYun,
        vehicle: CarAuthInfoHuoYunEntity,
        app_driver: AppDriver
    ) {
        this.carrier = carrier
        this.vehicle = vehicle
        this.appDriver = app_driver
        refreshUserInfo()
    }

    companion object {
        /**
         * The fragment is held statically so newInstance can reuse it. It stays referenced until
         * it is destroyed.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: MineFragment? = null
        fun getInstance(): MineFragment? {
            return instance
        }

        fun setInstance(instance: MineFragment?) {
            this.instance = instance
        }

        /**
         * Returns the shared instance, creating it on the first call. Later calls keep the same
         * fragment and only replace its listener and entities.
         */
        fun newInstance(
            carrier: DriverUserEntityHuoYun,
            vehicle: CarAuthInfoHuoYunEntity,
            app_driver: AppDriver,
            listener: BackClickListener
        ): MineFragment {
            // On the first call, the arguments are set on a fresh fragment before it is added.
            // onCreate later reads the entities from them.
            if (getInstance() == null) {
                val args = Bundle()
                args.putSerializable("carrier", carrier)
                args.putSerializable("vehicle", vehicle)
                args.putSerializable("app_driver", app_driver)
                setInstance(MineFragment())
                getInstance()!!.listener = listener
                getInstance()!!.arguments = args
            } else {
                val args = Bundle()
                args.putSerializable("carrier", carrier)
                args.putSerializable("vehicle", vehicle)
                args.putSerializable("app_driver", app_driver)
                getInstance()!!.listener = listener
                val held = getInstance()!!.arguments
                if (held != null) held.putAll(args) else getInstance()!!.arguments = args
                getInstance()!!.carrier = carrier
                getInstance()!!.vehicle = vehicle
                getInstance()!!.appDriver = app_driver
            }
            return getInstance()!!
        }
    }

    /**
     * FaqView callback that this fragment leaves empty, so string lists delivered to it are
     * ignored.
     */
    override fun showStringList(stringList: MutableList<String>) {
    }
}
