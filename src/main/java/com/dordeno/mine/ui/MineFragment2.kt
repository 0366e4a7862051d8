/*
 * Shows the driver's profile page: avatar, name, vehicle number and a set of rows that open
 * orders, wallet, lines, cars, passengers, help, driver code and settings. The host hands in a
 * DriverUserEntity, an IntercityInfoEntity and a UiSwitch through newInstance; onCreate unpacks
 * them from the arguments, and initAllMembersView then binds them to the views and wires every
 * click handler. Afterwards setDriverUser and setUiSwitch push newer values straight into the
 * visible views. Most rows first require BaseApplication's authStatus to equal 1 and otherwise
 * show a toast. Tapping the avatar runs a chain: permission check, source dialog, album or camera
 * picker, and finally onActivityResult writes the image to avatarFile and hands it to
 * ProfilePresenter for upload.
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
import com.dordeno.base_library.entity.DriverUserEntity
import com.dordeno.base_library.entity.IntercityInfoEntity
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
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

/**
 * 个人信息
 */
class MineFragment2() : BaseFragment(), FaqView {
    /**
     * Both picker launches send this code, and onActivityResult handles a result only when it
     * carries the same code back.
     */
    private val requestCode = 100
    /**
     * Used as the selection limit both in ImagePickerConfig.configure and on ImagePicker, so only
     * one image is picked; onActivityResult likewise reads only the first item.
     */
    private val selectMode = 1

    /**
     * Read from BaseApplication on every access rather than copied, so showNoPermissionDialog
     * dials whatever number is set at the moment the button is pressed.
     */
    private val mobile get() = BaseApplication.serverMobile
    /**
     * The file the scaled avatar is written to: showAvatarPicker sets it before either picker
     * opens, and onActivityResult rebuilds it when it is null.
     */
    private var avatarFile: File? = null
    /**
     * Created in initPresenter during initAllMembersView; onDestroy calls detachView on it, so it
     * must have been created before the fragment is destroyed.
     */
    private lateinit var presenter: ProfilePresenter

    //接口返回的用户信息
    private lateinit var driverUser: DriverUserEntity

    /**
     * Set from the arguments in onCreate or from the saved bundle in onActivityCreated; the
     * technical service fee row reads examine_info.car_join from it.
     */
    lateinit var intercityInfoEntity: IntercityInfoEntity

    /**
     * Only newInstance assigns this, so every handler that calls refresh first checks
     * ::listener.isInitialized.
     */
    private lateinit var listener: MineListener

    /**
     * One shared instance lives in this static field, so every caller of newInstance gets the same
     * fragment back, and the field holds it until it is destroyed.
     */
    companion object {
        /**
         * The static field keeps this fragment, and with it its context, reachable; onDestroy
         * clears the field when it still points at the fragment being destroyed.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: MineFragment2? = null

        fun getInstance(): MineFragment2? {
            return instance
        }

        fun setInstance(instance: MineFragment2?) {
            this.instance = instance
        }

        /**
         * Each call builds a new bundle holding the three entities under the keys onCreate reads,
         * then replaces both the listener and the arguments on the shared fragment.
         */
        fun newInstance(
            driverUser: DriverUserEntity,
            intercityInfoEntity: IntercityInfoEntity,
            ui_switch: UiSwitch,
            listener: MineListener
        ): MineFragment2 {
            // The two branches differ only in whether a new fragment is created first; the bundle
            // and the listener are set the same way in both.
            if (getInstance() == null) {
                val args = Bundle()
                args.putSerializable("ui_switch", ui_switch)
                args.putSerializable("driverUser", driverUser)
                args.putSerializable("intercityInfoEntity", intercityInfoEntity)
                setInstance(MineFragment2())
                getInstance()!!.listener = listener
                getInstance()!!.arguments = args
            } else {
                val args = Bundle()
                args.putSerializable("ui_switch", ui_switch)
                args.putSerializable("driverUser", driverUser)
                args.putSerializable("intercityInfoEntity", intercityInfoEntity)
                getInstance()!!.listener = listener
                getInstance()!!.arguments = args
            }
            return getInstance()!!
        }
    }

