/*
 * Shows the driver's profile page: avatar, name, car number and a set of entries that open other
 * screens, most of them only when the app-wide auth status is 1. The companion object keeps one
 * shared instance. newInstance fills its arguments and fields, onCreate reads the driver, city and
 * switch entities back from the arguments, and initAllMembersView binds them to the view and wires
 * the click handlers. Tapping the avatar runs a permission check, then a chooser dialog, then the
 * picker screen; onActivityResult scales the picked image into avatarFile and hands it to
 * ProfilePresenter for upload. The host can push new data through setDriverUser and setUiSwitch,
 * which update the views only when the view exists.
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
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.dialog.PictureChooseDialog
import com.dordeno.base_library.entity.CityInfoEntity
import com.dordeno.base_library.entity.DriverUserEntity
import com.dordeno.base_library.entity.UiSwitch
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.ImagePickerConfig
import com.dordeno.base_library.util.ImageUtils
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.PermissionHelper
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.mine.R
import com.dordeno.mine.presenter.ProfilePresenter
import com.dordeno.mine.view.FaqView
import com.dordeno.my_car.ui.CarListActivity
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

/**
 * Implements FaqView so ProfilePresenter can call back into it: showError reloads the avatar and
 * showStringList does nothing.
 */
class DriverMineFragment : BaseFragment(), FaqView {

    /**
     * Created and attached in initPresenter and detached in onDestroy; the upload path checks
     * isViewAttached before calling it.
     */
    private lateinit var presenter: ProfilePresenter
    /**
     * Target of the scaled avatar JPEG. It is set in showAvatarChooser before any picker opens, so
     * onActivityResult has a file to write into.
     */
    private var avatarFile: File? = null

    /**
     * lateinit, filled by onCreate from the arguments or by setDriverUser. bindDriverInfo and
     * onSaveInstanceState read it, so it must be set before either runs.
     */
    private lateinit var driverUser:DriverUserEntity
    /**
     * Public so newInstance can assign it directly. The service-fee handlers dereference its
     * examine_info with !!, so that must be non-null when they are tapped.
     */
    lateinit var cityInfo:CityInfoEntity

    /**
     * Called by the back arrow. It is set by newInstance or, in onCreate, taken from a host
     * activity that implements OnBackListener.
     */
    private lateinit var backListener: OnBackListener

    /**
     * Holds the display switches: scan_code_order decides whether the QR-code entry is visible,
     * and tech_service_fee decides whether the service-fee entry is.
     */
    private lateinit var uiSwitch: UiSwitch
    /**
     * Shared by both picker launches and checked in onActivityResult, whose parameter of the same
     * name shadows it; that is why the check there uses this.requestCode.
     */
    private val requestCode = 100
    /**
     * Passed to ImagePickerConfig and to the picker's select limit, so at most one image is
     * chosen; onActivityResult reads only index 0.
     */
    private val maxCount = 1


