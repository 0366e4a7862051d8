/*
 * Shows the driver's profile screen: avatar, name, current vehicle number and a set of entries
 * that open other screens, most of them only when BaseApplication reports authStatus 1. Callers
 * obtain the fragment through newInstance, which puts the driver, city and UiSwitch into the
 * arguments bundle. onCreate reads them back into the lateinit fields, and initAllMembersView then
 * attaches a MinePresenter, fills the views and binds the click handlers, so those fields must be
 * set before it runs. Tapping the avatar picks or takes a photo; onActivityResult compresses it
 * into photoFile and hands it to the presenter for upload, and showAvatar displays the returned
 * URL. setDriverUser and setUiSwitch let the host push newer data into the views while they are
 * shown.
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
import com.dordeno.base_library.dialog.PhotoChooseDialog
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.base_library.entity.CityInfoEntity
import com.dordeno.base_library.entity.DriverUserEntity
import com.dordeno.base_library.entity.UiSwitch
import com.dordeno.base_library.utils.ClickCallback
import com.dordeno.base_library.utils.ImageCompressor
import com.dordeno.base_library.utils.ImageLoader
import com.dordeno.base_library.utils.LogUtils
import com.dordeno.base_library.utils.ModeConfig
import com.dordeno.base_library.utils.SafeClickListener
import com.dordeno.base_library.utils.ToastUtils
import com.dordeno.mine.R
import com.dordeno.mine.presenter.MinePresenter
import com.dordeno.mine.view.HuoYunMineView
import com.dordeno.my_car.ui.CarListActivity
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

/**
 * Implements HuoYunMineView so the presenter attached in initPresenter can call back into this
 * fragment through showAvatar and showStringList.
 */
class CityMineFragment : BaseFragment(), HuoYunMineView {

    /**
     * Created in initPresenter and detached in onDestroy; onActivityResult uploads only while it
     * still reports a view attached.
     */
    private lateinit var presenter: MinePresenter
    /**
     * Reassigned on every avatar tap to avatar.jpg inside the activity's "avatar" directory, and
     * then used by onActivityResult as the compression target and upload file.
     */
    private var photoFile: File? = null
    /**
     * driverUser, cityInfo and ui_switch are filled by onCreate from the arguments, and only when
     * the "driverUser" entry is present.
     */
    private lateinit var driverUser: DriverUserEntity
    lateinit var cityInfo: CityInfoEntity
    /**
     * Set by newInstance, or in onCreate from a host activity that implements CityActionListener;
     * the header back arrow calls it.
     */
    private lateinit var listenerCity: CityMineFragment.CityActionListener
    private lateinit var ui_switch: UiSwitch
    /**
     * Shared by launchCamera and launchAlbum; onActivityResult compares against this field as
     * this.requestCode because its own parameter has the same name.
     */
    private val requestCode = 100
    /**
     * The same value goes to ModeConfig.setMode in initPresenter and to the image picker in
     * launchAlbum.
     */
    private val mode = 1
    private var phoneNumber = ""

    /**
     * Lets the host decide what the back arrow in this screen's header does.
     */
    interface CityActionListener {
        fun onBackClick()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_city_mine
    }

    /**
     * Keeps at most one fragment in a static field, so newInstance hands back the same object
     * until that fragment's onDestroy clears the field.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: CityMineFragment? = null
            private set

        fun getInstance(): CityMineFragment? {
            return instance
        }

        /**
         * Overwrites the stored fragment without any check; newInstance calls it only when nothing
         * is stored.
         */
        fun setInstance(instance: CityMineFragment) {
            CityMineFragment.instance = instance
        }

