/*
 * Runs the account-closing flow: the user asks for a verification code for the phone number from
 * the "phoneNum" extra, types a four-character code and submits it through RegisterPresenter.
 * Watcher state in verifyCode and canSubmit controls the submit button, and each presenter call is
 * skipped unless the view is still attached. Results come back through RegisterView callbacks:
 * onCodeSent starts the countdown, onRegisterSuccess asks for confirmation before
 * checkMobileAvailable, and showAgreement opens the success screen.
 */
package com.dordeno.login_register.ui

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.CodeCountDownTimer
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.login_register.R
import com.dordeno.login_register.presenter.RegisterPresenter
import com.dordeno.login_register.view.RegisterView

@Route(path = "/login_register/LogOffAccountActivity")
class LogOffAccountActivity : BaseActivity(), RegisterView {

    private var canSubmit: Boolean = false
    private lateinit var logOffPresenter: RegisterPresenter
    /**
     * Latest text of the code field, kept in sync by the watcher and sent with verifyCode.
     */
    private var verifyCode: String = ""
    /**
     * Stays empty when the "phoneNum" extra is absent, and sendCode and verifyCode then receive an
     * empty string.
     */
    private var phoneNumber: String = ""
    private var codeTimer: CodeCountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_logoff_accunt
    }

    override fun initData() {
        // Drives the get-code button for 60000 ms in 1000 ms ticks; it is started only from
        // onCodeSent and cancelled in onDestroy.
        codeTimer = CodeCountDownTimer(findViewById(R.id.login_btn_get_code), 60000, 1000, 1)
    }

    override fun initListener() {
        val etCode = findViewById<EditText>(R.id.et_code)
        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                verifyCode = s.toString()
                // Submit is enabled only at exactly four characters: "123" and "12345" disable it,
                // "1234" enables it.
                canSubmit = verifyCode.isNotEmpty() && verifyCode.length == 4
                val loginButton = findViewById<Button>(R.id.login_off)
                loginButton.isEnabled = canSubmit
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        val btnGetCode = findViewById<Button>(R.id.login_btn_get_code)
        btnGetCode.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // After detachView has run in onDestroy, late clicks reach no presenter call.
                if (logOffPresenter.isViewAttached) {
                    logOffPresenter.sendCode(phoneNumber)
                }
            }
        })

        val btnLogin = findViewById<Button>(R.id.login_off)
        btnLogin.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (logOffPresenter.isViewAttached) {
                    logOffPresenter.verifyCode(phoneNumber, verifyCode)
                }
            }

        })

        val ibArrow = findViewById<ImageButton>(R.id.login_forget_ib_arrow)
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) = onBackPressed()

        })
    }

    override fun initView() {
        if (intent.getStringExtra("phoneNum") != null) {
            phoneNumber = intent.getStringExtra("phoneNum")!!
            // The mask assumes at least 11 characters, so 12345678901 shows as 123****8901, while
            // a shorter value makes substring throw.
            val tvMobile = findViewById<TextView>(R.id.tv_mobile)
            // Show the number with its middle digits masked
            tvMobile.text = "${phoneNumber.substring(0, 3)}****${phoneNumber.subSequence(7, 11)}"
        }

        logOffPresenter = RegisterPresenter(this)
        // Attached here and detached in onDestroy; every isViewAttached check relies on this pair.
        logOffPresenter.attachView(this)
    }

    override fun onRegisterSuccess() {
        // A second confirmation before the account is closed; only the "ok" listener value reaches
        // checkMobileAvailable, and any other value is ignored.
        val dialog = CommonTipWithLineDialog(this, "您确认要注销该账号吗 ？", "确定", "取消")
        dialog.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
                if (str == "ok") {
                    if (logOffPresenter.isViewAttached) {
                        logOffPresenter.checkMobileAvailable()
                    }
                }
            }
        })
        dialog.show()
    }

    override fun showAgreement() {
        startActivity(Intent(this, LogOffAccountSuccessActivity::class.java))
        // Finishing drops this screen, so back from the success screen cannot return to code
        // entry.
        finish()
    }

    override fun onCodeSent() {
        // Non-null once initData has run, since that is its only assignment.
        codeTimer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        logOffPresenter.detachView()
        codeTimer?.cancel()
    }
}
