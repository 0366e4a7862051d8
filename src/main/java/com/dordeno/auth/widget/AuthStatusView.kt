/*
 * A banner that shows a driver's verification state and routes taps to the right verification
 * screen. State comes in through the apply methods, setAuthStatus or XML attributes. Each of these
 * stores the status code (and sometimes the identity and car flag) and then calls refreshViews,
 * which shows or hides the banner and failure rows. The two buttons then branch on driverIdentify
 * and authStatus to start an activity, show a toast or call the NoIdentifyListener. For example,
 * applyHuoYunStatus(-1, word) shows the failure row with word in the reason text, and tapping
 * btn_auth then opens ChooseCityCompanyActivity with type 4.
 */
package com.dordeno.auth.widget

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.dordeno.auth.R
import com.dordeno.auth.ui.ChooseCityCompanyActivity
import com.dordeno.auth.ui.ChooseInterCityCompanyActivity
import com.dordeno.auth.ui.PersonInfoAuthActivity
import com.dordeno.base_library.entity.CityExamineInfoEntity
import com.dordeno.base_library.entity.IntercityExamineEntity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.ToastUtils2

class AuthStatusView : LinearLayout {
    private var context: Context? = null
    // 认证状态 -1失败 0:未认证;1:认证通过;10：审核中
    private var authStatus = 1
    /**
     * Selects which screen the buttons open: -1 leads to cargo verification, and 1, 2 and 3 each
     * lead to their own routes; 0 only calls the listener while authStatus is 0.
     */
    private var driverIdentify: Int = 0
    /**
     * Passed as the "haveCar" extra when launching PersonInfoAuthActivity from btn_change.
     */
    private var haveCar = 1
    /**
     * Set only by applyCityExamineInfo; refreshViews reads its reason for the failure text when
     * driverIdentify is neither 1 nor -1.
     */
    private lateinit var cityExamineEntity: CityExamineInfoEntity
    /**
     * Set only by applyIntercityExamineInfo; refreshViews reads its reason when driverIdentify is
     * 1.
     */
    private lateinit var intercityExamineEntity: IntercityExamineEntity
    /**
     * Reason text shown for the failed state when driverIdentify is -1.
     */
    private var huoYunStatusWord = ""
    private var noIdentifyListener : NoIdentifyListener?=null
    /**
     * Created lazily by find and maps view ids to looked-up child views.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Copies status and car flag from the entity, stores the identity and redraws in one step, so
     * the banner and buttons agree with the new data.
     */
    fun applyCityExamineInfo(cityExamineEntity: CityExamineInfoEntity, driverIdentify: Int) {
        this.cityExamineEntity = cityExamineEntity
        this.authStatus = cityExamineEntity.examine_status
        this.driverIdentify = driverIdentify
        this.haveCar = cityExamineEntity.car_join
        refreshViews()
    }

    /**
     * Forces identity -1 so both buttons go to cargo verification, and keeps the given text as the
     * failure reason.
     */
    fun applyHuoYunStatus(status: Int, huoYunStatusWord: String) {
        this.huoYunStatusWord = huoYunStatusWord
        this.driverIdentify = -1
        this.authStatus = status
        //身份 -1 时点击进入货运认证
        refreshViews()
    }

    /**
     * Same as applyCityExamineInfo, but feeds the intercity entity that refreshViews uses when
     * driverIdentify is 1.
     */
    fun applyIntercityExamineInfo(intercityExamineEntity: IntercityExamineEntity, driverIdentify: Int) {
        this.intercityExamineEntity = intercityExamineEntity
        this.authStatus = intercityExamineEntity.examine_status
        this.driverIdentify = driverIdentify
        this.haveCar = intercityExamineEntity.car_join
        refreshViews()
    }

    /**
     * The layout is inflated before the listeners are bound because bindClickListeners looks up
     * btn_auth and btn_change.
     */
    constructor(context: Context) : super(context) {
        this.context = context
        LayoutInflater.from(context).inflate(R.layout.layout_auth_status, this, true)
        bindClickListeners()
    }

    fun setNoIdentifyListener(listener:NoIdentifyListener){
        this.noIdentifyListener = listener
    }

    /**
     * Only stores the flag without redrawing; it takes effect the next time btn_change launches
     * PersonInfoAuthActivity.
     */
    fun setHaveCar(haveCar: Int) {
        this.haveCar = haveCar
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        LayoutInflater.from(context).inflate(R.layout.layout_auth_status, this, true)
        // Must run after inflation, since readAttributes calls refreshViews, which looks up child
        // views.
        readAttributes(context, attrs)
        bindClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        LayoutInflater.from(context).inflate(R.layout.layout_auth_status, this, true)
        readAttributes(context, attrs)
        bindClickListeners()
    }

