/*
 * Password-reset screen that gathers a mobile number, a verification code and a new password, then
 * hands them to ResetPasswordPresenter. Text watchers copy each field into private state and
 * recompute validity flags, which gate the get-code and reset buttons; the password field also
 * drives a four-bar Zxcvbn strength meter. The presenter is attached in initView and detached in
 * onDestroy, and it calls back through ForgetPwdView to start the code countdown or to close the
 * screen.
 */
package com.dordeno.login_register.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.nulabinc.zxcvbn.Zxcvbn
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.CodeCountDownTimer
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.login_register.R
import com.dordeno.login_register.presenter.ResetPasswordPresenter
import com.dordeno.login_register.view.ForgetPwdView

class ForgetPwdActivity : BaseActivity(), ForgetPwdView {
    override fun getLayoutId(): Int = R.layout.activity_forget_pwd

    override fun initData() {

        // The countdown is bound to the get-code button, but it starts only when the presenter
        // calls startCountdown.
        codeTimer = CodeCountDownTimer(findViewById(R.id.login_btn_get_code), 60_000, 1_000, 0)
    }

    override fun initListener() {
        findViewById<EditText>(R.id.login_et_forget_mobile).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mobile = s.toString()
                // Only exactly 11 characters count as valid; the characters themselves are not
                // checked here.
                isMobileValid = mobile.isNotEmpty() && mobile.length == 11
                findViewById<Button>(R.id.login_btn_get_code).isEnabled = isMobileValid
                // Each watcher recomputes the reset button from all three flags, so editing any
                // one field can enable or disable it.
                findViewById<Button>(R.id.login_btn_reset_pwd).isEnabled = isMobileValid && isCodeValid && isPwdValid
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<EditText>(R.id.login_et_forget_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                code = s.toString()
                // A code is valid only at exactly four characters.
                isCodeValid = code.isNotEmpty() && code.length == 4
                findViewById<Button>(R.id.login_btn_reset_pwd).isEnabled = isMobileValid && isCodeValid && isPwdValid
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<EditText>(R.id.login_et_forget_pwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                password = s.toString()
                // length > 5 means at least six characters: a five-character password keeps reset
                // disabled.
                isPwdValid = password.isNotEmpty() && password.length > 5
                findViewById<Button>(R.id.login_btn_reset_pwd).isEnabled = isMobileValid && isCodeValid && isPwdValid

                // 密码强度判断
                val strength = Zxcvbn().measure(password)
                // Zxcvbn scores run from 0 to 4; the branches below light one bar for 0, two for
                // 1, three for 2 and all four for 3 or 4, leaving the remaining bars on the eaedef
                // background.
                val pwdLv = strength.score
                if (pwdLv < 1) {
                    //强度低
                    findViewById<View>(R.id.v_strength_line1).setBackgroundResource(R.drawable.pwd_strength_line_6a6a)
                    findViewById<View>(R.id.v_strength_line2).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                    findViewById<View>(R.id.v_strength_line3).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                    findViewById<View>(R.id.v_strength_line4).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                    findViewById<TextView>(R.id.text_strength).text = "低"
                } else if (pwdLv == 1) {
                    //1级强度中
                    findViewById<View>(R.id.v_strength_line1).setBackgroundResource(R.drawable.pwd_strength_line_6a6a)
                    findViewById<View>(R.id.v_strength_line2).setBackgroundResource(R.drawable.pwd_strength_line_944b)
                    findViewById<View>(R.id.v_strength_line3).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                    findViewById<View>(R.id.v_strength_line4).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                    findViewById<TextView>(R.id.text_strength).text = "中"
                } else if (pwdLv == 2) {
                    //2级强度高
                    findViewById<View>(R.id.v_strength_line1).setBackgroundResource(R.drawable.pwd_strength_line_6a6a)
                    findViewById<View>(R.id.v_strength_line2).setBackgroundResource(R.drawable.pwd_strength_line_944b)
                    findViewById<View>(R.id.v_strength_line3).setBackgroundResource(R.drawable.pwd_strength_line_39a1fb)
                    findViewById<View>(R.id.v_strength_line4).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                    findViewById<TextView>(R.id.text_strength).text = "高"
                } else if (pwdLv >= 3) {
                    //3级及以上强度 超高
                    findViewById<View>(R.id.v_strength_line1).setBackgroundResource(R.drawable.pwd_strength_line_6a6a)
                    findViewById<View>(R.id.v_strength_line2).setBackgroundResource(R.drawable.pwd_strength_line_944b)
                    findViewById<View>(R.id.v_strength_line3).setBackgroundResource(R.drawable.pwd_strength_line_39a1fb)
                    findViewById<View>(R.id.v_strength_line4).setBackgroundResource(R.drawable.pwd_strength_line_5edd5c)
                    findViewById<TextView>(R.id.text_strength).text = "超高"
                }
                // Runs after the score branch, so an empty password, which would otherwise score 0
                // and show 低, shows no coloured bars and no label.
                if (findViewById<EditText>(R.id.login_et_forget_pwd).getText().toString().isEmpty()) {
                    findViewById<View>(R.id.v_strength_line1).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                    findViewById<View>(R.id.v_strength_line2).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                    findViewById<View>(R.id.v_strength_line3).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                    findViewById<View>(R.id.v_strength_line4).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                    findViewById<TextView>(R.id.text_strength).text = ""
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Sends the mobile that the watcher last stored; the attach check skips the call once the
        // presenter has no view.
        findViewById<Button>(R.id.login_btn_get_code).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                if (forgetPwdPresenter.isViewAttached()) {
                    forgetPwdPresenter.sendResetCode(mobile)
                }
            }
        })

        findViewById<Button>(R.id.login_btn_reset_pwd).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                if (forgetPwdPresenter.isViewAttached()) {
                    // Uses the values copied by the watchers rather than reading the fields again.
                    forgetPwdPresenter.resetPassword(mobile, code, password)
                }
            }
        })

        findViewById<ImageButton>(R.id.login_forget_ib_arrow).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                onBackPressed()
            }
        })
    }

    override fun initView() {
        // The click handlers in initListener use this lateinit presenter, so a click handled
        // before initView runs would throw UninitializedPropertyAccessException.
        forgetPwdPresenter = ResetPasswordPresenter(this)
        forgetPwdPresenter.attachView(this)
    }

    /**
     * Latest field text, written only by the watchers and read by the click handlers.
     */
    private var mobile: String = ""
    private var code : String= ""
    private var password:String = ""
    /**
     * Start false, so the watchers can enable reset only after all three fields have been edited
     * into a valid form.
     */
    private var isMobileValid = false
    private var isCodeValid = false
    private var isPwdValid = false
    private var codeTimer : CodeCountDownTimer? = null

    private lateinit var forgetPwdPresenter: ResetPasswordPresenter

    override fun onDestroy() {
        // Cancels the countdown before teardown; the presenter is detached last, so later
        // presenter checks find no attached view.
        codeTimer?.cancel()
        super.onDestroy()
        forgetPwdPresenter.detachView()
    }

    override fun close() {
        finish()
    }

    override fun startCountdown() {
        // Throws if codeTimer is still null, which is the case when initData has not run.
        codeTimer!!.start()
    }
}
