/*
 * Shows a driver's profile page with avatar, name, plate number and a set of entries that open
 * other screens, most of them only when BaseApplication.instance's authStatus is 1. One shared
 * fragment is kept in the companion object: newInstance reuses it, swaps in new arguments and a
 * RefreshListener, and onCreate then reads driverUser, uiSwitch and intercityInfoEntity from those
 * arguments before initAllMembersView binds them to the view. The host can later push fresh data
 * through setDriverUser and setUiSwitch, which touch the view only when it exists. Tapping the
 * avatar picks or shoots a photo, onActivityResult compresses it into avatarFile, and
 * MinePresenter is asked to upload it.
 */
package com.dordeno.mine.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.dialog.ConfirmDialog
import com.dordeno.base_library.dialog.PhotoSelectDialog
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.base_library.entity.DriverUserEntity
import com.dordeno.base_library.entity.IntercityInfoEntity
import com.dordeno.base_library.entity.UiSwitch
import com.dordeno.base_library.utils.ClickCallback
import com.dordeno.base_library.utils.ImageCompressUtils
import com.dordeno.base_library.utils.ImageLoader
import com.dordeno.base_library.utils.ImagePickerUtils
import com.dordeno.base_library.utils.LogUtils
import com.dordeno.base_library.utils.SafeClickListener
import com.dordeno.base_library.utils.ToastUtils
import com.dordeno.mine.R
import com.dordeno.mine.presenter.MinePresenter
import com.dordeno.mine.view.HuoYunMineView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

/**
 * Implements HuoYunMineView so the MinePresenter attached in initPresenter can report back, for
 * example through showAvatar.
 */
class IntercityMineFragment : BaseFragment(), HuoYunMineView {

    private lateinit var presenter: MinePresenter
    /**
     * Public and lateinit; the technical service fee entry reads examine_info.car_join from it, so
     * it must be set before that entry is tapped.
     */
    lateinit var intercityInfoEntity: IntercityInfoEntity
    /**
     * Set only in onCreate or onActivityCreated when a "driverUser" value is found; bindDriverInfo
     * reads it, so reading it before either has set it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var driverUser: DriverUserEntity
    private lateinit var uiSwitch: UiSwitch
    /**
     * One request code serves both camera and album launches, so onActivityResult handles both
     * results the same way.
     */
    private val requestCode = 100
    /**
     * A limit of 1 goes to ImagePickerUtils.init and to the picker, which matches onActivityResult
     * reading only images[0].
     */
    private val selectLimit = 1
    /**
     * Rebuilt on every avatar tap as avatar.jpg in the activity's "avatar" directory, kept across
     * recreation by its path, and used as the compression target.
     */
    private var avatarFile: File? = null
    private var serverPhone: String = ""

    /**
     * Assigned only by newInstance, so each use first checks isInitialized.
     */
    private lateinit var listener: RefreshListener

    /**
     * Called when the back arrow or the my-car entry is tapped.
     */
    interface RefreshListener {
        fun refresh()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_intercity_mine
    }

    /**
     * The presenter is set up before binding, and bindDriverInfo runs before the listeners, so
     * driverUser and uiSwitch must already be restored by onCreate.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        LogUtils.log("XYZ", "Mine初始化")
        initPresenter()
        bindDriverInfo()
        initClickListeners()
    }

    /**
     * Example: a vehicle_number of "ABC123" shows the mine_now_car_number text followed by ABC123,
     * while an empty one shows mine_no_car_number. Hidden layouts use INVISIBLE, so they still
     * keep their space in the layout.
     */
    private fun bindDriverInfo() {
        // 头像
        ImageLoader.loadImage(requireContext(), driverUser.headimgurl, view!!.findViewById(R.id.civ_avatar), R.mipmap.driver_photo)

        // 名字
        view!!.findViewById<TextView>(R.id.tv_user_name_left)
                .text = driverUser.driver_name

        // 车牌号
        if (driverUser.vehicle_number.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.tv_car_number)
                    .text = resources.getString(R.string.mine_now_car_number) + driverUser.vehicle_number
        } else {
            view!!.findViewById<TextView>(R.id.tv_car_number)
                    .text = resources.getString(R.string.mine_no_car_number)
        }

