/*
 * Drives a TextView as an mm:ss clock that counts down and can then count up. A positive
 * millisInFuture uses the CountDownTimer base class and shows the remaining time on each tick.
 * Zero or a negative value skips that and starts a java.util.Timer counting up from the negated
 * value, one second per run on the UI thread. onFinish switches to counting up from 00:00 when
 * millisLeft has fallen to 1000 or below, then calls the optional finish listener. stopTimer ends
 * both timers.
 */
package com.dordeno.base_library.util

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.widget.TextView
import java.util.Timer
import java.util.TimerTask

class CountTimer
/**
 * @param millisInFuture    倒计时的总时长，单位毫秒
 * *
 * @param countDownInterval 倒计时间隔，单位毫秒，每隔{countDownInterval}毫秒回调一次{@link #onTick(long)}
 */
constructor(
        private val activity: Activity,
        private val textView: TextView, millisInFuture: Long,
        private val interval: Long) : CountDownTimer(millisInFuture, interval) {

    // Starts at millisInFuture and falls by interval on each tick. Its sign picks the mode in
    // startCounting, and its size decides the switch in onFinish.
    private var millisLeft: Long = 0

    private var finishListener: OnFinishListener? = null

    private var mTime= Timer()
    private var mTimerTask = object :TimerTask(){
        override fun run() {
            activity!!.runOnUiThread(Runnable {
                mTimeCount += 1000
                textView.setText(formatTime(mTimeCount))
                Log.e("time", mTimeCount.toString() )
            })
        }
    }

    private var mTimeCount = 0.toLong()

    init {
        this.millisLeft = millisInFuture
    }

    /**
     * 自定义倒计时结束监听器接口
     */
    interface OnFinishListener {
        fun onFinish()
    }


    @SuppressLint("SetTextI18n")
    private fun startTimer(curTime: Long) {
        mTimeCount= curTime
        // A TimerTask can be scheduled only once and a cancelled Timer accepts no new tasks, so
        // the count-up can start at most once per instance and not after stopTimer. The first
        // update comes after 1000 ms.
        mTime?.schedule(mTimerTask, 1000, 1000)

    }

    /**
     * 开始计时
     */
    fun startCounting() {
        if (millisLeft > 0) {
            LogUtil .log("time","begin start"   )
            start()
        }else{
            // Example: millisLeft of -65000 starts the count at 65000, and the first run shows
            // 01:06.
            startTimer(-millisLeft)
        }
    }
    fun stopTimer() {

        this.cancel()
        mTime!!.purge()
        mTime!!.cancel()

        LogUtil .log("time","stop mTime.cancel"   )

        mTimerTask!!.cancel()

        LogUtil .log("time","stop mTimerTask.cancel"   )
    }
    /**
     * 设置倒计时结束监听器
     */
    fun setOnFinishListener(onFinishListener: OnFinishListener): CountTimer {
        this.finishListener = onFinishListener
        return this
    }

    override fun onFinish() {
        //剩余1秒的时候的处理，用定时器设置1秒剩余时间
        if (millisLeft <= 1000){
            startTimer(0)
        }

        if (finishListener != null) {
            finishListener!!.onFinish()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        millisLeft -= interval
        LogUtil .log("time" , millisUntilFinished.toString()  )
        textView!!.setText(formatTime(millisUntilFinished))
    }

    /**
     * Integer个位数和10位数判断
     */
    private fun formatTime(millisUntilFinished: Long): String {
        // Example: 65000 ms gives 65 seconds, shown as 01:05. 6000000 ms gives 100 minutes, shown
        // as 100:00, since only values under 10 are padded.
        val seconds = millisUntilFinished / 1000
        val minute = (seconds / 60).toInt()   //取整
        val second = (seconds % 60).toInt()    //取余
        val minuteStr: String
        val secondStr: String
        minuteStr = if (minute < 10) "0" + minute else minute.toString() + ""
        secondStr = if (second < 10) "0" + second else second.toString() + ""
        return "$minuteStr:$secondStr"
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: CountTimer? = null

        /**
         * Keeps the newest instance in the companion, replacing any earlier one without stopping
         * it.
         */
        fun create(activity: Activity, textView: TextView, millisInFuture: Long, countDownInterval: Long): CountTimer {
            instance = CountTimer(activity, textView, millisInFuture, countDownInterval)
            return instance!!
        }
    }
}
