/*
 * Shows the freight driver's profile screen: account name, vehicle plate, avatar, and a menu whose
 * entries appear or respond depending on a combined verification status. The carrier, vehicle and
 * driver entities arrive as arguments set by newInstance, or later through updateData.
 * refreshUserInfo derives the status from carrier and vehicle, publishes it on BaseApplication and
 * adjusts the views, and each click handler reads that shared value at click time. Tapping the
 * avatar picks or takes a photo through ImageGridActivity, compresses it into a local file and
 * hands it to MinePresenter for upload. The test entry also builds two demo two-level pickers.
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.base_library.dialog.ConfirmDialog
import com.dordeno.base_library.dialog.SelectPhotoDialog
import com.dordeno.base_library.entity.CarAuthInfoHuoYunEntity
import com.dordeno.base_library.entity.DriverUserEntityHuoYun
import com.dordeno.base_library.entity.UserInfoHuoYunEntity
import com.dordeno.base_library.utils.ClickCallback
import com.dordeno.base_library.utils.ImageLoader
import com.dordeno.base_library.utils.ImageUtils
import com.dordeno.base_library.utils.LogUtils
import com.dordeno.base_library.utils.PickerUtils
import com.dordeno.base_library.utils.SafeClickListener
import com.dordeno.base_library.utils.ToastUtils
import com.dordeno.logistics.R as LogisticsR
import com.dordeno.logistics.model.ModelPicker
import com.dordeno.mine.R
import com.dordeno.mine.presenter.MinePresenter
import com.dordeno.mine.view.HuoYunMineView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

/**
 * Implements HuoYunMineView so MinePresenter, attached in initPresenter and detached in onDestroy,
 * can call back into it, for example through loadAvatar.
 */
class HuoYunMineFragment : BaseFragment(), HuoYunMineView {
    /**
     * The three entities are set in onCreate from arguments or in updateData; they are lateinit,
     * so a refresh before either of those has run throws.
     */
    private lateinit var carrier: DriverUserEntityHuoYun
    private lateinit var vehicle: CarAuthInfoHuoYunEntity
    private lateinit var app_driver: UserInfoHuoYunEntity.AppDriver

    // 认证状态，1 表示已认证
    private var authStatus: Int = 1
    /**
     * Shared by startCamera and startAlbum, and checked in onActivityResult so results for other
     * requests are not taken as a photo.
     */
    private val requestCode = 100
    /**
     * Passed to ImagePicker in startAlbum so only one image can be chosen, which matches
     * onActivityResult reading only the first item.
     */
    private val selectLimit = 1
    private lateinit var presenter: MinePresenter
    /**
     * Target file for the compressed avatar; it is set on every avatar tap before the picker
     * starts, and onActivityResult dereferences it with !!.
     */
    private var photoFile: File? = null
    /***
     * 显示头像
     */
    override fun loadAvatar(url: String) {
        // Same call as the avatar load in refreshUserInfo, with the same view and
        // R.mipmap.driver_photo; view!! means the fragment's view must already exist.
        ImageLoader.load(requireContext(), url,
                view!!.findViewById<CircleImageView>(R.id.civ_avatar),
                R.mipmap.driver_photo)
    }

    override fun getContentViewId(): Int =
            R.layout.fragment_huoyun_mine