        //乘车码
        if (uiSwitch.scan_code_order == 1) {
            // Only a scan_code_order of exactly 1 shows the ride code entry; any other value hides
            // it.
            view!!.findViewById<LinearLayout>(R.id.layout_driver_code).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.layout_driver_code).visibility = View.INVISIBLE
        }

        //技术服务费
        if (uiSwitch.tech_service_fee == 1) {
            view!!.findViewById<LinearLayout>(R.id.layout_tec_server).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.layout_tec_server).visibility = View.INVISIBLE
        }

    }

    /**
     * Reloads the avatar from the given url, falling back to driver_photo as the bindDriverInfo
     * load does.
     */
    override fun showAvatar(url: String) {
        ImageLoader.loadImage(requireContext(), url, view!!.findViewById(R.id.civ_avatar), R.mipmap.driver_photo)
    }

    override fun onStringListLoaded(strs: List<String>) {
    }

    /**
     * The avatar, back arrow, customer service and settings entries skip the authStatus check;
     * compliance checks in_company first, and every other entry shows the "请先完成认证" hint unless
     * authStatus is 1.
     */
    private fun initClickListeners() {
        // 设置点击监听器
        view!!.findViewById<CircleImageView>(R.id.civ_avatar)
                .setOnClickListener(object : SafeClickListener() {
                    override fun onSafeClick(v: View) {
                        // The cast requires the host activity to be a BaseFragmentActivity; the
                        // file name is fixed, so each new photo overwrites the previous
                        // avatar.jpg.
                        val dir = (requireActivity() as BaseFragmentActivity).makeDir("avatar")
                        avatarFile = File(dir, "avatar.jpg")
                        val dialog = PhotoSelectDialog(requireContext());
                        dialog.setOnClickCallback(object : ClickCallback {

                            override fun setOnClickListener(s: String) {
                                // Only the "album" callback value opens the album; any other value
                                // opens the camera.
                                if ("album" == s) {
                                    openAlbum()
                                } else {
                                    openCamera()
                                }
                            }

                        })
                        dialog.show()
                    }

                    /**
                     * 打开相机
                     */
                    private fun openCamera() {
                        // Launches the same ImageGridActivity as openAlbum, but with the "TAKE"
                        // extra set to true and under the same request code.
                        val intent = Intent(context, ImageGridActivity::class.java)
                        intent.putExtra("TAKE", true)
                        // This is the fragment's startActivityForResult, so the result comes back
                        // to this fragment's onActivityResult.
                        startActivityForResult(intent, requestCode)
                    }

                    /**
                     * 打开相册
                     */
                    private fun openAlbum() {
                        val imagePicker = ImagePicker.getInstance()
                        imagePicker.f(selectLimit)
                        startActivityForResult(Intent(context, ImageGridActivity::class.java), requestCode)
                    }

                })

        view!!.findViewById<ImageButton>(R.id.main_left_ib_arrow)
                .setOnClickListener(object : SafeClickListener() {
                    override fun onSafeClick(v: View) {
                        // Guards against a fragment that was never given a listener through
                        // newInstance.
                        if (this@IntercityMineFragment::listener.isInitialized) {
                            listener.refresh()
                        }
                    }
                })

        //技术服务费
        view!!.findViewById<LinearLayout>(R.id.layout_tec_server)
                .setOnClickListener(object : SafeClickListener() {
                    override fun onSafeClick(v: View) {
                        //认证判断
                        if (BaseApplication.instance!!.authStatus == 1) {
                            //司机状态参数
                            if (intercityInfoEntity.examine_info!!.car_join == 1) {
                                ARouter.getInstance().build("/tec/PayTecServerActivity").navigation()
                            } else {
                                showToast("请先绑定车辆")
                            }
                        } else {
                            ToastUtils.showHint("请先完成认证")
                        }
                    }
                })

        //我的乘客
        view!!.findViewById<LinearLayout>(R.id.myPassengerLayout)
                .setOnClickListener(object : SafeClickListener() {
                    override fun onSafeClick(v: View) {
                        //认证判断
                        if (BaseApplication.instance!!.authStatus == 1) {
                            // Starts the activity directly on the host activity, while the other
                            // entries call the fragment's startActivity; both launch it from the
                            // same host.
                            val intent = Intent(context!!, MyPassengerActivity::class.java)
                            activity!!.startActivity(intent)
                        } else {
                            ToastUtils.showHint("请先完成认证")
                        }
                    }
                })

        //行程
        view!!.findViewById<LinearLayout>(R.id.layout_order)
                .setOnClickListener(OrderListClickListener())

        //钱包
        view!!.findViewById<LinearLayout>(R.id.layout_wallet)
                .setOnClickListener(object : SafeClickListener() {
                    override fun onSafeClick(v: View) {
                        //认证判断
                        if (BaseApplication.instance!!.authStatus == 1) {
                            val intent = Intent(context!!, JMineSlipActivity::class.java)
                            startActivity(intent)
                        } else {
                            ToastUtils.showHint("请先完成认证")
                        }
                    }
                })

        //客服
        view!!.findViewById<LinearLayout>(R.id.layout_server)
                .setOnClickListener(object : SafeClickListener() {
                    override fun onSafeClick(v: View) {
                        // With an empty serverMobile no dialog is shown, only a toast.
                        if (BaseApplication.serverMobile.isNotEmpty()) {
                            val dialog = ConfirmDialog(requireContext(), "客服电话 " + BaseApplication.serverMobile, "确认", "取消");
                            dialog.setOnClickCallback(object : ClickCallback {

                                override fun setOnClickListener(s: String) {
                                    // Only the "ok" callback dials. ACTION_DIAL opens the dialer
                                    // with the number filled in, but the user still has to place
                                    // the call.
                                    if ("ok" == s) {
                                        val intent = Intent("android.intent.action.DIAL",
                                                Uri.parse("tel:" + BaseApplication.serverMobile))
                                        startActivity(intent)
                                    }
                                }

                            })
                            dialog.show()
                        } else {
                            ToastUtils.show("未获取到客服电话")
                        }
                    }
                })
        //设置键
        view!!.findViewById<ImageButton>(R.id.main_ib_setting)
                .setOnClickListener(SettingClickListener())

        //合规化认证
        view!!.findViewById<LinearLayout>(R.id.layout_compliance_certification)
                .setOnClickListener(object : SafeClickListener() {
                    override fun onSafeClick(v: View) {
                        // Only an in_company of 0 goes on to the verification check; any other
                        // value shows the no-permission dialog instead.
                        if (BaseApplication.in_company == 0) {
                            if (BaseApplication.instance!!.authStatus == 1) {
                                ARouter.getInstance().build("/auth/AuthStatusActivity").navigation()
                            } else {
                                ToastUtils.showHint("请先完成认证")
                            }
                        } else {
                            showNoPermissionDialog()
                        }
                    }
                })


        // 我的车辆
        view!!.findViewById<LinearLayout>(R.id.myCarLayout)
                .setOnClickListener(object : SafeClickListener() {
                    override fun onSafeClick(v: View) {
                        //认证判断
                        if (BaseApplication.instance!!.authStatus == 1) {
                            // The listener is called right after navigation starts, not when
                            // CarListActivity returns.
                            ARouter.getInstance().build("/my_car/CarListActivity").navigation()
                            if (this@IntercityMineFragment::listener.isInitialized) {
                                listener.refresh()
                            }
                        } else {
                            ToastUtils.showHint("请先完成认证")
                        }
                    }
                })

        //我的线路
        view!!.findViewById<LinearLayout>(R.id.myLineLayout)
                .setOnClickListener(MyLineClickListener())

        // 常见问题
        view!!.findViewById<LinearLayout>(R.id.layout_common_problem)
                .setOnClickListener(object : SafeClickListener() {
                    override fun onSafeClick(v: View) {
                        //认证判断
                        if (BaseApplication.instance!!.authStatus == 1) {
                            val intent = Intent(requireContext(), HelpFirstActivity::class.java)
                            startActivity(intent)
                        } else {
                            ToastUtils.showHint("请先完成认证")
                        }
                    }
                })

        // 乘车码
        view!!.findViewById<LinearLayout>(R.id.layout_driver_code)
                .setOnClickListener(object : SafeClickListener() {
                    override fun onSafeClick(v: View) {
                        //认证判断
                        if (BaseApplication.instance!!.authStatus == 1) {
                            val intent = Intent(requireContext(), MyCodeActivity::class.java)
                            startActivity(intent)
                        } else {
                            ToastUtils.showHint("请先完成认证")
                        }
                    }
                })

        view!!.findViewById<LinearLayout>(R.id.layout_my_purse)
                .setOnClickListener(CashClickListener())
    }

    /**
     * Runs first in initAllMembersView; onDestroy relies on presenter having been created here.
     */
    private fun initPresenter() {


        presenter = MinePresenter(requireContext())
        presenter.attachView(this)
        ImagePickerUtils.init(selectLimit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring the path lets a photo result that arrives after recreation still find its
        // compression target.
        savedInstanceState?.getString("avatarFile")?.let { avatarFile = File(it) }
        // All three values are cast only when driverUser is present, and each cast expects a
        // non-null object of its type.
        if (arguments != null) {
            val uiSwitch = arguments!!.getSerializable("ui_switch")
            val driverUser = arguments!!.getSerializable("driverUser")
            val intercityInfoEntity = arguments!!.getSerializable("intercityInfoEntity")
            if (driverUser != null) {
                this.uiSwitch = uiSwitch as UiSwitch
                this.driverUser = driverUser as DriverUserEntity
                this.intercityInfoEntity = intercityInfoEntity as IntercityInfoEntity
            }
        }
    }

    /**
     * On recreation, driverUser and intercityInfoEntity come from the saved state, which holds the
     * latest values, including any given to setDriverUser, while uiSwitch is read from the
     * arguments.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val uiSwitch = arguments!!.getSerializable("ui_switch")
            val driverUser = savedInstanceState.getSerializable("driverUser")
            val intercityInfoEntity = savedInstanceState.getSerializable("intercityInfoEntity")
            this.intercityInfoEntity = intercityInfoEntity as IntercityInfoEntity
            if (driverUser != null) {
                this.uiSwitch = uiSwitch as UiSwitch
                this.driverUser = driverUser as DriverUserEntity
            }
        }
        // The fields are restored before the base class handles onActivityCreated.
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * driverUser, intercityInfoEntity and the avatar file path are saved; uiSwitch is read again
     * from the arguments in onActivityCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // The path is written only once an avatar tap has created avatarFile.
        avatarFile?.let { outState.putString("avatarFile", it.absolutePath) }
        outState.putSerializable("driverUser", driverUser)
        outState.putSerializable("intercityInfoEntity", intercityInfoEntity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into a destroyed view.
        presenter.detachView()
        // The static reference is cleared only if it still points to this fragment, so a newer
        // shared fragment stays reachable.
        if (instance === this) {
            instance = null
        }
    }

    /**
     * Example: the user picks one photo, and the picker returns result code 1004 with
     * "extra_result_items". images[0].path is compressed into avatarFile with 480, 800 and 90, and
     * the upload starts only if the file exists and the view is still attached. Other result codes
     * are ignored with no message; 1004 with null data or another request code shows the "没有数据"
     * hint.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1004) {
            if (data != null && requestCode == this.requestCode) {
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                val path = images[0].path

                // avatarFile must have been set by the avatar tap or restored in onCreate before
                // this runs.
                ImageCompressUtils.compress(path, avatarFile!!.absolutePath, 480, 800, 90)
                if (avatarFile!!.exists()) {
                    if (presenter.isViewAttached) {
                        presenter.uploadAvatar(avatarFile!!)
                    }
                }
            } else {
                ToastUtils.showHint("没有数据")
            }
        }
    }

    /**
     * Stores the value even when no view exists yet, so a later bindDriverInfo shows it. The plate
     * text is updated only when tv_car_number can be found, using the same rules as
     * bindDriverInfo.
     */
    fun setDriverUser(driverUser: DriverUserEntity) {
        this.driverUser = driverUser
        if (view?.findViewById<TextView>(R.id.tv_car_number) == null) {
            return
        }
        if (driverUser.vehicle_number.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.tv_car_number)
                    .text = (resources.getString(R.string.mine_now_car_number) + driverUser.vehicle_number)
        } else {
            view!!.findViewById<TextView>(R.id.tv_car_number)
                    .text = resources.getString(R.string.mine_no_car_number)
        }
    }

    /**
     * Stores the switches first, then updates each entry's visibility separately, only when that
     * entry is present in the view.
     */
    fun setUiSwitch(uiSwitch: UiSwitch) {
        this.uiSwitch = uiSwitch
        // 乘车码
        if (view?.findViewById<LinearLayout>(R.id.layout_driver_code) != null) {
            if (uiSwitch.scan_code_order == 1) {
                view!!.findViewById<LinearLayout>(R.id.layout_driver_code).visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.layout_driver_code).visibility = View.INVISIBLE
            }
        }

        //技术服务费
        if (view?.findViewById<LinearLayout>(R.id.layout_tec_server) != null) {
            if (uiSwitch.tech_service_fee == 1) {
                view!!.findViewById<LinearLayout>(R.id.layout_tec_server).visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.layout_tec_server).visibility = View.INVISIBLE
            }
        }


    }


    /**
     * Plain nested classes hold no reference to the fragment; they use only static state and
     * routing.
     */
    private class MyLineClickListener : SafeClickListener() {
        override fun onSafeClick(v: View) {
            //认证判断
            if (BaseApplication.instance!!.authStatus == 1) {
                ARouter.getInstance().build("/line/MyLineActivity").navigation()
            } else {
                ToastUtils.showHint("请先完成认证")
            }
        }
    }

    private class OrderListClickListener : SafeClickListener() {
        override fun onSafeClick(v: View) {
            //认证判断
            if (BaseApplication.instance!!.authStatus == 1) {
                // The order list is opened with a "type" of 0.
                ARouter.getInstance().build("/intercity_order/OrderListActivity")
                        .withInt("type", 0)
                        .navigation()
            } else {
                ToastUtils.showHint("请先完成认证")
            }
        }
    }


    /**
     * Opens settings with no verification check.
     */
    private class SettingClickListener : SafeClickListener() {
        override fun onSafeClick(v: View) {
            ARouter.getInstance().build("/setting/SettingActivity").navigation()
        }
    }

    private class CashClickListener : SafeClickListener() {
        override fun onSafeClick(v: View) {
            //认证判断
            if (BaseApplication.instance!!.authStatus == 1) {
                ARouter.getInstance().build("/wallet/CashActivity").navigation()
            } else {
                ToastUtils.showHint("请先完成认证")
            }
        }

    }

    /**
     * Shown by the compliance entry when in_company is not 0.
     */
    private fun showNoPermissionDialog() {
        val dialog = ConfirmDialog(requireContext(), "暂无权限，可联系客服咨询", "联系客服", "取消");
        dialog.setOnClickCallback(object : ClickCallback {

            override fun setOnClickListener(s: String) {
                if ("ok" == s) {
                    // This dials BaseApplication.serverMobile, the same number as the
                    // service entry.
                    dialPhone(BaseApplication.serverMobile)
                }
            }

        })
        dialog.show()
    }

    /**
     * Shared by the no-permission dialog; it builds the same tel: DIAL intent as the customer
     * service entry.
     */
    private fun dialPhone(phone: String) {
        val intent = Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + phone))
        startActivity(intent)
    }


    /**
     * The shared fragment is held statically until it is destroyed; getFragment returns it
     * from anywhere, or null before the first newInstance or after its onDestroy.
     */
    companion object Companion {
        /**
         * Suppresses the lint warning about holding a fragment in a static field.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: IntercityMineFragment? = null

        /**
         * Replaces the shared fragment with no checks; onDestroy later clears it only if the same
         * object is still stored.
         */
        fun setFragment(context: IntercityMineFragment) {
            instance = context
        }

        fun getFragment(): IntercityMineFragment? = instance

        /**
         * Example: the first call creates a fragment and stores it. A second call returns that
         * same object with new arguments and the new listener, so callers never get a second
         * instance while one is stored.
         */
        fun newInstance(driverUser: DriverUserEntity, intercityInfoEntity: IntercityInfoEntity, uiSwitch: UiSwitch, listener: RefreshListener): IntercityMineFragment {
            val args = Bundle()
            args.putSerializable("ui_switch", uiSwitch)
            args.putSerializable("driverUser", driverUser)
            args.putSerializable("intercityInfoEntity", intercityInfoEntity)

            // A new fragment is created only when none is stored, either before the first call or
            // after the stored one's onDestroy.
            if (getFragment() == null) {
                setFragment(IntercityMineFragment())
            }

            val fragment = getFragment()
            fragment!!.listener = listener
            fragment.setArguments(args)
            return fragment
        }
    }
}
