/*
 * Collects a new phone number, enables Next only when exactly 11 characters are typed and asks
 * ChangePwdPresenter to send a code to it. When the presenter reports onCodeSent, it hides the
 * keyboard and opens CodeVerificationActivity with the number. A String event "settingMobile",
 * posted by that activity after it saves the number, closes this screen too.
 */
package com.dordeno.setting.ui

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.KeyboardUtil
import com.dordeno.setting.R
import com.dordeno.setting.presenter.ChangePwdPresenter
import com.dordeno.setting.view.ChangePwdView
import kotlinx.android.synthetic.main.activity_setting_mobile.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingMobileActivity : BaseActivity(), TextWatcher, ChangePwdView {

    private lateinit var presenter: ChangePwdPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_mobile
    }

    override fun initData() {
        presenter = ChangePwdPresenter(this)
        presenter.attachView(this)
    }

    override fun initListener() {
        // This activity is the TextWatcher; only afterTextChanged does anything, refreshing the
        // Next button.
        et_new_mobile.addTextChangedListener(this)
        ib_arrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                onBackPressed()
            }

        })

        btn_next.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                if (presenter.isViewAttached()) {
                    // A code is requested only for an 11-character number; the result comes back
                    // through onCodeSent.
                    if (et_new_mobile.text.isNotEmpty()){
                        if (et_new_mobile.text.length==11){
                            presenter.sendCode(et_new_mobile.text.toString())
                        }
                    }
                }
            }

        })
    }

    override fun initView() {
        tv_title.text = "设置新手机号"
        ib_arrow.setImageResource(R.mipmap.icon_left_arrow_rwq)
    }

    private fun updateNextButton() {
        // Ten digits dims the button to 0.3 alpha and disables it, while 11 restores full alpha
        // and enables it; until the first edit the button keeps its layout state.
        if (et_new_mobile.text.toString().length != 11) {
            btn_next.alpha = 0.3f
            btn_next.isEnabled = false
        } else {
            btn_next.alpha = 1f
            btn_next.isEnabled = true
        }
    }

    override fun onBackRequested() {

    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
        updateNextButton()
    }

    override fun onCodeSent() {
        KeyboardUtil.hideSoftInputForViews(this, arrayListOf<View>(et_new_mobile))
        val intent = Intent(this, CodeVerificationActivity::class.java)
        // The misspelled key "moible" is the one CodeVerificationActivity reads.
        intent.putExtra("moible", et_new_mobile.text.toString())
        startActivity(intent)
    }

    override fun onLogoutSuccess() {

    }

    override fun onLoadFailed() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: String) {
        when (event) {
            "settingMobile" -> {
                finish()
            }
        }
    }

    override fun onSaveSuccess() {

    }



    override fun onDestroy() {
        // The presenter is detached before the activity is torn down so no callback reaches it
        // afterwards.
        presenter.detachView()
        super.onDestroy()
    }
}
