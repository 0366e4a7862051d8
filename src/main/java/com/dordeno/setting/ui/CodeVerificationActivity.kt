/*
 * Shows a masked phone number passed in the intent, runs a resend countdown and submits the typed
 * verification code to change the account's mobile number. Requests go through ChangePwdPresenter,
 * which reports back through the ChangePwdView callbacks. onCodeSent restarts the countdown,
 * onSaveSuccess clears the code boxes, and onLoadFailed stores the number, posts two string events
 * and closes the screen. The presenter is attached in initView and detached in onDestroy, where
 * the countdown is also cancelled.
 */
package com.dordeno.setting.ui

import android.annotation.SuppressLint
import android.view.View
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.CodeCountDownTimer
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.KeyboardUtil
import com.dordeno.base_library.util.UserPrefs
import com.dordeno.base_library.view.VerificationCodeInputView
import com.dordeno.setting.R
import com.dordeno.setting.presenter.ChangePwdPresenter
import com.dordeno.setting.view.ChangePwdView
import kotlinx.android.synthetic.main.activity_code_verification.*
import org.greenrobot.eventbus.EventBus

class CodeVerificationActivity : BaseActivity(), ChangePwdView, VerificationCodeInputView.OnInputListener {
    private lateinit var presenter: ChangePwdPresenter
    /**
     * Created in initData; onCodeSent dereferences it with !!, so initData must have run before a
     * code can be resent.
     */
    private var countDownTimer: CodeCountDownTimer? = null

    /**
     * Stays empty when the extra is missing; the resend and submit checks then skip the presenter
     * calls.
     */
    var mobile = ""
        private set

    override fun getLayoutId() = R.layout.activity_code_verification

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The timer counts 60000 ms in 1000 ms ticks on the resend label.
        countDownTimer = CodeCountDownTimer(tv_again_get_code, 60000, 1000, 1)
        // The key "moible" must match the one SettingMobileActivity.onCodeSent puts.
        if (intent.hasExtra("moible")) {
            mobile = intent.getStringExtra("moible")
            // Mask the middle digits of the number
            tv_mobile.text = "${mobile.substring(0, 3)}****${mobile.subSequence(
                7,
                11
            )}"
            // The previous screen already sent a code before opening this one, so the countdown
            // starts right away.
            countDownTimer!!.start()
        }
    }

    override fun initListener() {
        ib_close.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                KeyboardUtil.hideSoftInputForViews(
                    this@CodeVerificationActivity,
                    arrayListOf<View>(vciv_code)
                )
                onBackPressed()
            }
        })

        tv_again_get_code.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                // A resend is attempted only for an 11-character number; success arrives in
                // onCodeSent.
                if (presenter.isViewAttached()) {
                    if (mobile.length == 11) {
                        presenter.sendCode(mobile)
                    }
                }
            }

        })
    }

    override fun initView() {
        presenter = ChangePwdPresenter(this)
        presenter.attachView(this)
        // Filling every code box triggers onInputComplete below.
        vciv_code.setOnInputListener(this)
        KeyboardUtil.showSoftInput(this, et_hind)
    }

    override fun onCodeSent() {
        countDownTimer!!.start()
    }

    override fun onLogoutSuccess() {

    }

    override fun onLoadFailed() {
        // Saves the new number, then posts "settingMobile", which makes SettingMobileActivity
        // finish, and "updateMobile" as plain string events before closing.
        UserPrefs.getInstance()!!.saveMobile(mobile, this)
        EventBus.getDefault().post("settingMobile")
        EventBus.getDefault().post("updateMobile")
        finish()
    }

    override fun onSaveSuccess() {
        // Empties the code boxes so the user can type a new code.
        vciv_code.clearCode()
    }

    override fun onInputComplete(code: String?) {
        KeyboardUtil.hideSoftInputForViews(
            this@CodeVerificationActivity,
            arrayListOf<View>(vciv_code)
        )
        if (presenter.isViewAttached()) {
            // code is dereferenced with !!, so the listener must not pass null; an empty code
            // sends nothing.
            if (mobile.isNotEmpty() && code!!.isNotEmpty()) {
                presenter.changeMobile(mobile, code)
            }
        }
    }

    override fun onInput() {
    }

    override fun onBackRequested() {
    }

    override fun onDestroy() {
        // Detaching first stops presenter callbacks; cancelling the timer stops ticks that would
        // update a destroyed view.
        presenter.detachView()
        countDownTimer?.cancel()
        super.onDestroy()
    }

}
