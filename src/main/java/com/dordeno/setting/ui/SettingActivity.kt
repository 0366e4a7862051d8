/*
 * Settings screen that opens other settings activities, the app store page and the two agreement
 * pages from its rows, and handles logout. Logout has two paths chosen by BaseApplication's workOn
 * flag. While it is set, confirming calls presenter.handOver and waits for onLogoutSuccess, which
 * hides the loading indicator, logs out through AuthManager, routes to the login screen and
 * finishes. Otherwise, confirming logs out locally at once. Views are looked up in initView, the
 * presenter is attached in initData and detached in onDestroy.
 */
package com.dordeno.setting.ui

import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.util.AuthManager
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.setting.R
import com.dordeno.setting.presenter.ChangePwdPresenter
import com.dordeno.setting.view.ChangePwdView

@Route(path = "/setting/SettingActivity")
class SettingActivity : BaseActivity(), ChangePwdView {
    /**
     * Assigned in initView; initListener reads ibArrow, so initView must run first.
     */
    private lateinit var  ibArrow: ImageButton
    private lateinit var tvTitle: TextView
    private lateinit var presenter: ChangePwdPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initData() {
        // The presenter is needed only by the logout path while workOn is set.
        presenter = ChangePwdPresenter(this)
        presenter.attachView(this)
    }

    override fun initListener() {
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                onBackPressed()
            }

        })

        // Each row opens its target screen with an explicit intent; DebouncedClickListener routes
        // taps to onSingleClick.
        findViewById<LinearLayout>(R.id.rl_change_pwd).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                val intent = Intent(this@SettingActivity, ChangePwdActivity::class.java)
                startActivity(intent)
            }

        })

        findViewById<LinearLayout>(R.id.rl_evaluation).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                launchMarket()
            }
        })

        findViewById<LinearLayout>(R.id.rl_driver_server_protocol).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {

                val intent = Intent(this@SettingActivity, PrivateActivity::class.java)
                // Type 0 makes PrivateActivity load its first agreement page.
                intent.putExtra("type", 0)
                startActivity(intent)
            }

        })

        findViewById<LinearLayout>(R.id.rl_privacy_greement).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
               val intent = Intent(this@SettingActivity, PrivateActivity::class.java)
                // Any non-zero type, here 1, loads the second agreement page.
                intent.putExtra("type", 1)
                startActivity(intent)
            }
        })

        findViewById<LinearLayout>(R.id.rl_cancel).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                //注销账号
                val intent = Intent(this@SettingActivity, CancelActivity::class.java)
                startActivity(intent)
            }
        })
        findViewById<Button>(R.id.btn_logout).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                showLogoutDialog()
            }

        })

        findViewById<LinearLayout>(R.id.rl_about_us).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                val intent = Intent(this@SettingActivity, AboutUsActivity::class.java)
                startActivity(intent)
            }

        })

        findViewById<LinearLayout>(R.id.rl_change_mobile)
            .setOnClickListener(object : DebouncedClickListener(){
                override fun onSingleClick(view: View?) {
                    val intent = Intent(this@SettingActivity, UpdateMobileActivity::class.java)
                    startActivity(intent)
                }

            })
    }

    override fun initView() {
        ibArrow = findViewById(R.id.ib_arrow)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = resources.getString(R.string.setting_setting)
    }

    private fun launchMarket() {
            try {
                val uri = "market://details?id=${ContextWrapper(this).packageName}"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
                    // NEW_TASK lets the store app open in its own task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtils2.showSystemToast("未检测到应用市场")
            }
    }

    private fun showLogoutDialog() {
        // The flag is read when the dialog is built and picks which warning and path the user
        // gets.
        if (BaseApplication.getInstance()!!.workOn) {
            val dialog = CommonTipWithLineDialog(this, "退出账号将会强制收车，确定要退出账号吗？", "确认退出", "取消")
            dialog.setListener(object : ClickListener {
                override fun setOnClickListener(result: String) {
                    // The dialog reports "ok" on confirm; any other result leaves the user logged
                    // in.
                    if (result=="ok"){
                        if (presenter.isViewAttached()) {
                            // Calls handOver with an empty string; the loading indicator stays
                            // until onLogoutSuccess hides it.
                            presenter.handOver("")
                            showLoading()
                        }
                    }
                }
            })
            dialog.show()
        } else {
            val dialog = CommonTipWithLineDialog(this, "是否确认退出登录", "确认退出", "取消")
            dialog.setListener(object : ClickListener {
                override fun setOnClickListener(result: String) {
                    if (result=="ok"){
                        // workOn is checked again on confirm because it may have changed while the
                        // dialog was open; if set, the user only gets a toast.
                        if (BaseApplication.getInstance()!!.workOn) {
                            showToast("请先收车")
                        } else {
                            AuthManager.logout(this@SettingActivity)
                            ARouter.getInstance().build("/login_register/LoginActivity").navigation()
                            finish()
                        }
                    }
                }
            })
            dialog.show()
        }
    }

    override fun onSaveSuccess() {

    }

    /**
     * Completes the logout requested by handOver, ending on the login route.
     */
    override fun onLogoutSuccess() {
        hideLoading()
        AuthManager.logout(this@SettingActivity)
        ARouter.getInstance().build("/login_register/LoginActivity").navigation()
        finish()
    }

    override fun onCodeSent() {
    }

    override fun onLoadFailed() {
    }

    override fun onBackRequested() {
    }



    override fun onDestroy() {
        // Detaching stops presenter callbacks from reaching a destroyed activity.
        presenter.detachView()
        super.onDestroy()
    }
}
