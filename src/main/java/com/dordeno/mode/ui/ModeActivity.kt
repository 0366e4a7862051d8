/*
 * Screen for the return-ticket setting: a switch turns it on, a dialog picks the time to take the
 * next order, and a confirm button submits both through ReturnTimePresenter. The presenter fills
 * the screen through setSwitchChecked, showReturnTime and setDefaultTime, and ends it with
 * closePage. A picked time is kept in selectedTime in milliseconds. While nothing has been picked,
 * the presenter-supplied defaultTime is submitted instead, and either value is divided by 1000
 * into seconds. initView creates the presenter and binds ibArrow, and initData and initListener
 * depend on both, so it must run first.
 */
package com.dordeno.mode.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.PassengerTimeDialog
import com.dordeno.base_library.util.DateUtil
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.mode.R
import com.dordeno.mode.presenter.ReturnTimePresenter
import com.dordeno.mode.view.ModeView
import java.text.ParseException

@Route(path = "/mode/ModeActivity")
class ModeActivity : BaseActivity(), ModeView {

    private lateinit var tvTitle: TextView
    private lateinit var ibArrow: ImageButton
    /**
     * Picked time in milliseconds; 0 means no time has been confirmed in the dialog yet.
     */
    private var selectedTime =0L
    /**
     * Fallback from setDefaultTime, treated as milliseconds like selectedTime; it seeds the dialog
     * and is submitted while selectedTime is still 0.
     */
    private var defaultTime = 0L

    private lateinit var presenter: ReturnTimePresenter


    override fun getLayoutId(): Int {
        return R.layout.activity_mode
    }

    override fun initData() {
        if (presenter.isViewAttached) {
            presenter.loadReturnTime()
        }
    }

    override fun initListener() {
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })

        findViewById<TextView>(R.id.tv_get_back_order_time).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // The dialog always opens at defaultTime, not at a time picked earlier.
                val timeDialog = PassengerTimeDialog(this@ModeActivity,defaultTime)
                timeDialog.show()
                timeDialog.setListener(object : PassengerTimeDialog.TimeSelectListener{
                    @SuppressLint("SetTextI18n")
                    @Throws(ParseException::class)
                    override fun onConfirm(time: String) {
                        //将选择的时间安装指定格式转换成时间戳
                        selectedTime =DateUtil.parseTimeMillis(time, "yyyy-MM-dd HH:mm")
                       // Shows only day, hour and minute, so day 3 at 08:07 becomes 03日08时07分 and
                       // the month and year are dropped.
                       findViewById<TextView>(R.id.tv_get_back_order_time).text= DateUtil.formatTimestamp(selectedTime,"dd") +"日"+
                                DateUtil.formatTimestamp(selectedTime,"HH") +"时"+
                                DateUtil.formatTimestamp(selectedTime,"mm") +"分"
                    }

                    // Cancelling leaves selectedTime and the label as they were.
                    override fun onCancel() {  }
                })
            }
        })

        findViewById<Switch>(R.id.switch_get_back_order).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // The time row is visible only while the switch is on; a state change made through
                // setSwitchChecked also fires this listener once it is registered.
                if (isChecked) {
                    findViewById<LinearLayout>(R.id.ll_time).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_time).visibility = View.GONE
                }
            }
        })

        findViewById<Button>(R.id.button_ok).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                submitReturnTime()
            }
        })
    }

    private fun submitReturnTime() {
        if (presenter.isViewAttached) {
            // Integer division turns milliseconds into seconds, so 1,700,000,060,000 ms is sent as
            // 1,700,000,060; the switch state goes along even when it is off.
            if (selectedTime == 0L){
                presenter.submitReturnReceipt(findViewById<Switch>(R.id.switch_get_back_order).isChecked,defaultTime/1000)
            }else{
                presenter.submitReturnReceipt(findViewById<Switch>(R.id.switch_get_back_order).isChecked,selectedTime/1000)
            }
        }
    }

    override fun initView() {
        presenter = ReturnTimePresenter(this)
        presenter.attachView(this)
        tvTitle = findViewById(R.id.tv_title)
        // ibArrow is lateinit, so initListener fails if it runs before this binding.
        ibArrow = findViewById(R.id.ib_arrow)

        val title: String = resources.getString(R.string.mode_setting)
        tvTitle.text = title
    }

    /**
     * Called by the presenter with the loaded on/off state.
     */
    override fun setSwitchChecked(boolean: Boolean) {
        findViewById<Switch>(R.id.switch_get_back_order).isChecked=boolean
    }

    override fun showReturnTime(time: String) {
        findViewById<TextView>(R.id.tv_get_back_order_time).text = time
    }

    /**
     * Only stores the value; the label text is set separately through showReturnTime.
     */
    override fun setDefaultTime(time: Long) {
        defaultTime=time
    }

    override fun closePage() {
        finish()
    }

    override fun onDestroy() {
        // Detached before the base teardown, so the presenter has dropped this view before the
        // activity finishes destroying.
        presenter.detachView()
        super.onDestroy()
    }
}