    /**
     * Reads auth_status (default 1, which hides the view) and driver_identify (default 0),
     * redraws, then recycles the TypedArray.
     */
    private fun readAttributes(context: Context, attributeSet: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.AuthStatusView)
        authStatus = attributes.getInt(R.styleable.AuthStatusView_auth_status, 1)
        driverIdentify = attributes.getInt(R.styleable.AuthStatusView_driver_identify, 0)
        refreshViews()
        attributes.recycle()
    }

    private fun bindClickListeners() {
        find<Button>(R.id.btn_auth).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // Any identity outside -1..3 makes the tap do nothing.
                when (driverIdentify) {
                    -1 ->{
                        jumpToCargoAuth()
                    }
                    0 ->{
                        // With identity 0 the button only acts while unverified, by handing
                        // control to the registered listener.
                        if(authStatus == 0) {
                            noIdentifyListener!!.onNoIdentify()
                        }
                    }
                    2 ->{
                        jumpToCompanyAuth()
                    }
                    3 ->{
                        jumpToVehicleAuth()
                    }
                    1 ->{
                        jumpToInterCityCompanyAuth()
                    }
                }

            }
        })
        find<Button>(R.id.btn_change).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // btn_change has no branch for identity 0, so the tap is ignored there.
                when (driverIdentify) {
                    -1 ->{
                        jumpToCargoAuth()
                    }
                    1 ->{
                        launchPersonAuthIdentity1()
                    }
                    2 ->{
                        launchPersonAuthIdentity2()
                    }
                    3 ->{
                        launchPersonAuthIdentity3()
                    }
                }
            }
        })
    }

    /**
     * Any status outside 1, 0, 10 and -1 leaves the views as they were.
     */
    private fun refreshViews() {
        when (authStatus) {
            //认证成功后不显示认证信息
            1 -> {
                find<LinearLayout>(R.id.rl_auth_banner).setVisibility(View.GONE)
                find<LinearLayout>(R.id.rl_auth_failed).setVisibility(View.GONE)
                // Hides the whole widget, not just its rows, once verification has passed.
                setVisibility(View.GONE)
            }
            0 -> {
                setVisibility(View.VISIBLE)
                // Unverified and under review share the same layout and differ only in the button
                // label.
                find<Button>(R.id.btn_auth).setText(resources.getString(R.string.auth_input_auth_info))
                find<LinearLayout>(R.id.rl_auth_banner).setVisibility(View.VISIBLE)
                find<LinearLayout>(R.id.rl_auth_failed).setVisibility(View.GONE)
            }
            10 -> {
                setVisibility(View.VISIBLE)
                find<Button>(R.id.btn_auth).setText(resources.getString(R.string.auth_review_auth_info))
                find<LinearLayout>(R.id.rl_auth_banner).setVisibility(View.VISIBLE)
                find<LinearLayout>(R.id.rl_auth_failed).setVisibility(View.GONE)
            }
            -1 -> {
                setVisibility(View.VISIBLE)
                find<LinearLayout>(R.id.rl_auth_banner).setVisibility(View.GONE)
                find<LinearLayout>(R.id.rl_auth_failed).setVisibility(View.VISIBLE)
                // Picks the reason source by identity: intercity entity for 1, stored cargo text
                // for -1, city entity for anything else. Each result is wrapped as text1 + reason
                // + text2.
                val spannable = when (driverIdentify) {
                    1 -> {
                        val sb = StringBuilder()
                        sb.append(context!!.resources.getString(R.string.auth_reason_text1))
                                .append(intercityExamineEntity.reason)
                                .append(context!!.resources.getString(R.string.auth_reason_text2))
                        SpannableString(sb.toString())
                    }
                    -1 -> {
                        val sb = StringBuilder()
                        sb.append(context!!.resources.getString(R.string.auth_reason_text1))
                                .append(huoYunStatusWord)
                                .append(context!!.resources.getString(R.string.auth_reason_text2))
                        SpannableString(sb.toString())
                    }
                    else -> {
                        val sb = StringBuilder()
                        sb.append(context!!.resources.getString(R.string.auth_reason_text1))
                                .append(cityExamineEntity.reason)
                                .append(context!!.resources.getString(R.string.auth_reason_text2))
                        SpannableString(sb.toString())
                    }
                }
                // The span recolours its range with color_222, and its onClick is empty, so
                // tapping the text does nothing.
                spannable.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = resources.getColor(R.color.color_222)
                    }

                    override fun onClick(widget: View) {

                    }
                }, 8, spannable.length - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // A click on the text is only handled if a movement method is set on tv_reason.
                find<TextView>(R.id.tv_reason).text = spannable
            }
        }
    }

    /**
     * 设置认证信息状态
     */
    fun setAuthStatus(status: Int) {
        // Redraws immediately; identity and entities keep their previous values.
        authStatus = status
        refreshViews()
    }

    fun getAuthStatus() = authStatus


    /**
     * 司机身份
     */
    fun launchPersonAuthIdentity1() {
        // Opens the personal-info screen with submit -1, identity 1 and the current haveCar flag;
        // the next two methods differ only in the identity value.
        val intent = Intent(context, PersonInfoAuthActivity::class.java)
        intent.putExtra("submit", -1)
        intent.putExtra("identity", 1)
        intent.putExtra("haveCar", haveCar)
        context!!.startActivity(intent)
    }

    /**
     * 司机身份
     */
    fun launchPersonAuthIdentity2() {
        val intent = Intent(context, PersonInfoAuthActivity::class.java)
        intent.putExtra("submit", -1)
        intent.putExtra("identity", 2)
        intent.putExtra("haveCar", haveCar)
        context!!.startActivity(intent)
    }

    /**
     * 司机身份
     */
    fun launchPersonAuthIdentity3() {
        val intent = Intent(context, PersonInfoAuthActivity::class.java)
        intent.putExtra("submit", -1)
        intent.putExtra("identity", 3)
        intent.putExtra("haveCar", haveCar)
        context!!.startActivity(intent)
    }


    /**
     * 未认证时进入认证页面(type 3)，审核中时提示
     */
    fun jumpToVehicleAuth() {
        // Status 10 shows a review toast and 0 opens company selection with type 3; -1 and 1 do
        // nothing here.
        when (authStatus) {
            10 -> {
                LogUtil.log("IAuthStatusView", "审核中")
                ToastUtils2.showSystemToast("48小时审核完成")
            }
            0 -> {
                LogUtil.log("IAuthStatusView", "未认证跳转,进入司机认证页面")
                val intent = Intent(context, ChooseCityCompanyActivity::class.java)
                intent.putExtra("type", 3)
                context!!.startActivity(intent)
            }
        }
    }
    /**
     * 认证失败/未认证时进入货运认证页面，审核中时提示
     */
    fun jumpToCargoAuth() {
        // Unlike the other jump methods, the failed state (-1) also navigates, with the same type
        // 4 intent as the unverified state.
        when (authStatus) {
            10 -> {
                LogUtil.log("IAuthStatusView", "审核中")
                ToastUtils2.showSystemToast("48小时审核完成")
            }
            0 -> {
                LogUtil.log("IAuthStatusView", "未认证跳转,进入货运认证页面")
                val intent = Intent(context, ChooseCityCompanyActivity::class.java)
                intent.putExtra("type", 4)
                context!!.startActivity(intent)
            }
            -1 -> {
                LogUtil.log("IAuthStatusView", "失败认证跳转,进入货运认证页面")
                val intent = Intent(context, ChooseCityCompanyActivity::class.java)
                intent.putExtra("type", 4)
                context!!.startActivity(intent)
            }
        }
    }

    /**
     * 未认证时进入认证页面(type 2)，审核中时提示
     */
    fun jumpToCompanyAuth() {
        // Same pattern as jumpToVehicleAuth with type 2 instead of 3.
        when (authStatus) {
            10 -> {
                LogUtil.log("IAuthStatusView", "审核中")
                ToastUtils2.showSystemToast("48小时审核完成")
            }
            0 -> {
                LogUtil.log("IAuthStatusView", "未认证跳转,进入司机认证页面")
                val intent = Intent(context, ChooseCityCompanyActivity::class.java)
                intent.putExtra("type", 2)
                context!!.startActivity(intent)
            }
        }
    }

    /**
     * 未认证时进入城际认证页面，审核中时提示
     */
    fun jumpToInterCityCompanyAuth() {
        // Opens the intercity selection screen without extras; only statuses 10 and 0 react.
        when (authStatus) {
            10 -> {
                LogUtil.log("IAuthStatusView", "审核中")
                ToastUtils2.showSystemToast("48小时审核完成")
            }
            0 -> {
                LogUtil.log("IAuthStatusView", "未认证跳转,进入司机认证页面")
                val intent = Intent(context, ChooseInterCityCompanyActivity::class.java)
                context!!.startActivity(intent)
            }
        }
    }


    /**
     * Called from btn_auth when identity is 0 and status is 0, so the host can decide what to
     * show.
     */
    interface NoIdentifyListener{
        fun onNoIdentify()
    }

    /**
     * Returns the cached view for the id, or looks it up with findViewById and caches the result.
     * The cast to T is unchecked, so a wrong type parameter fails at the caller.
     */
    private fun <T : View> find(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!!.get(id)
        // A null result from findViewById is also stored, so a missing id is looked up again on
        // every call.
        if (view == null) {
            view = this.findViewById(id)
            viewCache!!.put(id, view)
        }
        return view as T
    }


}
