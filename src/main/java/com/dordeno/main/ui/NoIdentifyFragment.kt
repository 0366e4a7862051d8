/*
 * Hosts the unauthenticated state and routes the driver-type choice to an auth flow. Setup
 * registers on EventBus, attaches a PlaceholderPresenter, applies any freight status cached
 * earlier and stores the view's auth status on BaseApplication. Tapping the prompt opens
 * ChooseDriverTypeActivity, whose Amount events come back to onEvent here. onDestroy detaches the
 * presenter and unregisters.
 */
package com.dordeno.main.ui

import android.content.Intent
import android.os.Bundle
import com.dordeno.auth.widget.AuthStatusView
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.ChooseOpenCityEvent
import com.dordeno.base_library.model.Amount
import com.dordeno.main.R
import com.dordeno.main.order.PlaceholderPresenter
import kotlinx.android.synthetic.main.fragment_no_identify.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 未认证
 */
class NoIdentifyFragment : BaseFragment(), IBaseView {

    private lateinit var presenter: PlaceholderPresenter
    /**
     * Cached by updateAuthStatus so that a status arriving before the view exists is applied in
     * initAuthView; 0 means nothing is applied.
     */
    private var huoYunStatus = 0
    private var huoYunStatusWord = ""


    override val contentViewId: Int get() {
        return R.layout.fragment_no_identify
    }

    override fun initAllMembersView(savedInstanceState: Bundle?) {

        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        presenter = PlaceholderPresenter(context!!)
        presenter.attachView(this)
        initPlaceholder()
        initAuthView()

    }
    /**
     * 初始化认证状态视图，未认证时跳转到选择司机类型
     */
    private fun initAuthView() {
        //如果状态等于0这里啥都不管
        if (huoYunStatus !=0){
            av_no_identify.applyHuoYunStatus(huoYunStatus,huoYunStatusWord)
        }
        // Read after the optional applyHuoYunStatus call above.
        BaseApplication.instance!!.authStatus = av_no_identify.getAuthStatus()
        av_no_identify.setNoIdentifyListener(object : AuthStatusView.NoIdentifyListener {
            override fun onNoIdentify() {
                val intent = Intent(
                    activity,
                    ChooseDriverTypeActivity::class.java
                )
                startActivity(intent)
            }

        })
    }
    fun updateAuthStatus(status: Int, huoYunStatusWord: String) {
        this.huoYunStatus = status
        this.huoYunStatusWord = huoYunStatusWord
        // The synthetic view is null when no layout exists; the cached fields are then applied by
        // initAuthView when it runs.
        if (av_no_identify != null){
            av_no_identify.applyHuoYunStatus(status,huoYunStatusWord)
        }
    }

    private fun initPlaceholder() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Amount) {
        // Codes match ChooseDriverTypeActivity: 1 intercity company, 2 company, 3 vehicle and 4
        // cargo auth, and other values do nothing. MAIN mode delivers on the main thread, where
        // the view can be touched.
        when (event.amount) {
            1 -> {
                av_no_identify.jumpToInterCityCompanyAuth()
            }
            2 -> {
                av_no_identify.jumpToCompanyAuth()
            }
            3 -> {
                av_no_identify.jumpToVehicleAuth()
            }
            4 -> {
                av_no_identify.jumpToCargoAuth()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChooseOpenCityEvent) {
        val type = event.type
        val cityName = event.area.title
        val cityCode = event.area.area_id.toString()
    }
}
