/*
 * Registration screen that collects a mobile number, a verification code and a password, and hands
 * them to LoginPresenter2, which reports back through the LoginView callbacks. Each field's
 * TextWatcher stores its text and a validity flag. Every watcher and the agreement checkbox
 * recompute the register button's enabled state from four flags, so the button is enabled only
 * when all four are true. The password watcher also scores strength with Zxcvbn and paints four
 * indicator bars plus a label. A successful code send starts the countdown timer on the get-code
 * button, and a successful login stores the mobile and token, posts an event, opens the index
 * route and closes this screen.
 */
package com.dordeno.login_register.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import com.nulabinc.zxcvbn.Zxcvbn

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.CodeCountDownTimer
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.UserPrefs
import com.dordeno.login_register.R
import com.dordeno.login_register.common.EmptyPlaceholder
import com.dordeno.login_register.presenter.LoginPresenter2
import com.dordeno.login_register.view.LoginView

import org.greenrobot.eventbus.EventBus

class RegisterActivity : BaseActivity(), LoginView {

    /**
     * Set in initView. It is lateinit, so a click handler or onDestroy that reaches it before
     * initView has run would throw.
     */
    private lateinit var registerPresenter: LoginPresenter2
    private var mobile: String = ""
    private var code: String = ""
    private var password: String = ""
    /**
     * Validity flags set by the field watchers and combined with agreed to enable the register
     * button. They all start false, so the button stays disabled until each field has been edited
     * into a valid state.
     */
    private var phoneValid = false
    private var codeValid = false
    private var pwdValid = false
    /**
     * Mirrors the agreement checkbox and is updated only through that checkbox's change listener.
     */
    private var agreed = false
    /**
     * Created in initData. It is nullable, so onDestroy cancels it with ?. and onCodeSent forces
     * it with !!.
     */
    private var codeTimer: CodeCountDownTimer? = null

    override fun getLayoutId() = R.layout.activity_register

    override fun initData() {
        // Bound to the get-code button, with 60000 and 1000 passed as its timing arguments. It is
        // started only from onCodeSent.
        codeTimer = CodeCountDownTimer(findViewById<Button>(R.id.login_btn_reg_get_code), 60000, 1000, 0)
    }

    override fun initListener() {
        findViewById<EditText>(R.id.login_et_register_mobile).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mobile = s.toString()
                // Only the length is checked, not the characters. "13800138000" (11 characters)
                // enables get-code, and deleting one or adding a twelfth disables it again.
                phoneValid = mobile.length == 11
                findViewById<Button>(R.id.login_btn_reg_get_code).isEnabled = phoneValid
                // This is the same four-flag check used in the other watchers and in the checkbox
                // listener, so keep them in step if a condition changes.
                findViewById<Button>(R.id.login_btn_reg_and_login).isEnabled =
                    (agreed && phoneValid && codeValid && pwdValid)
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<EditText>(R.id.login_et_register_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                code = s.toString()
                // Valid only at exactly four characters; typing a fifth makes it invalid again.
                codeValid = code.length == 4
                findViewById<Button>(R.id.login_btn_reg_and_login).isEnabled =
                    (agreed && phoneValid && codeValid && pwdValid)
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<EditText>(R.id.login_et_register_pwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                password = s.toString()
                // A length above 5 means at least six characters. For example, "abc123" passes and
                // "abc12" does not.
                pwdValid = password.isNotEmpty() && password.length > 5
                findViewById<Button>(R.id.login_btn_reg_and_login).isEnabled =
                    (agreed && phoneValid && codeValid && pwdValid)

                // password strength score drives the four indicator bars
                val status = Zxcvbn().measure(password)

                // Zxcvbn scores run from 0 to 4. The open-ended ranges put 0 in the first branch
                // and both 3 and 4 in the last, so each branch lights one more bar than the one
                // before and sets its own label.
                when (status.score) {
                    in Int.MIN_VALUE..0 -> {
                        findViewById<View>(R.id.v_strength_line1).setBackgroundResource(R.drawable.pwd_strength_line_6a6a)
                        findViewById<View>(R.id.v_strength_line2).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<View>(R.id.v_strength_line3).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<View>(R.id.v_strength_line4).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<TextView>(R.id.text_strength).text = "低"
                    }
                    1 -> {
                        findViewById<View>(R.id.v_strength_line1).setBackgroundResource(R.drawable.pwd_strength_line_6a6a)
                        findViewById<View>(R.id.v_strength_line2).setBackgroundResource(R.drawable.pwd_strength_line_944b)
                        findViewById<View>(R.id.v_strength_line3).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<View>(R.id.v_strength_line4).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<TextView>(R.id.text_strength).text = "中"
                    }
                    2 -> {
                        findViewById<View>(R.id.v_strength_line1).setBackgroundResource(R.drawable.pwd_strength_line_6a6a)
                        findViewById<View>(R.id.v_strength_line2).setBackgroundResource(R.drawable.pwd_strength_line_944b)
                        findViewById<View>(R.id.v_strength_line3).setBackgroundResource(R.drawable.pwd_strength_line_39a1fb)
                        findViewById<View>(R.id.v_strength_line4).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<TextView>(R.id.text_strength).text = "高"
                    }
                    in 3..Int.MAX_VALUE -> {
                        findViewById<View>(R.id.v_strength_line1).setBackgroundResource(R.drawable.pwd_strength_line_6a6a)
                        findViewById<View>(R.id.v_strength_line2).setBackgroundResource(R.drawable.pwd_strength_line_944b)
                        findViewById<View>(R.id.v_strength_line3).setBackgroundResource(R.drawable.pwd_strength_line_39a1fb)
                        findViewById<View>(R.id.v_strength_line4).setBackgroundResource(R.drawable.pwd_strength_line_5edd5c)
                        findViewById<TextView>(R.id.text_strength).text = "超高"
                    }
                }
                // Runs after the when, so for an empty field it overrides whatever the score
                // branch set. It resets all four bars to the eaedef drawable and clears the label.
                if (findViewById<EditText>(R.id.login_et_register_pwd).text.toString().isEmpty()) {
                    findViewById<View>(R.id.v_strength_line1).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                    findViewById<View>(R.id.v_strength_line2).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                    findViewById<View>(R.id.v_strength_line3).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                    findViewById<View>(R.id.v_strength_line4).setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                    findViewById<TextView>(R.id.text_strength).text = ""
                }


            }
            override fun afterTextChanged(s: Editable?) {}
        })