    companion object {
        /**
         * Process-wide single reference, so every newInstance call after the first returns the
         * same fragment object.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: HuoYunMineFragment? = null

        fun getInstance() = instance
        fun setInstance(instance: HuoYunMineFragment?) {
            this.instance = instance
        }

        /**
         * Packs the three entities under the keys onCreate reads. The first call creates and
         * stores the fragment; later calls reuse the stored one, and both paths replace its
         * listener and arguments. The entities are read from the arguments only in onCreate, so a
         * reused fragment that is already created keeps its old entities until updateData runs.
         */
        fun newInstance(carrier: DriverUserEntityHuoYun, vehicle: CarAuthInfoHuoYunEntity, app_driver: UserInfoHuoYunEntity.AppDriver, listener: BackListener): HuoYunMineFragment {
            instance.run {
                val args = Bundle()
                args.putSerializable("carrier", carrier)
                args.putSerializable("vehicle", vehicle)
                args.putSerializable("app_driver", app_driver)

                if (instance == null) {
                    HuoYunMineFragment.setInstance(HuoYunMineFragment())
                    HuoYunMineFragment.instance!!.listener = listener
                    HuoYunMineFragment.instance!!.arguments = args
                } else {
                    HuoYunMineFragment.instance!!.listener = listener
                    HuoYunMineFragment.instance!!.arguments = args
                }
            }

            return HuoYunMineFragment.instance!!
        }
    }

    /**
     * When restoring from saved state, re-reads carrier and vehicle from the arguments bundle
     * rather than from savedInstanceState; app_driver is not re-read here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            this.carrier = arguments!!.getSerializable("carrier") as DriverUserEntityHuoYun
            this.vehicle = arguments!!.getSerializable("vehicle") as CarAuthInfoHuoYunEntity
        }
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Assigned only in newInstance; onBack is called by the back button and after the car list is
     * opened.
     */
    private lateinit var listener: BackListener
    /**
     * Holds only the picker built by buildOptionsPicker; currentPicker hands it to that picker's
     * custom buttons.
     */
    private var pickerView: OptionsPickerView<*>? = null

    /**
     * Callback the fragment invokes when it wants to be closed; what closing means is left to the
     * implementer.
     */
    interface BackListener {
        fun onBack()
    }

    /**
     * Starts at 1 and applies the carrier status, then the vehicle status. Only -1 and 10 change
     * it; any other value leaves it unchanged. A vehicle -1 overrides everything, while a vehicle
     * 10 cannot replace a carrier -1. Examples: carrier 10 with vehicle 1 gives 10; carrier 1 with
     * vehicle -1 gives -1; carrier -1 with vehicle 10 gives -1; carrier 10 with vehicle -1 gives
     * -1.
     */
    private fun updateAuthStatus() {
        this.authStatus = 1
        if (this.carrier.status != 1) {
            if (this.carrier.status == -1) {
                this.authStatus = -1
            } else if (this.carrier.status == 10) {
                this.authStatus = 10
            }
        }

        if (this.vehicle.status != 1) {
            if (this.vehicle.status == -1) {
                this.authStatus = -1
            } else if (this.vehicle.status == 10) {
                if (this.carrier.status != -1) {
                    this.authStatus = 10
                }
            }
        }
        // The result is always written to BaseApplication, so the shared value follows this field.
        // The click handlers read that shared value rather than this field.
        BaseApplication.getInstance()!!.authStatus = authStatus
    }

