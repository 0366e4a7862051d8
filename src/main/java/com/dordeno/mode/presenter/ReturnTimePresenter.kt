/*
 * Loads the driver's return time and turns it into display text, a default picker time and a
 * switch state for ModeView. It also submits the receive choice and closes the page on success.
 * return_time and set_time arrive in seconds and are scaled to milliseconds before DateUtil
 * formats them. The minute of each is snapped to a ten-minute step. set_time is rebuilt as a
 * "yyyy-MM-dd HH:mm" string and parsed back so the default has no seconds. All view calls are
 * skipped when view is null.
 */
package com.dordeno.mode.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.util.DateUtil
import com.dordeno.mode.model.ReturnTimeApi
import com.dordeno.mode.entity.ReturnTimeEntity
import com.dordeno.mode.view.ModeView

class ReturnTimePresenter : BasePresenter<ModeView> {
    private var context: Context
    constructor(context: Context){
        this.context = context
    }
    fun loadReturnTime(){
        ReturnTimeApi(context).fetchReturnTime(object : ICallback<ResultObject<ReturnTimeEntity>>{
            override fun onSuccess(data: ResultObject<ReturnTimeEntity>) {
                if(view != null){
                    // Seconds times 1000 gives milliseconds, for example 1700000000 becomes
                    // 1700000000000.
                    val returnTime = data.data!!.return_time * 1000
                    // minutes are rounded down to a multiple of ten
                    var min = DateUtil.formatTimestamp(returnTime, "mm")
                    // The "mm" text is parsed as a whole minute from 0 to 59.
                    val min2 = min.toInt()
                    // For example, 7 becomes "00", 37 becomes "30" and 59 becomes "50". Exact
                    // multiples such as 10 or 40 match no range and fall through to else, which
                    // keeps their own text.
                    min = if(min2 < 10){
                        "00"
                    }else if(min2 in 11..19){
                        "10"
                    }else if(min2 in 21..29){
                        "20"
                    }else if(min2 in 31..39){
                        "30"
                    }else if(min2 in 41..49){
                        "40"
                    }else if(min2 in 51..59){
                        "50"
                    }else{
                        // Every value that reaches this branch is already a multiple of ten, so
                        // the text is kept unchanged.
                        min
                    }
                    val setTimeMillis = data.data!!.set_time * 1000
                    var set = DateUtil.formatTimestamp(setTimeMillis, "mm")
                    val setMin = set.toInt()
                    // Same snapping as for return_time, applied to the set_time minute. For
                    // example, a set minute of 27 becomes "20".
                    set = if(setMin < 10){
                        "00"
                    }else if(setMin in 11..19){
                        "10"
                    }else if(setMin in 21..29){
                        "20"
                    }else if(setMin in 31..39){
                        "30"
                    }else if(setMin in 41..49){
                        "40"
                    }else if(setMin in 51..59){
                        "50"
                    }else{
                        set
                    }
                    // Produces day, hour and rounded minute joined by the 日, 时 and 分 labels, for
                    // example "05日14时30分".
                    val time = DateUtil.formatTimestamp(returnTime, "dd") + "日" + DateUtil.formatTimestamp(returnTime, "HH") + "时" + min + "分"
                    // For a set_time of 14:27:45 this builds "yyyy-MM-dd 14:20", which drops the
                    // seconds along with the unrounded minutes.
                    val setTime = DateUtil.formatTimestamp(setTimeMillis, "yyyy-MM-dd HH") + ":" + set
                    // Parsing that string back gives the millisecond timestamp for 14:20:00 on the
                    // same date, used as the picker's default.
                    val defaultTime = DateUtil.parseTimeMillis(setTime, "yyyy-MM-dd HH:mm")
                    view!!.showReturnTime(time)
                    view!!.setDefaultTime(defaultTime)
                    // The switch is on only when is_return equals 1; any other value leaves it
                    // off.
                    view!!.setSwitchChecked(data.data!!.is_return == 1)
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }
        })
    }
    /**
     * receive and returnTime go straight to ReturnTimeApi, which drops returnTime when receive is
     * false.
     */
    fun submitReturnReceipt(receive: Boolean, returnTime: Long){
        ReturnTimeApi(context).submitReturnReceipt(receive, returnTime, object : ICallback<BaseResult>{
            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    // Closing happens only on success, so a failed submit keeps the page open and
                    // shows a toast.
                    view!!.closePage()
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }
        })
    }
}
