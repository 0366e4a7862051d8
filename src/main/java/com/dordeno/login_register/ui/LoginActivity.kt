/*
 * Runs a login screen with two modes, password and SMS code, plus an app-update flow. Text
 * watchers and the agreement checkbox update shared validity flags and the typed values. Each of
 * them then recomputes whether the login button is enabled from the flags of the current mode.
 * Clicks pass the values to LoginPresenter, which answers through the view callbacks: one saves
 * the mobile, stores the token and opens the index screen, while the others drive the update
 * dialogs. loginPresenter is lateinit and is only set in getLayoutId, so every other method that
 * touches it needs getLayoutId to have run first.
 */
package com.dordeno.login_register.ui

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.dialog.ApkUpdateDialog
import com.dordeno.base_library.dialog.DownloadProgressDialog
import com.dordeno.base_library.service.UpdateService
import com.dordeno.base_library.util.ApkInstaller
import com.dordeno.base_library.util.CodeCountDownTimer
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.PhoneUtil
import com.dordeno.base_library.util.UserPrefs
import com.dordeno.login_register.R
import com.dordeno.login_register.common.EmptyPlaceholder
import com.dordeno.login_register.entity.UpdateVersionEntity
import com.dordeno.login_register.presenter.LoginPresenter
import com.dordeno.login_register.view.UpdateVersionView

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path, so it can be opened by route string rather than by
 * class reference.
 */
@Route(path = "/login_register/LoginActivity")
class LoginActivity : BaseActivity(),  UpdateVersionView {

    /**
     * Created and attached in getLayoutId and detached in onDestroy; every request is guarded by
     * isViewAttached.
     */
    private lateinit var loginPresenter: LoginPresenter
    /**
     * Bound to the get-code button in initData, started only from onCheckComplete, and cancelled
     * and cleared in onDestroy.
     */
    private var codeTimer: CodeCountDownTimer? = null
    /**
     * Validity rules: a mobile must be exactly 11 characters, a password at least 6, and a code
     * exactly 4.
     */
    var mobileValid = false
    var pwdValid = false
    var codeValid = false
    private var checkboxChecked = false
    /**
     * Chooses whether the code flag or the password flag gates the login button; only the radio
     * group changes it.
     */
    var codeLoginMode = false
    /**
     * Blocks a second download from starting while the dialog's OK button is tapped again; cleared
     * on failure or on completion.
     */
    private var downloading = false  //正在下载
    /**
     * Built lazily in showUpdateDialog; onNoUpdate, showVersionError and onStatusChanged
     * dereference it with !!, so they expect that dialog to exist.
     */
    private var updateDialog: DownloadProgressDialog? = null
    private var appUpdateDialog: ApkUpdateDialog? = null//强制升级dialog
    private var downloadedFile: File? = null
    /**
     * Mirrors of the three inputs, kept current by the watchers and sent to the presenter on login
     * or code request.
     */
    var mobile = ""
    var password = ""
    var verifyCode = ""

    /**
     * Ends the download state so OK can retry, and switches the dialog to its failure display.
     */
    override fun onNoUpdate() {
        downloading = false
        updateDialog!!.showDownloadFailed()
    }


    /**
     * Persists the mobile for prefill next time, stores the token application-wide, opens the
     * index route and finishes so Back does not return here.
     */
    override fun showVersionMessage(token: String) {
        UserPrefs.getInstance()!!.saveMobile(mobile,this)
        BaseApplication.getInstance()!!.token = token
        ARouter.getInstance().build("/app/IndexActivity").navigation()
        finish()
    }

    /**
     * Takes the saved APK path, clears the download flag, relabels the dialog button and hands the
     * file to ApkInstaller.
     */
    override fun showVersionError(path: String) {
        downloading = false
        downloadedFile = File(path)
        updateDialog!!.setOkButtonText("下载成功")
        ApkInstaller.install(this, downloadedFile!!)
    }

    /**
     * Starts the get-code button countdown once the presenter reports the check is complete.
     */
    override fun onCheckComplete() {
        codeTimer!!.start()
    }

    /**
     * Uses the layout hook to create the presenter, since this is where it is initialised for the
     * rest of the lifecycle.
     */
    override fun getLayoutId(): Int {
        loginPresenter = LoginPresenter(this)
        loginPresenter.attachView(this)
        return R.layout.activity_login
    }

