/*
 * Change-password screen: three text watchers track the old, new and confirm fields, each marking
 * its field valid at six or more characters. btn_save is enabled only while all three fields are
 * valid. The new-password watcher also scores the text with zxcvbn and lights one to four strength
 * bars with a matching label. Tapping save checks that new and confirm match before changePassword
 * hands all three values to ChangePwdPresenter, which is attached in initView and detached in
 * onDestroy.
 */
package com.dordeno.setting.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.nulabinc.zxcvbn.Zxcvbn
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.setting.R
import com.dordeno.setting.presenter.ChangePwdPresenter
import com.dordeno.setting.view.ChangePwdView

/**
 * 修改密码
 */
class ChangePwdActivity : BaseActivity(), ChangePwdView {

    /**
     * Assigned only by the watchers when their field is non-empty, so after a field is cleared the
     * string keeps its last typed value while the matching valid flag goes false.
     */
    lateinit var oldPwd: String
    lateinit var newPwd: String
    lateinit var certainPwd: String

    private lateinit var tvTitle: TextView
    private lateinit var ibArrow: ImageButton
    private lateinit var presenter: ChangePwdPresenter

    /**
     * Each flag is true only while its field holds at least six characters; all three must be true
     * for btn_save to be enabled.
     */
    var oldPwdValid: Boolean = false
    var newPwdValid: Boolean = false
    var certainPwdValid: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_change_pwd
    }

    override fun initData() {

    }

    override fun initListener() {
        findViewById<EditText>(R.id.edit_old_pwd)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s!!.isNotEmpty()) {
                        oldPwd = s.toString()
                        // length > 5 sets the floor at six characters: "12345" gives false,
                        // "123456" gives true.
                        oldPwdValid = oldPwd.isNotEmpty() && oldPwd.length > 5
                    } else {
                        oldPwdValid = false
                    }
                    val button = findViewById<Button>(R.id.btn_save)
                    // Every watcher recomputes the button from all three flags, so an edit in any
                    // one field can enable or disable saving.
                    button.isEnabled = oldPwdValid && newPwdValid && certainPwdValid
                }

                override fun afterTextChanged(p0: Editable?) {
                }
            })

        findViewById<EditText>(R.id.edit_new_pwd)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s!!.isNotEmpty()) {
                        newPwd = s.toString()
                        newPwdValid = newPwd.isNotEmpty() && newPwd.length > 5
                    } else {
                        newPwdValid = false
                    }
                    val button = findViewById<Button>(R.id.btn_save)
                    button.isEnabled = oldPwdValid && newPwdValid && certainPwdValid

                    // zxcvbn scores run from 0 to 4; the branches below treat 3 and 4 alike, so
                    // four states are shown.
                    val resultz = Zxcvbn().measure(newPwd)
                    val score = resultz.score

                    // Bars fill cumulatively: score 0 lights bar 1 and labels low, 1 adds bar 2
                    // (medium), 2 adds bar 3 (high), and 3 or more lights all four (very high);
                    // the eaedef drawable marks a bar as off.
                    if (score < 1) {
                        findViewById<View>(R.id.v_strength_line1)
                            .setBackgroundResource(R.drawable.pwd_strength_line_6a6a)
                        findViewById<View>(R.id.v_strength_line2)
                            .setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<View>(R.id.v_strength_line3)
                            .setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<View>(R.id.v_strength_line4)
                            .setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<TextView>(R.id.text_strength).text = "低"
                    } else if (score == 1) {
                        findViewById<View>(R.id.v_strength_line1)
                            .setBackgroundResource(R.drawable.pwd_strength_line_6a6a)
                        findViewById<View>(R.id.v_strength_line2)
                            .setBackgroundResource(R.drawable.pwd_strength_line_944b)
                        findViewById<View>(R.id.v_strength_line3)
                            .setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<View>(R.id.v_strength_line4)
                            .setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<TextView>(R.id.text_strength).text = "中"
                    } else if (score == 2) {
                        findViewById<View>(R.id.v_strength_line1)
                            .setBackgroundResource(R.drawable.pwd_strength_line_6a6a)
                        findViewById<View>(R.id.v_strength_line2)
                            .setBackgroundResource(R.drawable.pwd_strength_line_944b)
                        findViewById<View>(R.id.v_strength_line3)
                            .setBackgroundResource(R.drawable.pwd_strength_line_39a1fb)
                        findViewById<View>(R.id.v_strength_line4)
                            .setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<TextView>(R.id.text_strength).text = "高"
                    } else if (score >= 3) {
                        findViewById<View>(R.id.v_strength_line1)
                            .setBackgroundResource(R.drawable.pwd_strength_line_6a6a)
                        findViewById<View>(R.id.v_strength_line2)
                            .setBackgroundResource(R.drawable.pwd_strength_line_944b)
                        findViewById<View>(R.id.v_strength_line3)
                            .setBackgroundResource(R.drawable.pwd_strength_line_39a1fb)
                        findViewById<View>(R.id.v_strength_line4)
                            .setBackgroundResource(R.drawable.pwd_strength_line_5edd5c)
                        findViewById<TextView>(R.id.text_strength).text = "超高"
                    }

                    // When the field is empty, newPwd still holds the previous text and the score
                    // above came from it, so this block runs last to turn every bar off and clear
                    // the label.
                    if (findViewById<EditText>(R.id.edit_new_pwd).text.toString().isEmpty()) {
                        findViewById<View>(R.id.v_strength_line1)
                            .setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<View>(R.id.v_strength_line2)
                            .setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<View>(R.id.v_strength_line3)
                            .setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<View>(R.id.v_strength_line4)
                            .setBackgroundResource(R.drawable.pwd_strength_line_eaedef)
                        findViewById<TextView>(R.id.text_strength).text = ""
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                }
            })

        findViewById<EditText>(R.id.edit_certain_new_pwd)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Same six-character rule as the other two fields.
                    if (s!!.isNotEmpty()) {
                        certainPwd = s.toString()
                        certainPwdValid = certainPwd.isNotEmpty() && certainPwd.length > 5
                    } else {
                        certainPwdValid = false
                    }
                    val button = findViewById<Button>(R.id.btn_save)
                    button.isEnabled = oldPwdValid && newPwdValid && certainPwdValid
                }

                override fun afterTextChanged(p0: Editable?) {
                }
            })

        findViewById<Button>(R.id.btn_save).setOnClickListener {
            // Only new and confirm are compared here; old-password checking beyond its length is
            // left to changePassword's presenter call, and a mismatch shows a toast without a
            // request.
            if (TextUtils.equals(newPwd, certainPwd)) {
                changePassword()
            } else {
                ToastUtils2.showSystemToast("新密码输入不一致")
            }
        }

        ibArrow.setOnClickListener { onBackPressed() }
    }

    /**
     * Runs before initListener can use ibArrow and before changePassword can use presenter, since
     * both are lateinit and set only here.
     */
    override fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        ibArrow = findViewById(R.id.ib_arrow)
        tvTitle.text = resources.getString(R.string.setting_change_login_pwd)
        presenter = ChangePwdPresenter(this)
        presenter.attachView(this)
    }

    /**
     * 执行修改密码
     */
    private fun changePassword() {
        // Skips the request when the view is not attached to the presenter.
        if (presenter.isViewAttached) {
            presenter.editPwd(oldPwd, newPwd, certainPwd)
        }
    }

    // -------------------------------------- View接口实现------------------------------------------

    override fun showLoading6() {
    }

    override fun hideLoading5() {
    }

    override fun onLoadFailed() {
    }

    override fun onSaveSuccess() {

    }

    /**
     * Closes the screen through onBackPressed whenever this callback is invoked.
     */
    override fun onBackRequested() {
        onBackPressed()
    }

    /**
     * Pairs with attachView in initView and runs before the base class finishes destroying the
     * activity.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