    //ui开关
    private lateinit var ui_switch: UiSwitch
    /**
     * Implemented by the host; refresh is called from the back arrow and right after the car list
     * is opened.
     */
    interface MineListener {
        fun refresh()
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call, so no call
     * permission is needed.
     */
    private fun dial(s: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$s"))
        startActivity(intent)
    }

    /**
     * Works through requireView, so it may run only once the view exists; it also requires
     * driverUser and ui_switch to be set, which onCreate does.
     */
    private fun bindDriverInfo() {
        val civImg: CircleImageView = requireView().findViewById(R.id.civ_avatar)
        // R.mipmap.driver_photo is passed as the placeholder image for headimgurl.
        GlideImageLoader.loadImageWithPlaceholder(
            context!!,
            driverUser.headimgurl,
            civImg,
            R.mipmap.driver_photo
        )
        requireView().findViewById<TextView>(R.id.tv_user_name_left).text =
            driverUser.driver_name
        val tv_car_number: TextView = requireView().findViewById(R.id.tv_car_number)

        // An empty vehicle_number selects the mine_no_car_number text; otherwise the number is
        // appended to the mine_now_car_number text. setDriverUser applies the same rule.
        if (driverUser.vehicle_number.isNotEmpty()) {
            tv_car_number.text = context!!.resources.getString(R.string.mine_now_car_number) + driverUser.vehicle_number
        } else {
            tv_car_number.text = context!!.resources.getString(R.string.mine_no_car_number)
        }
        // Only the value 1 shows the row; any other value makes it INVISIBLE, which hides it but
        // keeps its space in the layout, unlike GONE.
        if(ui_switch.scan_code_order==1){
            requireView().findViewById<LinearLayout>(R.id.layout_driver_code).visibility=View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.layout_driver_code).visibility=View.INVISIBLE
        }
        if(ui_switch.tech_service_fee==1){
            requireView().findViewById<LinearLayout>(R.id.layout_tec_server).visibility=View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.layout_tec_server).visibility=View.INVISIBLE
        }
    }

    /**
     * Handlers that need fragment members such as context, the listener or dialogs are anonymous
     * objects here; the ones that only route by path are the nested classes at the end of the
     * file.
     */
    private fun initClickListeners() {
        requireView().findViewById<CircleImageView>(R.id.civ_avatar)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View?) {
                    checkCameraPermission()
                }
            })
        requireView().findViewById<ImageButton>(R.id.main_left_ib_arrow)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View?) {
                    if (::listener.isInitialized) listener.refresh()
                }
            })
        requireView().findViewById<LinearLayout>(R.id.layout_tec_server)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View?) {
                    // Two checks in order: authStatus must be 1, then the intercity examine_info
                    // must have car_join equal to 1; each failure shows its own toast.
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        if(intercityInfoEntity.examine_info!!.car_join==1){
                            ARouter.getInstance().build("/tec/PayTecServerActivity").navigation()
                        }else{
                            showToast("请先绑定车辆")
                        }
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }

                }
            })
        requireView().findViewById<LinearLayout>(R.id.myPassengerLayout)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(view: View?) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        val intent = Intent(context!!, MyPassengerActivity::class.java)
                        activity!!.startActivity(intent)
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }

                }

            })
        requireView().findViewById<LinearLayout>(R.id.layout_order)
            .setOnClickListener(
                OrderClickListener()
            )
        requireView().findViewById<LinearLayout>(R.id.layout_wallet)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View?) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        val intent = Intent(context!!, JMineSlipActivity::class.java)
                        startActivity(intent)
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }


                }
            })
        requireView().findViewById<LinearLayout>(R.id.layout_server)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View?) {
                    // With an empty serverMobile a toast is shown instead of the dialog; the
                    // number is read again when the dial button is pressed.
                    if (BaseApplication.serverMobile.isNotEmpty()) {
                        val dialog = CommonTipWithLineDialog(
                            context!!,
                            "客服电话 " + BaseApplication.serverMobile,
                            "确认",
                            "取消"
                        )
                        dialog.setListener(object : ClickListener {
                            override fun setOnClickListener(str: String) {
                                // The dialog reports the pressed button as a string; only "ok"
                                // opens the dialer, and any other value does nothing here.
                                if (str == "ok") {
                                    val intent = Intent(
                                        Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + BaseApplication.serverMobile)
                                    )
                                    startActivity(intent)
                                }
                            }
                        })
                        dialog.show()
                    } else {
                        ToastUtils2.showShort("未获取到客服电话")
                    }

                }
            })
        requireView().findViewById<ImageButton>(R.id.main_ib_setting)
            .setOnClickListener(SettingClickListener())
        requireView().findViewById<LinearLayout>(R.id.layout_compliance_certification)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View?) {
                    // Only drivers with in_company equal to 0 reach the authentication check; any
                    // other value goes straight to showNoPermissionDialog, whatever authStatus is.
                    if (BaseApplication.in_company == 0) {
                        if (BaseApplication.getInstance()!!.authStatus == 1) {
                            ARouter.getInstance().build("/auth/AuthStatusActivity").navigation()
                        } else {
                            ToastUtils2.showSystemToast("请先完成认证")
                        }
                    } else {
                        showNoPermissionDialog()
                    }
                }
            })
        requireView().findViewById<LinearLayout>(R.id.myCarLayout)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(view: View?) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        ARouter.getInstance().build("/my_car/CarListActivity").navigation()
                        // refresh runs right after navigation starts, not when the car list screen
                        // returns.
                        if (::listener.isInitialized) listener.refresh()
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }
                }

            })
        requireView().findViewById<LinearLayout>(R.id.myLineLayout)
            .setOnClickListener(LineClickListener())
        requireView().findViewById<LinearLayout>(R.id.layout_common_problem)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View?) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        val intent = Intent(context, HelpFirstActivity::class.java)
                        startActivity(intent)
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }

                }
            })
        requireView().findViewById<LinearLayout>(R.id.layout_driver_code)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View?) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        val intent = Intent(context, MyCodeActivity::class.java)
                        startActivity(intent)
                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }

                }
            })
        requireView().findViewById<LinearLayout>(R.id.layout_my_purse)
            .setOnClickListener(
                CashClickListener()
            )
    }


    /**
     * The fragment must be attached as the presenter's view before onActivityResult calls
     * uploadAvatar, which checks isViewAttached.
     */
    private fun initPresenter() {
        presenter = ProfilePresenter(context!!)
        presenter.attachView(this)
        ImagePickerConfig.configure(selectMode)

    }

    /**
     * The result comes back through onActivityResult under requestCode, the same path the album
     * uses.
     */
    private fun takePhoto() {
        val intent = Intent(context, ImageGridActivity::class.java)
        intent.putExtra("TAKE", true) // 是否是直接打开相机
        startActivityForResult(intent, requestCode)

    }

    /**
     * The cast requires the host activity to be a BaseFragmentActivity, which provides makeDir;
     * avatarFile is fixed here before the dialog so that the result handler has a target.
     */
    private fun showAvatarPicker() {
        val f = (activity as BaseFragmentActivity).makeDir("avatar")
        avatarFile = File(f, "avatar.jpg")

        val dialog = PictureChooseDialog(context!!)
        dialog.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
                // Any value other than "album" opens the camera.
                if (str == "album") {
                    openAlbum()
                } else {
                    takePhoto()
                }
            }

        })
        dialog.show()
    }

    /**
     * 从相册选择头像
     */
    private fun openAlbum() {
        // The limit of 1 is set on ImagePicker's shared instance on every call, right before the
        // grid is launched.
        val imagePicker1: ImagePicker = ImagePicker.getInstance()
        imagePicker1.setSelectLimit(selectMode)
        val intent = Intent(context, ImageGridActivity::class.java)
        startActivityForResult(intent, requestCode)
    }

    /**
     * 申请摄像头权限
     */
    private fun checkCameraPermission() {
        // Both camera and storage read are required. If either is missing, an explanation dialog
        // comes first; only its "ok" asks the host activity for the permissions, and the picker
        // opens from the superPermission callback.
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (!PermissionHelper.hasPermissions(activity, *permissions)) {
            val dialog = CommonTipWithLineDialog(
                context!!,
                getString(R.string.auth_permission_camera),
                "确认",
                "取消"
            )
            dialog.setListener(object : ClickListener {
                override fun setOnClickListener(str: String) {
                    if (str === "ok") {
                        (activity as BaseFragmentActivity).checkPermissions(
                            object :
                                BaseFragmentActivity.CheckPermListener {
                                override fun superPermission() {
                                    showAvatarPicker()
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
            // When both permissions are already granted, the picker opens without the explanation
            // dialog.
            showAvatarPicker()
        }
    }

    //没有权限时的弹窗
    private fun showNoPermissionDialog() {
        val dialog = CommonTipWithLineDialog(
            context!!,
            "暂无权限，可联系客服咨询",
            "联系客服",
            "取消"
        )
        // The "联系客服" button reports "ok", which dials the mobile property, read from
        // BaseApplication at that moment.
        dialog.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
                if (str == "ok") {
                    dial(mobile)
                }
            }
        })
        dialog.show()
    }

    /**
     * BaseFragment inflates this layout; every id looked up with requireView or view in this class
     * must exist in it.
     */
    override val contentViewId: Int get() {
        return R.layout.fragment_intercity_mine
    }

    /**
     * Order matters: the presenter and the picker config are set up first, then the entities
     * loaded in onCreate are bound, then the click handlers are attached.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        LogUtil.log("BWQ","Mine初始化")
        initPresenter()
        bindDriverInfo()
        initClickListeners()
    }

    /**
     * On restore, driverUser and intercityInfoEntity come from the saved bundle while ui_switch
     * comes from the arguments, and all of this runs before super.onActivityCreated. If the saved
     * bundle has no "driverUser", ui_switch and driverUser keep the values onCreate gave them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val s = arguments!!.getSerializable("ui_switch")
            val m = savedInstanceState.getSerializable("driverUser")
            intercityInfoEntity = savedInstanceState.getSerializable("intercityInfoEntity") as IntercityInfoEntity
            if (m != null) {
                ui_switch = s as UiSwitch
                driverUser = m as DriverUserEntity
            }
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onActivityResult(RequestCode: Int, ResultCode: Int, data: Intent?) {
        super.onActivityResult(RequestCode, ResultCode, data)
        // Only result code 1004 that comes with this fragment's request code reaches the upload
        // path; with that result code, a null data or a different request code shows the "没有数据"
        // toast instead.
        if (ResultCode == 1004) {
            //添加图片返回
            if (data != null && RequestCode == requestCode) {
                // The result list is read under the "extra_result_items" key, and only its first
                // item is used, in line with the selection limit of 1.
                val images =
                    data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                val path = images[0].uri.path
                // The picked image is rewritten into avatarFile. avatarFile is set in
                // showAvatarPicker before either picker starts, and is rebuilt here the same way
                // when it was not kept.
                if (avatarFile == null) {
                    avatarFile = File((activity as BaseFragmentActivity).makeDir("avatar"), "avatar.jpg")
                }
                // Writes a scaled JPEG of the picked image to avatarFile's path, so the upload
                // sends that file and not the picked original.
                ImageUtils.saveScaledJpeg(
                    path,
                    avatarFile!!.absolutePath,
                    480,
                    800,
                    90
                )
                // Uploads only if the file exists after writing and the presenter still has this
                // view; after onDestroy has called detachView, nothing is sent.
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

    /**
     * All three fields are assigned only when "driverUser" is present in the arguments;
     * bindDriverInfo and the click handlers need them set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            val s = arguments!!.getSerializable("ui_switch")
            val m = arguments!!.getSerializable("driverUser")
            val l = arguments!!.getSerializable("intercityInfoEntity")

            if (m != null) {
                ui_switch = s as UiSwitch
                driverUser = m as DriverUserEntity
                intercityInfoEntity = l as IntercityInfoEntity
            }
        }
    }

    /**
     * Part of FaqView; this screen shows no string list, so the body is empty.
     */
    override fun showStringList(strs: MutableList<String>) {
    }

    /**
     * Loads the given URL into the avatar with the driver_photo placeholder, using the same loader
     * as bindDriverInfo.
     */
    override fun showError(url: String) {
        GlideImageLoader.loadImageWithPlaceholder(
            context!!,
            url,
            requireView().findViewById(R.id.civ_avatar),
            R.mipmap.driver_photo
        )
    }

    /**
     * The shared instance is cleared only if it still refers to this fragment, so a different
     * instance stored there is kept.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        if (getInstance() === this) setInstance(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Saves the two entities under the keys onActivityCreated reads; ui_switch is not saved and
     * comes back from the arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("driverUser", driverUser)
        outState.putSerializable("intercityInfoEntity", intercityInfoEntity)
    }

    /**
     * The field is always updated; if the view does not exist yet, the early return skips the
     * text, and bindDriverInfo shows the new value once the view is built.
     */
    fun setDriverUser(driverUser: DriverUserEntity) {
        this.driverUser = driverUser
        val tv_car_number: TextView = view?.findViewById(R.id.tv_car_number) ?: return
        if (driverUser.vehicle_number.isNotEmpty()) {
            tv_car_number.text = context!!.resources.getString(R.string.mine_now_car_number) + driverUser.vehicle_number
        } else {
            tv_car_number.text = context!!.resources.getString(R.string.mine_no_car_number)
        }

    }
    /**
     * Applies the same visibility rule as bindDriverInfo; before the view exists only the field
     * changes.
     */
    fun setUiSwitch(ui_switch: UiSwitch) {
        this.ui_switch=ui_switch
        view?.findViewById<LinearLayout>(R.id.layout_driver_code)?.run {
            if(ui_switch.scan_code_order==1){
                visibility =View.VISIBLE
            }else{
                visibility =View.INVISIBLE
            }
        }
        view?.findViewById<LinearLayout>(R.id.layout_tec_server)?.run {
            if(ui_switch.tech_service_fee==1){
                visibility =View.VISIBLE
            }else{
                visibility =View.INVISIBLE
            }
        }
    }

    //我的订单
    class OrderClickListener : DebouncedClickListener() {
        /**
         * Has no reference to the fragment; it opens the order list with "type" set to 0, but only
         * when authStatus is 1.
         */
        override fun onSingleClick(view: View?) {
            if (BaseApplication.getInstance()!!.authStatus == 1) {
                ARouter.getInstance().build("/intercity_order/OrderListActivity").withInt("type", 0)
                    .navigation()
            } else {
                ToastUtils2.showSystemToast("请先完成认证")
            }

        }
    }

    //我的线路
    class LineClickListener : DebouncedClickListener() {
        /**
         * Opens the line list when authStatus is 1; otherwise it shows the same authentication
         * toast as the other rows.
         */
        override fun onSingleClick(view: View?) {
            if (BaseApplication.getInstance()!!.authStatus == 1) {
                ARouter.getInstance().build("/line/MyLineActivity").navigation()
            } else {
                ToastUtils2.showSystemToast("请先完成认证")
            }
        }
    }

    //钱包点击
    class CashClickListener : DebouncedClickListener() {
        /**
         * Bound to the layout_my_purse row; it routes to the cash screen behind the same
         * authStatus check.
         */
        override fun onSingleClick(view: View?) {
            if (BaseApplication.getInstance()!!.authStatus == 1) {
                ARouter.getInstance().build("/wallet/CashActivity").navigation()
            } else {
                ToastUtils2.showSystemToast("请先完成认证")
            }

        }
    }

    //设置点击
    class SettingClickListener : DebouncedClickListener() {
        /**
         * The only row with no authentication check; settings open whatever authStatus is.
         */
        override fun onSingleClick(v: View?) {
            ARouter.getInstance().build("/setting/SettingActivity").navigation()
        }
    }
}