    override fun initData() {
        // 60000 ms total with a 1000 ms tick gives 60 ticks on the get-code button.
        codeTimer = CodeCountDownTimer(findViewById(R.id.login_btn_login_get_code), 60000, 1000, 0)

        //检查更新
        if (loginPresenter.isViewAttached) {
            // Sends the installed version name so the presenter can decide which update dialog, if
            // any, to show.
            loginPresenter.checkVersion(PhoneUtil.getVersionName(this))
        }
    }

    override fun initListener() {
        // 手机号输入监听
        findViewById<EditText>(R.id.login_et_mobile).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mobile = s.toString()
                // For example, "13800000000" has 11 characters and is valid, while 10 digits fail
                // and also disable the get-code button below.
                mobileValid = mobile.isNotEmpty() && mobile.length == 11
                // Both this watcher and the checkbox pick the flag pair by mode, so switching
                // modes never leaves a stale enable state.
                findViewById<Button>(R.id.login_btn_login).isEnabled = if (codeLoginMode) {
                    checkboxChecked && mobileValid && codeValid
                } else {
                    checkboxChecked && mobileValid && pwdValid
                }
                findViewById<Button>(R.id.login_btn_login_get_code).isEnabled = mobileValid

            }

        })

        // 密码输入监听
        findViewById<EditText>(R.id.login_et_pwd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                password = s.toString()
                // length > 5 means six or more characters: "abc123" passes, "abc12" does not.
                pwdValid = password.isNotEmpty() && password.length > 5
                findViewById<Button>(R.id.login_btn_login).isEnabled =  checkboxChecked && mobileValid && pwdValid
            }
        })

        // 验证码监听
        findViewById<EditText>(R.id.login_et_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                verifyCode = s.toString()
                // Exactly four characters: "1234" passes, while "123" or "12345" fail.
                codeValid = verifyCode.isNotEmpty() && verifyCode.length == 4
                findViewById<Button>(R.id.login_btn_login).isEnabled =  checkboxChecked && mobileValid && codeValid
            }
        })

        // 隐私协议点击
        findViewById<TextView>(R.id.login_tv_server_protocol).setOnClickListener(PrivacyPolicyClickListener)

        // 登录按钮点击
        findViewById<Button>(R.id.login_btn_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (findViewById(R.id.login_cb_check) as CheckBox).apply {
                    if (isChecked) {
                        if (!codeLoginMode) {
                            if (loginPresenter.isViewAttached) {
                                // Password mode sends an empty code, and code mode below sends an
                                // empty password, so the presenter can tell which kind of login is
                                // requested.
                                loginPresenter.login(mobile, "", password)
                            }
                        } else {
                            if (loginPresenter.isViewAttached) {
                                loginPresenter.login(mobile, verifyCode, "")
                            }
                        }
                    }
                }
            }
        })

        // 忘记密码点击
        findViewById<TextView>(R.id.login_tv_forget_pwd).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                val intent = Intent(this@LoginActivity, ForgetPwdActivity::class.java)
                startActivity(intent)
            }

        })

        // 注册账号点击
        findViewById<TextView>(R.id.login_tv_register_account).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@LoginActivity, RegisterActivity::class.java)
                startActivity(intent)
            }
        })

        // 协议勾选监听
        findViewById<CheckBox>(R.id.login_cb_check).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Cached so the text watchers can combine it with their own flags without looking
                // up the view.
                checkboxChecked = isChecked
                findViewById<Button>(R.id.login_btn_login).isEnabled = if (codeLoginMode) {
                    checkboxChecked && mobileValid && codeValid
                } else {
                    checkboxChecked && mobileValid && pwdValid
                }
            }
        })

        // 获取验证码点击
        findViewById<Button>(R.id.login_btn_login_get_code).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (loginPresenter.isViewAttached) {
                    loginPresenter.sendLoginCode(mobile)
                }
            }

        })

        // 登录方式切换
        (findViewById(R.id.login_radioGroup) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Only the username button selects password mode; any other checked id falls
                // through to code mode.
                if (checkedId == R.id.login_radio_btn_username) {
                    codeLoginMode = false
                    findViewById<View>(R.id.login_rl_code).visibility = View.GONE
                    findViewById<View>(R.id.login_rl_pwd).visibility = View.VISIBLE
                    findViewById<View>(R.id.login_rl_forget_register).visibility = View.VISIBLE
                    findViewById<Button>(R.id.login_btn_login).isEnabled = checkboxChecked && mobileValid && pwdValid
                } else {
                    codeLoginMode = true
                    findViewById<View>(R.id.login_rl_code).visibility = View.VISIBLE
                    findViewById<View>(R.id.login_rl_pwd).visibility = View.GONE
                    // INVISIBLE rather than GONE keeps the forget/register row's space, so the
                    // layout below does not shift.
                    findViewById<View>(R.id.login_rl_forget_register).visibility = View.INVISIBLE
                    findViewById<Button>(R.id.login_btn_login).isEnabled = checkboxChecked && mobileValid && codeValid
                }
            }

        })
    }

    /**
     * Prefills the saved mobile and derives its flag so the buttons match the input before any
     * typing; the checkbox flag starts false, so login begins disabled.
     */
    override fun initView() {
        // 初始化手机号
        findViewById<EditText>(R.id.login_et_mobile).setText(UserPrefs.getInstance()!!.getMobile(this))
        mobile = findViewById<EditText>(R.id.login_et_mobile).text.toString()
        mobileValid = mobile.isNotEmpty() && mobile.length == 11
        // 初始化按钮状态
        findViewById<Button>(R.id.login_btn_login).isEnabled = if (codeLoginMode) {
            checkboxChecked && mobileValid && codeValid
        } else {
            checkboxChecked && mobileValid && pwdValid
        }
        findViewById<Button>(R.id.login_btn_login_get_code).isEnabled = mobileValid
    }

    /**
     * Forwards the presenter's download progress value straight to the dialog.
     */
    override fun onStatusChanged(i: Int) {
        updateDialog!!.setProgress(i)
    }



    /**
     * Cancels the timer so its ticks stop updating the button after the activity is gone, then
     * detaches the presenter.
     */
    override fun onDestroy() {
        codeTimer?.cancel()
        codeTimer = null
        super.onDestroy()
        loginPresenter.detachView()
    }


    /**
     * Any EmptyPlaceholder posted on EventBus closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyPlaceholder) {
        finish()
    }

    override fun showUpdateDialog(updateEntity: UpdateVersionEntity) {
        // Target directory for the APK, passed to the presenter when a download starts.
        val dir = makeDir("apk")
        updateEntity.let { entity ->
            if (updateDialog == null) {
                val dialog = DownloadProgressDialog(this, this)
                dialog.setText(entity.content)
                dialog.setListener(object : DownloadProgressDialog.OnOkClickListener{

                    override fun onOkClick() {
                        // Repeat taps are ignored while downloading is true, so at most one
                        // download runs.
                        if (loginPresenter.isViewAttached&&!downloading) {
                            downloading=true
                            updateDialog!!.setOkButtonText("正在下载")
                            loginPresenter.downloadApk(entity.app_url,dir.getAbsolutePath())
                        }
                    }
                })
                updateDialog = dialog
            }
            updateDialog?.let {
                if (!it.isShowing) {
                    it.show()
                    // The force-update flag is set each time the dialog goes from hidden to shown.
                    BaseApplication.setForceUpdate(true)
                }

            }
        }
    }

    override fun showForceUpdateDialog(updateEntity: UpdateVersionEntity) {
        // Created and shown only on the first call; while appUpdateDialog exists, later calls do
        // nothing, and close dismisses it without clearing the field.
        updateEntity?.let { entity ->
            if (appUpdateDialog == null) {
                val dialog =ApkUpdateDialog(this,this)
                dialog.setText(entity.content)
                dialog.setUrl(entity.app_url)
                dialog.setListener(object : ApkUpdateDialog.UpdateCallback{

                    override fun confirm(url: String) {
                        // Confirm hands the URL to UpdateService under the "downLoadUrl" extra
                        // instead of downloading in this activity.
                        val intent = Intent(this@LoginActivity, UpdateService::class.java)
                        intent.putExtra("downLoadUrl",url)
                        startService(intent)
                    }

                    override fun close() {
                        appUpdateDialog!!.dismiss()
                    }

                })
                appUpdateDialog = dialog
                appUpdateDialog!!.show()
            }
        }

    }
}