    /**
     * 更新用户的信息
     */
    private fun refreshUserInfo() {
        // Must run first, because the visibility branch below reads the freshly computed status.
        this.updateAuthStatus()

        // When verified, hides the passenger and service-fee entries and shows insurance and
        // credit score. When unverified, it only hides insurance and credit score. Passenger and
        // fee keep the visibility they already had, so their handlers can still show the
        // verification tip.
        if (this.authStatus == 1) {
            view!!.findViewById<LinearLayout>(R.id.layouy_myPassengerLayout).visibility = View.GONE
            // 服务费
            view!!.findViewById<LinearLayout>(R.id.layout_fuwufei).visibility = View.GONE
            // 保险
            view!!.findViewById<LinearLayout>(R.id.layout_baoxian).visibility = View.VISIBLE
            // 信用评分
            view!!.findViewById<LinearLayout>(R.id.layout_credit_score).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.layout_baoxian).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.layout_credit_score).visibility = View.GONE
        }

        // 账户
        view!!.findViewById<TextView>(R.id.tv_user_name_left).text = this.app_driver.driver_name

        // With a plate, the label is the prefix string followed by the plate number; an empty
        // plate shows a separate string instead.
        if (vehicle.vehicle_number.isNotEmpty()) {
            val carNumber = requireContext().resources.getString(R.string.mine_now_car_number) + this.vehicle.vehicle_number
            view!!.findViewById<TextView>(R.id.tv_car_number).text = carNumber
        } else {
            view!!.findViewById<TextView>(R.id.tv_car_number).text = requireContext().resources.getString(R.string.mine_no_car_number)
        }

        // 头像
        ImageLoader.load(requireContext(),
                app_driver.headimgurl_format,
                view!!.findViewById<CircleImageView>(R.id.civ_avatar),
                R.mipmap.driver_photo)
    }

    // 绑定各控件的点击事件
    private fun bindListeners() {
        // 点击头像进行的相关操作
        view!!.findViewById<CircleImageView>(R.id.civ_avatar).setOnClickListener(object: SafeClickListener() {
            // Prepares the output file before the dialog opens, so onActivityResult has a target
            // whichever source is chosen. makeDir comes from the host, so the cast requires this
            // fragment to be hosted by a BaseFragmentActivity.
            override fun onSafeClick(v: View?) {
                val tempFile = (activity as BaseFragmentActivity).makeDir("avatar")
                this@HuoYunMineFragment.photoFile = File(tempFile, "avatar.jpg")
                val dialog = SelectPhotoDialog(requireContext())
                dialog.setCallback(object : ClickCallback {
                    override fun setOnClickListener(str: String) {
                        // The dialog reports its choice as a string: "album" opens the gallery,
                        // and any other value opens the camera.
                        if ("album" == str) {
                            this@HuoYunMineFragment.startAlbum()
                        } else {
                            this@HuoYunMineFragment.startCamera()
                        }
                    }
                })
                dialog.show()
            }
        })

        // 返回
        view!!.findViewById<ImageButton>(R.id.main_left_ib_arrow).setOnClickListener(object : SafeClickListener(){
            override fun onSafeClick(v: View?) {
                // Closes the screen through the host's listener.
                if (this@HuoYunMineFragment.listener != null) {
                    this@HuoYunMineFragment.listener.onBack()
                }
            }
        })

        // “服务费”的点击事件
        view!!.findViewById<LinearLayout>(R.id.layout_fuwufei).setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(v: View?) {
                // Reacts only when unverified; at status 1 the tap does nothing.
                if (BaseApplication.getInstance()!!.authStatus != 1) {
                    ToastUtils.showTip("请先完成认证")
                }
            }
        })

        // “我的乘客”的点击事件
        view!!.findViewById<LinearLayout>(R.id.layouy_myPassengerLayout).setOnClickListener(object: SafeClickListener(){
            // Same rule as the fee entry: a tip when unverified, no action otherwise.
            override fun onSafeClick(v: View?) {
                if (BaseApplication.getInstance()!!.authStatus != 1) {
                    ToastUtils.showTip("请先完成认证")
                }
            }
        })

        // “我的订单的点击事件”
        view!!.findViewById<LinearLayout>(R.id.layout_order).setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(v: View?) {
                // This entry and every other one that checks for status 1 opens its page only at
                // 1; 10, -1 or any other value shows the same tip.
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    ARouter.getInstance().build("/logistics/LogisticsMyOrderActivity").navigation()
                } else {
                    ToastUtils.showTip("请先完成认证")
                }
            }
        })

        // “我的银包的点击事件”
        view!!.findViewById<LinearLayout>(R.id.layout_wallet).setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(v: View?) {
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    // Opens the transaction list directly with the isHuoYun extra set to true,
                    // instead of going through a route.
                    startActivity(Intent(requireContext(), RunningWaterActivity::class.java).putExtra("isHuoYun", true))
                } else {
                    ToastUtils.showTip("请先完成认证")
                }
            }
        })

        // 客服电话
        view!!.findViewById<LinearLayout>(R.id.layout_server).setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(v: View?) {
                // An empty number shows a toast instead of the dialog. On "ok", the number is
                // passed to the dialer as a tel: URI, which opens the dialer without placing the
                // call.
                if (BaseApplication.serverMobile.isNotEmpty()) {
                    val dialog = ConfirmDialog(requireContext(), "客服电话 "+BaseApplication.serverMobile, "确认", "取消")
                    dialog.setCallback(object : ClickCallback {
                        override fun setOnClickListener(str: String) {
                            if ("ok" == str) {
                                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + BaseApplication.serverMobile)))
                            }
                        }
                    })
                    dialog.show()
                } else {
                    ToastUtils.show("未获取到客服电话")
                }
            }
        })


        // 设置的点击事件
        view!!.findViewById<ImageButton>(R.id.main_ib_setting).setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(v: View?) {
                // Open to all users, with no status check.
                ARouter.getInstance().build("/setting/SettingActivity").navigation()
            }
        })

        // 测试界面
        view!!.findViewById<LinearLayout>(R.id.layout_test).setOnClickListener(object: SafeClickListener(){
            // Navigates, then builds both demo pickers; the secondary one is created first and the
            // options picker after it, so both are shown.
            override fun onSafeClick(v: View?) {
                ARouter.getInstance().build("/logistics/LogisticsActivity").navigation()
                this@HuoYunMineFragment.buildSecondaryPicker()
                this@HuoYunMineFragment.buildOptionsPicker()
            }
        })

        view!!.findViewById<LinearLayout>(R.id.layout_compliance_certification).setOnClickListener(object: SafeClickListener(){
            // Company members, meaning any in_company value other than 0, always get the
            // no-permission dialog whatever their status. Other users need status 1 to open the
            // status page.
            override fun onSafeClick(v: View?) {
                //非企业用户--跳转到认证
                if (BaseApplication.in_company == 0) {
                    if (BaseApplication.getInstance()!!.authStatus == 1) {
                        ARouter.getInstance().build("/auth/AuthStatusActivity").navigation()
                    } else {
                        ToastUtils.showTip("请先完成认证")
                    }
                } else { //弹出窗口
                    this@HuoYunMineFragment.showNoPermissionDialog()
                }
            }
        })

        // 我的车辆点击事件
        view!!.findViewById<LinearLayout>(R.id.myCarLayout).setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(v: View?) {
                // After navigating, also asks the host to close this screen through onBack;
                // unverified users get the tip and stay here.
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    ARouter.getInstance().build("/logistics/LogisticsMyCarActivity").navigation()
                    if (this@HuoYunMineFragment.listener != null) {
                        this@HuoYunMineFragment.listener.onBack()
                    }
                } else {
                    ToastUtils.showTip("请先完成认证")
                }
            }
        })
        // 固定路线点击事件
        view!!.findViewById<LinearLayout>(R.id.myLineLayout).setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(v: View?) {
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    ARouter.getInstance().build("/line/MyLineActivity").navigation()
                } else {
                    ToastUtils.showTip("请先完成认证")
                }
            }
        })

        // 常见问题的点击事件
        view!!.findViewById<LinearLayout>(R.id.layout_common_problem).setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(v: View?) {
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    val intent = Intent(context, HelpFirstActivity::class.java)
                    startActivity(intent)
                } else {
                    ToastUtils.showTip("请先完成认证")
                }
            }
        })

        // 保险的点击事件
        view!!.findViewById<LinearLayout>(R.id.layout_baoxian).setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(v: View?) {
                // This entry is visible only when verified (see refreshUserInfo), so the handler
                // does no status check of its own. It opens a web page with sharing off and no
                // token.
                ARouter.getInstance().build("/base_library/MyWebViewActivity").withString("url", "https://emcs.pa18.com/product/g_roller/index.html?appType=01&key=YOUR_PARTNER_KEY#/").withInt("is_share", 0).withString("title", "货运险").withString("body", "p.body").withString("share_img", "p.share_img").withBoolean("haveToken", false).navigation()
            }
        })

        // 信用评分
        view!!.findViewById<LinearLayout>(R.id.layout_credit_score).setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(v: View?) {
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    ARouter.getInstance().build("/logistics/LogisticsCreditScoreActivity").navigation()
                } else {
                    ToastUtils.showTip("请先完成认证")
                }
            }
        })

        // 大白条的点击事件
        view!!.findViewById<LinearLayout>(R.id.layout_my_purse).setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(v: View?) {
                // Passes isHuoYun as true, like the wallet entry.
                if (BaseApplication.getInstance()!!.authStatus == 1) {
                    ARouter.getInstance().build("/logistics/LogisticsWalletActivity")
                            .withBoolean("isHuoYun", true).navigation()
                } else {
                    ToastUtils.showTip("请先完成认证")
                }
            }
        })
    }

    /**
     * Order matters: the presenter must exist before any avatar upload, and refreshUserInfo
     * publishes the status before any handler can be tapped. Handlers read the status at click
     * time, so later refreshes need no rebinding.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        LogUtils.log("BWQ", "Mine初始化")
        // 初始化 presenter
        initPresenter()

        // 刷新用户界面
        refreshUserInfo()

        // 绑定点击事件
        bindListeners()
    }

    private fun initPresenter() {
        // Attaches this fragment as the presenter's view; onDestroy detaches it, and
        // onActivityResult checks isViewAttached before uploading.
        presenter = MinePresenter(requireContext())
        presenter.attachView(this)
        PickerUtils.setRequestCode(selectLimit)
    }

    override fun onPermissionsGranted(strs: List<String>) {

    }

    /**
     * Opens the same grid activity with the TAKE extra; unlike startAlbum, it sets no select
     * limit. The result comes back through onActivityResult with the same request code.
     */
    private fun startCamera() {
        val intent = Intent(context, ImageGridActivity::class.java)
        intent.putExtra("TAKE", true)
        startActivityForResult(intent, requestCode)
    }

    private fun startAlbum() {
        val imagePicker = ImagePicker.getInstance()
        //选择数量
        imagePicker.setSelectLimit(selectLimit)
        startActivityForResult(Intent(context, ImageGridActivity::class.java), requestCode)
    }

    /**
     * Acts only when resultCode is 1004. With data and a matching request code, it takes the first
     * returned ImageItem and compresses its file into photoFile. It uploads only if that file now
     * exists and the view is still attached. Missing data or a different request code shows a
     * no-data tip instead.
     */
    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)
        if (resultCode == 1004) {
            if (data != null && reqCode == requestCode) {
                //选择结果返回
                val images = data
                        .getSerializableExtra("extra_result_items") as ArrayList<ImageItem>

                // Expects at least one item; only the first is used, which fits selectLimit 1.
                val path = images[0].path
                // Writes into photoFile; the !! requires that an avatar tap in this instance has
                // already set it.
                ImageUtils.compressImage(path, photoFile!!.absolutePath, 480, 800, 90)
                if (photoFile!!.exists() && presenter.isViewAttached) {
                    presenter.uploadAvatar(photoFile!!)
                }
            } else {
                ToastUtils.showTip("没有数据")
            }
        }
    }

    /**
     * Builds demo data of 10 first-level items, each with 20 children. Each child's title is the
     * parent title plus 二级 and its 1-based index, so the fifth child of the third item ends in
     * 二级5.
     */
    private fun buildOptionsPicker() {
        val pickStrList1 = ArrayList<ModelPicker>()
        val options2Items = ArrayList<ArrayList<ModelPicker>>()

        // 选项1
        for (i in 0..9) {
            val item = ModelPicker()
            item.title = "犇犇" + (i + 1)
            pickStrList1.add(item)
        }
        // 选项2
        for (i in pickStrList1.indices) {
            val childItems = ArrayList<ModelPicker>()
            for (j in 0..19) {
                val item = ModelPicker()
                item.title = pickStrList1[i].title + "二级" + (j + 1)
                childItems.add(item)
            }
            pickStrList1[i].children = childItems
        }

        // Copies each children list into options2Items, so options2Items[i][j] is the same object
        // as pickStrList1[i].children[j]. The picker takes this list of lists parallel to the
        // first level.
        for (i in pickStrList1.indices) {
            val options2Items_0 = ArrayList<ModelPicker>()
            for (j in pickStrList1[i].children.indices) {
                options2Items_0.add(pickStrList1[i].children[j])
            }
            options2Items.add(options2Items_0)
        }

        // options1 indexes the first level and options2 the matching list in options2Items. For
        // example, 2 and 4 join the texts of the third parent and its fifth child with "----". The
        // last two arguments are ignored.
        val pickerView = OptionsPickerBuilder(context, OnOptionsSelectListener setOnOptionsSelectListener@{ options1, options2, _, _ ->
            // 返回的分别是三个级别的选中位置
            val text = pickStrList1[options1].pickerViewText + "----" +
                    options2Items[options1][options2].pickerViewText
            ToastUtils.show(text)
        })
                .setLayoutRes(LogisticsR.layout.pickerview_custom_lunar, CustomListener setOnOptionsViewListener2@{ view ->

                    val mTvOk = view.findViewById<View>(LogisticsR.id.tv_finish) as TextView
                    val tvCancel = view.findViewById<View>(LogisticsR.id.tv_cancel) as TextView
                    val mTvTitle = view.findViewById<View>(LogisticsR.id.tv_title) as TextView
                    val mTvOk0 = view.findViewById<View>(LogisticsR.id.tv_ok) as TextView
                    mTvTitle.text = "请选择"
                    mTvOk0.text = "确认"
                    // The finish button is hidden but still wired; both it and the confirm button
                    // report the selection and then dismiss.
                    mTvOk.visibility = View.INVISIBLE
                    // 完成
                    mTvOk.setOnClickListener VClickListener@{
                        val pickerView = currentPicker()
                        pickerView?.returnData()
                        val p0 = currentPicker()
                        p0?.dismiss()
                    }
                    // 确定
                    mTvOk0.setOnClickListener VClickListener@{
                        val pickerView = currentPicker()
                        pickerView?.returnData()
                        val p0 = currentPicker()
                        p0?.dismiss()
                    }
                    // 关闭
                    tvCancel.setOnClickListener VClickListener2@{
                        val pickerView = currentPicker()
                        // Cancel dismisses without reporting a selection.
                        pickerView?.dismiss()
                    }

                    // Taps on the title do nothing.
                    mTvTitle.setOnClickListener VClickListener3@{
                    }
                })
                .a(resources.getColor(LogisticsR.color.white))
                .c(16)
                .d(resources.getColor(LogisticsR.color.color_tran))
                .g(resources.getColor(LogisticsR.color.color_fe6500))
                .a(false)
                .setCyclic(false, false, false)
                .c(true)
                .b(true)
                .build<ModelPicker>()


        // Stored before show so the custom buttons can reach it through currentPicker.
        this.pickerView = pickerView
        this.pickerView?.setPicker(pickStrList1, options2Items)
        this.pickerView?.show()

    }

    /**
     * Null until buildOptionsPicker has run; it never returns the picker from
     * buildSecondaryPicker.
     */
    fun currentPicker(): OptionsPickerView<*>? = pickerView

    // 无权限时提示联系客服
    private fun showNoPermissionDialog() {
        // On "ok", the support number is kept in phoneNumber and passed to the dialer; any other
        // choice only closes the dialog.
        val dialog = ConfirmDialog(requireContext(), "暂无权限，可联系客服咨询", "联系客服", "取消")
        dialog.setCallback(object : ClickCallback {
            override fun setOnClickListener(str: String) {
                if ("ok" == str) {
                    this@HuoYunMineFragment.phoneNumber = BaseApplication.serverMobile
                    callPhone(this@HuoYunMineFragment.phoneNumber)
                }
            }
        })
        dialog.show()
    }

    private var phoneNumber = ""

    /**
     * Same two-level demo data as buildOptionsPicker, but with the library's default layout and
     * its own builder settings. The picker stays local, so currentPicker never returns it.
     */
    private fun buildSecondaryPicker() {
        val pickStrList1 = ArrayList<ModelPicker>()
        val options2Items = ArrayList<ArrayList<ModelPicker>>()

        // 选项1
        for (i in 0..9) {
            val item = ModelPicker()
            item.title = "犇犇" + (i + 1)
            pickStrList1.add(item)
        }
        // 选项2
        for (i in pickStrList1.indices) {
            val childItems = ArrayList<ModelPicker>()
            for (j in 0..19) {
                val item = ModelPicker()
                item.title = pickStrList1[i].title + "二级" + (j + 1)
                childItems.add(item)
            }
            pickStrList1[i].children = childItems
        }

        for (i in pickStrList1.indices) {
            val options2Items_0 = ArrayList<ModelPicker>()
            for (j in pickStrList1[i].children.indices) {
                options2Items_0.add(pickStrList1[i].children[j])
            }
            options2Items.add(options2Items_0)
        }

        // Builds the same selection text as buildOptionsPicker; options3 and view are unused.
        val pickerView = OptionsPickerBuilder(context, OnOptionsSelectListener setOnOptionsSelectListener@{ options1, options2, options3, view ->
            val tx = pickStrList1[options1].pickerViewText + "----" +
                    options2Items[options1][options2].pickerViewText
            ToastUtils.show(tx)
        }).run {
            a("车长")
            e(16)
            j(16)
            i(resources.getColor(LogisticsR.color.colorTextDeep))
            f(resources.getColor(LogisticsR.color.color_fe6500))
            b(resources.getColor(LogisticsR.color.colorTextSmall))
            h(resources.getColor(LogisticsR.color.white))
            a(resources.getColor(LogisticsR.color.white))
            c(20)
            d(resources.getColor(LogisticsR.color.color_tran))
            g(resources.getColor(LogisticsR.color.color_fe6500))
            a(false)
            setCyclic(false, false, false)
            c(true)
            b(true)
            build<ModelPicker>()
        }
        pickerView.setPicker(pickStrList1, options2Items)
        pickerView.show()
    }

    /**
     * Detaches the presenter that initPresenter attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Saves carrier and vehicle under the same keys the arguments use; app_driver is not saved
     * here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putSerializable("carrier", carrier)
            putSerializable("vehicle", vehicle)
        }
    }

    /**
     * The entities come only from the arguments. Without arguments the lateinit fields stay unset,
     * and refreshUserInfo throws when the view is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (this.arguments != null) {
            this.carrier = arguments!!.getSerializable("carrier") as DriverUserEntityHuoYun
            this.vehicle = arguments!!.getSerializable("vehicle") as CarAuthInfoHuoYunEntity
            this.app_driver = arguments!!.getSerializable("app_driver") as UserInfoHuoYunEntity.AppDriver
        }
    }

    /**
     * Replaces all three entities and redraws at once, which also republishes the status;
     * refreshUserInfo uses view!!, so the view must exist.
     */
    fun updateData(carrier: DriverUserEntityHuoYun, vehicle: CarAuthInfoHuoYunEntity, app_driver: UserInfoHuoYunEntity.AppDriver) {
        this.carrier = carrier
        this.vehicle = vehicle
        this.app_driver = app_driver
        this.refreshUserInfo()
    }

    /**
     * ACTION_DIAL puts the number into the dialer, and the user still confirms the call there.
     */
    private fun callPhone(phoneNumber: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