        findViewById<Button>(R.id.login_btn_reg_get_code).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (registerPresenter.isViewAttached) {
                    // Sends the current mobile text. The button is enabled only while phoneValid
                    // holds.
                    registerPresenter.sendCode(mobile)
                }
            }
        })

        findViewById<Button>(R.id.login_btn_reg_and_login).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Checks the checkbox directly in addition to relying on the button's enabled
                // state. The login call passes the code and password along with the mobile.
                if (findViewById<CheckBox>(R.id.login_cb_check).isChecked) {
                    if (registerPresenter.isViewAttached) {
                        registerPresenter.login(mobile, code,password)
                    }
                }
            }
        })

        findViewById<ImageButton>(R.id.login_register_ib_arrow).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })

        // Opens the protocol page through the shared debounced listener.
        findViewById<TextView>(R.id.login_tv_server_protocol).setOnClickListener(ProtocolLinkListener())

        // Also recomputes the button state, so ticking the box last still enables registration
        // once the fields are valid.
        findViewById<CheckBox>(R.id.login_cb_check).setOnCheckedChangeListener { buttonView, isChecked ->
            agreed = isChecked
            findViewById<Button>(R.id.login_btn_reg_and_login).isEnabled =
                (agreed && phoneValid && codeValid && pwdValid)
        }
    }

    override fun initView() {
        // The presenter is both constructed with this activity and attached to it.
        registerPresenter = LoginPresenter2(this)
        registerPresenter.attachView(this)
    }

    override fun onCodeSent() {
        // The !! throws if initData has not yet created the timer.
        codeTimer!!.start()
    }

    /**
     * Called by the presenter after a successful login. The mobile and token are stored before the
     * event is posted and the index route is opened, and finish then removes this screen from the
     * back stack.
     */
    override fun onLoginSuccess(token: String) {
        UserPrefs.getInstance()!!.saveMobile(mobile, this);
        BaseApplication.getInstance()!!.token = token
        EventBus.getDefault().post(EmptyPlaceholder());
        ARouter.getInstance().build("/app/IndexActivity").navigation();
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter and stops the countdown; ?. skips cancel when the timer was never
        // created.
        registerPresenter.detachView()
        codeTimer?.cancel()
    }
}