        /**
         * Until that fragment is destroyed this returns the same fragment every time. It replaces the
         * arguments and back listener on that fragment rather than building a new one, so any
         * earlier reference a caller holds is this same object.
         */
        fun newInstance(driverUser: DriverUserEntity, cityInfo: CityInfoEntity, ui_switch: UiSwitch, listenerCity: CityMineFragment.CityActionListener): CityMineFragment {
            // Both branches build the same three-entry bundle and set the listener; the only
            // difference is whether a fresh fragment is created and stored first.
            if (getInstance() == null) {
                val args = Bundle()
                args.putSerializable("ui_switch", ui_switch)
                args.putSerializable("driverUser", driverUser)
                args.putSerializable("cityInfo", cityInfo)
                setInstance(CityMineFragment())
                getInstance()!!.listenerCity = listenerCity
                getInstance()!!.arguments = args
            } else {
                val args = Bundle()
                args.putSerializable("ui_switch", ui_switch)
                args.putSerializable("driverUser", driverUser)
                args.putSerializable("cityInfo", cityInfo)
                getInstance()!!.listenerCity = listenerCity
                getInstance()!!.arguments = args
            }
            return getInstance()!!
        }
    }

    /**
     * Order matters: refreshUserInfo reads driverUser and ui_switch, so onCreate must already have
     * found them in the arguments, and bindClickListeners needs the view that refreshUserInfo has
     * just filled.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        LogUtils.d("BWQ", "Mine初始化")
        initPresenter()
        refreshUserInfo()
        bindClickListeners()
    }

    override fun showStringList(strs: List<String>) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        // On a restore, ui_switch is taken from the arguments but driverUser from the state
        // written by onSaveInstanceState, and both are reassigned only when that saved driver is
        // present.
        if (savedInstanceState != null) {
            val args = arguments
            val mUiSwitch = args!!.getSerializable("ui_switch")
            val mDriverUser = savedInstanceState.getSerializable("driverUser")
            savedInstanceState.getSerializable("cityInfo")
            if (mDriverUser != null) {
                this.ui_switch = mUiSwitch as UiSwitch
                this.driverUser = mDriverUser as DriverUserEntity
            }
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 图片选择器的返回码
        if (resultCode == 1004) {
            // A picker result with no intent or with another request code falls through to the "no
            // data" toast.
            if (intent != null && requestCode == this.requestCode) {
                val images = intent
                        .getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                // Only the first selected image is used, even when the picker returns several.
                val imgPath = images[0].path
                // 调用压缩方法
                ImageCompressor.compress(imgPath, photoFile!!.absolutePath, 480, 800, 90)
                if (photoFile!!.exists()) {
                    // 上传头像
                    if (presenter.isViewAttached) {
                        presenter.uploadAvatar(photoFile!!)
                    }
                }
            } else {
                ToastUtils.showShort("没有数据")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment the system rebuilt got no listener from newInstance; its host is the one.
        (activity as? CityActionListener)?.let { listenerCity = it }
        // Once the driver entry is present, ui_switch and cityInfo are cast as non-null, so
        // newInstance has to supply all three values.
        if (arguments != null) {
            val args = arguments
            val mUiSwitch = args!!.getSerializable("ui_switch")
            val mDriverUser = args.getSerializable("driverUser")
            val mCityInfo = args.getSerializable("cityInfo")
            if (mDriverUser != null) {
                this.ui_switch = mUiSwitch as UiSwitch
                this.driverUser = mDriverUser as DriverUserEntity
                this.cityInfo = mCityInfo as CityInfoEntity
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer fragment stored by newInstance from being cleared when
        // an older fragment is torn down.
        if (instance === this) instance = null
        presenter.detachView()
    }

    /**
     * Only driverUser and cityInfo go into the saved state; onActivityCreated takes ui_switch from
     * the arguments instead.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("driverUser", driverUser)
        outState.putSerializable("cityInfo", cityInfo)
    }


    /**
     * HuoYunMineView callback; it loads the URL into the circular avatar view with the same call
     * and resource that refreshUserInfo uses for headimgurl.
     */
    override fun showAvatar(url: String) {
        ImageLoader.load(context!!, url, requireView().findViewById<CircleImageView>(R.id.civ_avatar), R.mipmap.driver_photo)
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not start the call, so it
     * needs no call permission.
     */
    private fun callPhone(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        startActivity(intent)
    }

    /**
     * 直接就获取了更新的司机信息
     * @param driverUser
     */
    fun setDriverUser(driverUser: DriverUserEntity) {
        // The field is updated even when no view exists yet, so the next refreshUserInfo shows the
        // new driver.
        this.driverUser = driverUser

        // The null check covers calls made before the view is created or after it is destroyed;
        // only the vehicle line is refreshed here, not the name or the avatar.
        if (view?.findViewById<TextView>(R.id.tv_car_number) != null)
            if (driverUser.vehicle_number.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_car_number).text = context!!.resources.getString(R.string.mine_now_car_number) + driverUser.vehicle_number
            } else {
                requireView().findViewById<TextView>(R.id.tv_car_number).text = context!!.resources.getString(R.string.mine_no_car_number)
            }

    }

    fun setUiSwitch(ui_switch: UiSwitch) {
        // The new switches are stored first, so the click handlers read them at tap time even when
        // no view is shown.
        this.ui_switch = ui_switch

        if (view?.findViewById<LinearLayout>(R.id.layout_driver_code) != null)
            // scan_code_order 1 shows the driver code row; any other value makes it INVISIBLE,
            // which keeps its space in the layout.
            if (ui_switch.scan_code_order == 1) {
                requireView().findViewById<LinearLayout>(R.id.layout_driver_code).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.layout_driver_code).visibility = View.INVISIBLE
            }

        if (view?.findViewById<LinearLayout>(R.id.layout_driver_code) != null)
            if (ui_switch.tech_service_fee == 1) {
                requireView().findViewById<LinearLayout>(R.id.layout_tec_server).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.layout_tec_server).visibility = View.INVISIBLE
            }


    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Fills the header from driverUser and applies ui_switch to the optional rows; it is called
     * only from initAllMembersView, after the view exists.
     */
    private fun refreshUserInfo() {
        ImageLoader.load(context!!, driverUser.headimgurl, requireView().findViewById(R.id.civ_avatar), R.mipmap.driver_photo)
        requireView().findViewById<TextView>(R.id.tv_user_name_left).text = driverUser.driver_name
        // An empty vehicle_number shows the no-car string; otherwise the current-car string is
        // followed directly by the number, for example that prefix plus "A123".
        if (driverUser.vehicle_number.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_car_number).text = context!!.resources.getString(R.string.mine_now_car_number) + driverUser.vehicle_number
        } else {
            requireView().findViewById<TextView>(R.id.tv_car_number).text = context!!.resources.getString(R.string.mine_no_car_number)
        }

        if (ui_switch.scan_code_order == 1) {
            requireView().findViewById<LinearLayout>(R.id.layout_driver_code).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_driver_code).visibility = View.INVISIBLE
        }

        // tech_service_fee 1 shows the technical service fee row; any other value hides it with
        // INVISIBLE.
        if (ui_switch.tech_service_fee == 1) {
            requireView().findViewById<LinearLayout>(R.id.layout_tec_server).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_tec_server).visibility = View.INVISIBLE
        }
    }

    /**
     * Most handlers check BaseApplication's authStatus when tapped rather than when bound, so a
     * status change takes effect without rebinding.
     */
    private fun bindClickListeners() {
        requireView().findViewById<CircleImageView>(R.id.civ_avatar).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // 设置上传时的头像路径
                val fileDir = (activity as BaseFragmentActivity).makeDir("avatar")
                photoFile = File(fileDir, "avatar.jpg")
                val dialog = PhotoChooseDialog(context!!)
                dialog.setCallback(object : ClickCallback {
                    override fun setOnClickListener(str: String) {
                        // Any answer other than "album", including an unexpected one, opens the
                        // camera.
                        if (str == "album") {
                            launchAlbum()
                        } else {
                            launchCamera()
                        }
                    }
                })
                dialog.show()
            }
        })

        requireView().findViewById<ImageButton>(R.id.main_left_ib_arrow).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // Relies on listenerCity having been set by newInstance or by onCreate from the
                // host activity.
                listenerCity.onBackClick()
            }
        })


        requireView().findViewById<LinearLayout>(R.id.layout_tec_server).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                if (BaseApplication.instance!!.authStatus == 1) {
                    if (ui_switch.tech_service_fee==0){
                        ToastUtils.showShort("无需支付技术服务费")
                    }else{
                        if (cityInfo.examine_info!!.car_join == 1) {
                            ARouter.getInstance().build("/tec/PayTecServerActivity").navigation()
                        } else {
                            showToast("请先绑定车辆")

                        }
                    }

                } else {
                    ToastUtils.showShort("请先完成认证")
                }

            }
        })


        requireView().findViewById<LinearLayout>(R.id.myPassengerLayout).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {

                if (BaseApplication.instance!!.authStatus == 1) {
                    activity!!.startActivity(Intent(context!!, MyPassengerActivity::class.java))

                } else {
                    ToastUtils.showShort("请先完成认证")
                }

            }
        })

        /**
         * 点击进入我的订单
         */
        requireView().findViewById<LinearLayout>(R.id.layout_order).setOnClickListener(OrderListClickListener())

        requireView().findViewById<LinearLayout>(R.id.layout_wallet).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                if (BaseApplication.instance!!.authStatus == 1) {
                    startActivity(Intent(context!!, JMineSlipActivity::class.java))

                } else {
                    ToastUtils.showShort("请先完成认证")
                }

            }
        })

        requireView().findViewById<LinearLayout>(R.id.layout_server).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // The dialog is offered only when serverMobile is non-empty; "ok" opens the
                // dialer, and any other answer does nothing here.
                if (BaseApplication.serverMobile.isNotEmpty()) {
                    val dialog = ConfirmDialog(context!!, "客服电话 " + BaseApplication.serverMobile, "确认", "取消")
                    dialog.setCallback(object : ClickCallback {
                        override fun setOnClickListener(str: String) {
                            if (str == "ok") {
                                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${BaseApplication.serverMobile}"))
                                startActivity(intent)
                            }
                        }
                    })
                    dialog.show()
                } else {
                    ToastUtils.showLong("未获取到客服电话")
                }

            }
        })

        requireView().findViewById<ImageButton>(R.id.main_ib_setting).setOnClickListener(SettingClickListener())

        /**
         * 合规认证
         */
        requireView().findViewById<LinearLayout>(R.id.layout_compliance_certification).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // in_company 0 leads to the authentication check; any other value shows the
                // no-permission dialog without checking authStatus.
                if (BaseApplication.in_company == 0) {
                    if (BaseApplication.instance!!.authStatus == 1) {
                        ARouter.getInstance().build("/auth/AuthStatusActivity").navigation()

                    } else {
                        ToastUtils.showShort("请先完成认证")
                    }
                } else {
                    showNoPermissionDialog()
                }


            }
        })

        requireView().findViewById<LinearLayout>(R.id.myCarLayout).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                if (BaseApplication.instance!!.authStatus == 1) {
                    startActivity(Intent(context!!, CarListActivity::class.java))

                } else {
                    ToastUtils.showShort("请先完成认证")
                }

            }
        })



        requireView().findViewById<LinearLayout>(R.id.layout_common_problem).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                if (BaseApplication.instance!!.authStatus == 1) {
                    startActivity(Intent(context, HelpFirstActivity::class.java))

                } else {
                    ToastUtils.showShort("请先完成认证")
                }

            }
        })


        requireView().findViewById<LinearLayout>(R.id.layout_driver_code).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                if (BaseApplication.instance!!.authStatus == 1) {
                    startActivity(Intent(context, MyCodeActivity::class.java))

                } else {
                    ToastUtils.showShort("请先完成认证")
                }

            }
        })


        // Requires authentication and then car_join 1 on cityInfo's examine_info before routing to
        // the fee payment screen; examine_info must be non-null here.
        requireView().findViewById<LinearLayout>(R.id.layout_tec_server).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                if (BaseApplication.instance!!.authStatus == 1) {
                    if (cityInfo.examine_info!!.car_join == 1) {
                        ARouter.getInstance().build("/tec/PayTecServerActivity").navigation()
                    } else {
                        showToast("请先绑定车辆")
                    }
                } else {
                    ToastUtils.showShort("请先完成认证")
                }

            }
        })


        requireView().findViewById<LinearLayout>(R.id.layout_my_purse).setOnClickListener(WalletCashClickListener())
    }

    private fun initPresenter() {
        // The presenter is built on this fragment's context and attached before any upload can
        // start.
        presenter = MinePresenter(context!!)
        presenter.attachView(this)
        ModeConfig.setMode(mode)
    }

    private fun launchCamera() {
        // Opens the picker grid with the TAKE extra set to true; because both launchers share
        // requestCode, onActivityResult treats camera and album results alike.
        val intent = Intent(context, ImageGridActivity::class.java)
        intent.putExtra("TAKE", true)
        startActivityForResult(intent, requestCode)
    }

    private fun launchAlbum() {
        // 从相册选择头像
        val imagePicker = ImagePicker.getInstance()
        imagePicker.f(mode)
        // The same grid as the camera path, but without the TAKE extra.
        val intent = Intent(context, ImageGridActivity::class.java)
        startActivityForResult(intent, requestCode)
    }


    /**
     * 无任何权限
     */
    private fun showNoPermissionDialog() {
        val dialog = ConfirmDialog(context!!, "暂无权限，可联系客服咨询", "联系客服", "取消")
        dialog.setCallback(object : ClickCallback {
            override fun setOnClickListener(str: String) {
                // Only "ok" passes serverMobile to callPhone; any other answer does nothing here.
                if (str == "ok") {
                    callPhone(BaseApplication.serverMobile)
                }
            }
        })
        dialog.show()
    }


}