    /**
     * Holds one fragment across calls to newInstance, so the host reuses the same object instead
     * of building a new one each time.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: DriverMineFragment? = null
        fun getInstance(): DriverMineFragment? {
            return instance
        }

        fun setInstance(instance: DriverMineFragment?) {
            DriverMineFragment.instance = instance
        }

        /**
         * On the first call this builds a new fragment with the three entities in its arguments.
         * On later calls it merges the same keys into the existing arguments, where putAll
         * overwrites the old values. It also pushes the entities through the setters, so a view
         * already on screen updates its car text and entry visibility. The listener is replaced on
         * every call.
         */
        fun newInstance(driverUser:DriverUserEntity,
                        cityInfo:CityInfoEntity,
                        uiSwitch: UiSwitch,
                        listenerCity: OnBackListener) : DriverMineFragment {
            if (getInstance() == null) {
                val bundle = Bundle()
                bundle.putSerializable("ui_switch", uiSwitch)
                bundle.putSerializable("driverUser", driverUser)
                bundle.putSerializable("cityInfo", cityInfo)
                // The instance is stored before its arguments are set; onCreate later reads
                // driverUser, uiSwitch and cityInfo from these keys.
                setInstance(DriverMineFragment())
                getInstance()!!.setArguments(bundle)
                getInstance()!!.backListener = listenerCity
            } else {
                val bundle = Bundle()
                bundle.putSerializable("ui_switch", uiSwitch)
                bundle.putSerializable("driverUser", driverUser)
                bundle.putSerializable("cityInfo", cityInfo)
                val args = getInstance()!!.arguments
                // Merging keeps the arguments current, so a fragment rebuilt from them restores
                // the latest entities rather than the first ones.
                if (args != null) args.putAll(bundle) else getInstance()!!.setArguments(bundle)
                getInstance()!!.setUiSwitch(uiSwitch)
                getInstance()!!.setDriverUser(driverUser)
                getInstance()!!.cityInfo = cityInfo
                getInstance()!!.backListener = listenerCity
            }
            return getInstance()!!
        }
    }

    /**
     * Implemented by the host to handle the back arrow. onCreate also uses the host activity as
     * the listener when it implements this.
     */
    interface OnBackListener {
        fun onBackClick()
    }

    /**
     * Read from BaseApplication on each access, so a number set after this fragment was created is
     * still used by the contact dialog.
     */
    private val phoneNumber get() = BaseApplication.getServerMobile()

    // 拨打电话
    private fun dial(number: String) {
        // ACTION_DIAL only opens the dialer with the number filled in and the user places the
        // call, so no CALL_PHONE permission is needed.
        val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
        startActivity(callIntent)
    }

    /**
     * Called from initAllMembersView and uses requireView, so it must run after the view exists;
     * driverUser and uiSwitch are set by onCreate.
     */
    private fun bindDriverInfo() {
        // 设置头像
        val headimgurl = driverUser.headimgurl
        GlideImageLoader.loadImageWithPlaceholder(
            requireContext(),
            headimgurl,
            requireView().findViewById<CircleImageView>(R.id.civ_avatar), R.mipmap.driver_photo
        )
        requireView().findViewById<TextView>(R.id.tv_user_name_left).text =
            driverUser.driver_name

        // Example: a vehicle_number of "" shows the no-car string, while a non-empty number is
        // appended to the now-car string.
        if (driverUser.vehicle_number.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_car_number).text =
                requireContext().resources.getString(R.string.mine_now_car_number) + driverUser.vehicle_number
        } else {
            requireView().findViewById<TextView>(R.id.tv_car_number).text =
                requireContext().resources.getString(R.string.mine_no_car_number)
        }

        // 是否扫码 0无 1有
        if (uiSwitch.scan_code_order == 1) {
            // INVISIBLE hides the entry but keeps its space, so the surrounding layout does not
            // shift.
            requireView().findViewById<LinearLayout>(R.id.layout_driver_code)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_driver_code)
                .visibility = View.INVISIBLE
        }

        // 是否技术服务费
        if (uiSwitch.tech_service_fee == 1) {
            requireView().findViewById<LinearLayout>(R.id.layout_tec_server)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_tec_server)
                .visibility = View.INVISIBLE
        }

    }

    /**
     * Each handler is a DebouncedClickListener, so the work goes in onSingleClick. Most entries
     * first require BaseApplication's authStatus to be 1 and show a toast otherwise.
     */
    private fun setClickListeners() {
        // 头像点击
        requireView().findViewById<CircleImageView>(R.id.civ_avatar)
            .setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                checkCameraPermission()
            }
        })

        // 返回
        requireView().findViewById<ImageButton>(R.id.main_left_ib_arrow)
            .setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                backListener.onBackClick()
            }
        })

        // 技术服务费（后面会被重新设置）
        requireView().findViewById<LinearLayout>(R.id.layout_tec_server)
            .setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // Three gates in order: authenticated, fee switch on, car joined. Each gate that
                // fails shows its own toast.
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    if (uiSwitch.tech_service_fee == 0) {
                        ToastUtils2.showSystemToast("无需支付技术服务费")
                    } else {
                        if (cityInfo.examine_info!!.car_join == 1) {
                            ARouter.getInstance().build("/tec/PayTecServerActivity")
                                .navigation()
                        } else {
                            showToast("请先绑定车辆")
                        }
                    }
                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })


        // 设置
        requireView().findViewById<ImageButton>(R.id.main_ib_setting)
            .setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                ARouter.getInstance().build("/setting/SettingActivity").navigation()
            }
        })


        // 客服电话
        requireView().findViewById<LinearLayout>(R.id.layout_server)
            .setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // The dialog is offered only when a service number is known; the number shown and
                // dialed is read from BaseApplication again at each use.
                if (BaseApplication.getServerMobile().isNotEmpty()) {

                    val clickListener = CommonTipWithLineDialog(
                        requireContext(), "客服电话 " + BaseApplication.getServerMobile(),
                        "确认", "取消")
                    clickListener.setListener(object : ClickListener {
                        override fun setOnClickListener(str: String) {
                            // The dialog reports its buttons as strings, and "ok" is the confirm
                            // button; other values do nothing here.
                            if (str.equals("ok")) {
                                val phoneIntent = Intent(
                                    "android.intent.action.DIAL", Uri.parse(
                                        "tel:" + BaseApplication.getServerMobile()
                                    )
                                )
                                startActivity(phoneIntent)
                            }
                        }
                    })
                    clickListener.show()
                } else {
                    ToastUtils2.showShort("未获取到客服电话")
                }
            }
        })

        // 合规认证
        requireView().findViewById<LinearLayout>(R.id.layout_compliance_certification)
            .setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // When In_company is 0, the normal auth check runs. Any other value gives no
                // access here, and the user is offered a call to customer service instead.
                if (BaseApplication.getIn_company()==0) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        ARouter.getInstance().build("/auth/AuthStatusActivity").navigation()
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }
                }else {
                    showContactServiceDialog()
                }
            }
        })


        // 我的爱车
        requireView().findViewById<LinearLayout>(R.id.myCarLayout)
            .setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    startActivity(Intent(requireContext(), CarListActivity::class.java))
                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })

        // 乘客管理
        requireView().findViewById<LinearLayout>(R.id.myPassengerLayout)
            .setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    val intent = Intent(requireContext(), MyPassengerActivity::class.java)
                    requireActivity().startActivity(intent)
                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })

        // 车主端订单
        requireView().findViewById<LinearLayout>(R.id.layout_order)
            .setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    ARouter.getInstance()
                        .build("/intercity_order/OrderListActivity")
                        .withInt("type", 0)
                        .navigation()
                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })


        // 查看钱包
        requireView().findViewById<LinearLayout>(R.id.layout_wallet)
            .setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    val intent =
                        Intent(requireContext(), JMineSlipActivity::class.java)
                    startActivity(intent)
                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })


        // 技术服务费
        requireView().findViewById<LinearLayout>(R.id.layout_tec_server)
            .setOnClickListener(object : DebouncedClickListener() {
            // A view holds one click listener, so this replaces the earlier one on
            // layout_tec_server. This handler skips the tech_service_fee check and tests only auth
            // and car_join.
            override fun onSingleClick(v: View?) {
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    if (cityInfo.examine_info!!.car_join == 1) {
                        ARouter.getInstance().build("/tec/PayTecServerActivity")
                            .navigation()
                    } else {
                        showToast("请先绑定车辆")
                    }
                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })

        // 我的钱包
        requireView().findViewById<LinearLayout>(R.id.layout_my_purse)
            .setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    ARouter.getInstance().build("/wallet/CashActivity").navigation()
                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })


        // 我的二维码
        requireView().findViewById<LinearLayout>(R.id.layout_driver_code)
            .setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    startActivity(
                        Intent(
                            getContext(),
                            MyCodeActivity::class.java
                        )
                    )
                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })

        // 常见问题
        requireView().findViewById<LinearLayout>(R.id.layout_common_problem)
            .setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    startActivity(
                        Intent(
                            getContext(),
                            HelpFirstActivity::class.java
                        )
                    )
                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })
    }

    /**
     * ImagePickerConfig gets the same maxCount that openImagePicker later sets as the select
     * limit.
     */
    private fun initPresenter() {
        presenter = ProfilePresenter(requireContext())
        presenter.attachView(this)
        ImagePickerConfig.configure(maxCount)

    }


    override val contentViewId: Int get() {
        return R.layout.fragment_city_mine

    }

    /**
     * initPresenter comes first so presenter is set before any avatar result arrives;
     * bindDriverInfo and setClickListeners both need the view.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        LogUtil.log("BWQ","Mine初始化")
        initPresenter()
        bindDriverInfo()
        setClickListeners()



    }

    /**
     * On rebuild, uiSwitch comes from the arguments but driverUser comes from the saved state.
     * Both are assigned only when a driverUser was saved.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // 重建时恢复状态, 如果 driverUser 不为空就恢复 uiSwitch 和 driverUser
        if (savedInstanceState != null) {
            val driverU = arguments!!.getSerializable("ui_switch")
            val lastUser = savedInstanceState.getSerializable("driverUser")
            savedInstanceState.getSerializable("cityInfo")
            if (lastUser != null) {
                uiSwitch = driverU as UiSwitch
                driverUser = lastUser as DriverUserEntity

            }

        }
        super.onActivityCreated(savedInstanceState)
    }

    // 拍照或选照片
    private fun showAvatarChooser() {
        // makeDir belongs to the host, so this needs the host activity to be a
        // BaseFragmentActivity. The path is the same on every call.
        avatarFile =
            File((activity as BaseFragmentActivity).makeDir("avatar"), "avatar.jpg")

        val pictureDialog = PictureChooseDialog(requireContext())
        pictureDialog.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
                // "album" opens the gallery grid; any other reply starts the camera.
                if (str.equals("album")) {
                    openImagePicker()
                } else {
                    startCamera()
                }
            }
        })
        pictureDialog.show()
    }


    private fun openImagePicker() {
        val imagePicker = ImagePicker.getInstance()
        // The limit is set on the picker before launch, so only one image can be picked.
        imagePicker.setSelectLimit(maxCount)
        val intent = Intent(context, ImageGridActivity::class.java)
        startActivityForResult(
            intent,
            requestCode
        )
    }

    private fun startCamera() {
        // Uses the same screen and request code as the gallery, with the "TAKE" extra set, so
        // onActivityResult handles both paths the same way.
        val intent1 = Intent(context, ImageGridActivity::class.java)
        intent1.putExtra("TAKE", true)
        startActivityForResult(intent1, requestCode)
    }


    // 选图返回
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other result codes, such as a cancel, are ignored with no toast.
        if (resultCode ==
            1004){
            // The "没有数据" toast covers both a null intent and a request code that is not this
            // fragment's.
            if (data != null && requestCode == this.requestCode) {
                // The picker returns its selection as a serialized list; only the first item is
                // used, because maxCount is 1.
                val images =
                    data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                // Writes a scaled JPEG of the picked image into avatarFile, with the numbers 480,
                // 800 and 90 passed to ImageUtils.
                ImageUtils.saveScaledJpeg(
                    images[0].uri.path, avatarFile!!.absolutePath, 480,
                    800, 90
                )

                // 压缩成功后上传头像
                if (avatarFile!!.exists()) {
                    // The existence check skips the upload when no file was written, and
                    // isViewAttached prevents a call after the presenter was detached.
                    if (presenter.isViewAttached) presenter.uploadAvatar(avatarFile!!)
                }

            } else ToastUtils2.showSystemToast("没有数据")
        }
    }

    // 授权检测
    private fun checkCameraPermission() {
        //检查权限
        if (!PermissionHelper.hasPermissions(
                activity,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            // When either permission is missing, the user first sees the reason. Confirming then
            // has the host's checkPermissions ask for both, with superPermission as the callback
            // that opens the chooser.
            val clickListener = CommonTipWithLineDialog(
                requireContext(),
                getString(R.string.auth_permission_camera),
                "确认", "取消")
            clickListener.setListener(object : ClickListener {
                override fun setOnClickListener(str: String) {
                    if (str === "ok") {
                        (activity as BaseFragmentActivity).checkPermissions(
                            object :
                                BaseFragmentActivity.CheckPermListener {
                                override fun superPermission() {
                                    showAvatarChooser()
                                }
                            }, R.string.auth_permission_camera,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                }
            })
            clickListener.show()
        } else {
            // Both permissions are already held, so the chooser opens directly.
            showAvatarChooser()
        }
    }

    /**
     * Shown for the compliance entry when In_company is not 0; confirming opens the dialer with
     * the service number.
     */
    private fun showContactServiceDialog() {
        val clickListener = CommonTipWithLineDialog(
            requireContext(),
            "暂无权限，可联系客服咨询",
            "联系客服",
            "取消")
        clickListener.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
                if (str.equals("ok")) {
                    dial(phoneNumber)
                }
            }
        })
        clickListener.show()
    }

    override fun showStringList(strs: MutableList<String>) {
    }

    /**
     * Loads the given URL into the avatar view, with the same placeholder as bindDriverInfo.
     */
    override fun showError(url: String) {
        GlideImageLoader.loadImageWithPlaceholder(
            requireContext(),
            url,
            requireView().findViewById<CircleImageView>(R.id.civ_avatar), R.mipmap.driver_photo
        )
    }

    /**
     * The three entities are taken from the arguments only when driverUser is there, and the casts
     * then expect uiSwitch and cityInfo to be present too.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment the system rebuilt got no listener from newInstance; its host is the one.
        (activity as? OnBackListener)?.let { backListener = it }
        // 从 Arguments 恢复 user 和 uiSwitch
        if (arguments != null) {
            val uiSwitch = arguments!!.getSerializable("ui_switch")
            val driverU = arguments!!.getSerializable("driverUser")
            val cityInfo = arguments!!.getSerializable("cityInfo")
            if (driverU != null) {
                this.uiSwitch = uiSwitch as UiSwitch
                driverUser = driverU as DriverUserEntity
                this.cityInfo = cityInfo as CityInfoEntity
            }
        }
    }

    // 解除presenter
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initPresenter.
        presenter.detachView()
    }



    /**
     * Only driverUser and cityInfo are saved; onActivityCreated reads uiSwitch back from the
     * arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("driverUser", driverUser)
        outState.putSerializable("cityInfo", cityInfo)
    }


    /**
     * Stores the user in any state. The car text is refreshed only when the view exists; otherwise
     * bindDriverInfo shows it once the view is built.
     */
    fun setDriverUser(driverUser: DriverUserEntity) {
        this.driverUser = driverUser
        if (view?.findViewById<TextView>(R.id.tv_car_number) != null) {
            if (driverUser.vehicle_number.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_car_number)
                    .text = requireContext().resources.getString(R.string.mine_now_car_number) + driverUser.vehicle_number
            } else {
                requireView().findViewById<TextView>(R.id.tv_car_number)
                    .text = requireContext().resources.getString(R.string.mine_no_car_number)
            }
        }
    }

    /**
     * Applies the same visibility rules as bindDriverInfo to both entries, and only when the view
     * exists.
     */
    fun setUiSwitch(uiSwitch: UiSwitch) {
        this.uiSwitch = uiSwitch
        if (view?.findViewById<LinearLayout>(R.id.layout_driver_code) != null) {
            if (uiSwitch.scan_code_order == 1) {
                requireView().findViewById<LinearLayout>(R.id.layout_driver_code)
                    .visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.layout_driver_code)
                    .visibility = View.INVISIBLE
            }

        }

        if (view?.findViewById<LinearLayout>(R.id.layout_driver_code) != null) {
            if (uiSwitch.tech_service_fee == 1) {
                requireView().findViewById<LinearLayout>(R.id.layout_tec_server)
                    .visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.layout_tec_server)
                    .visibility = View.INVISIBLE
            }

        }

    }
}
