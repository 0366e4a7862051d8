package com.dordeno.base_library.util

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import com.dordeno.base_library.base.BaseApplication

/** Toasts on the application context. */
object ToastUtils2 {
    private const val THROTTLE_MS = 2000L
    private var lastText: String? = null
    private var lastTime = 0L

    @JvmStatic
    fun showSystemToast(msg: String?) {
        show2(msg, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showShort(msg: String?) {
        show2(msg, Toast.LENGTH_SHORT)
    }

    /** The same text again within two seconds is not shown twice. */
    @JvmStatic
    fun showThrottled(msg: String?) {
        val now = SystemClock.elapsedRealtime()
        if (msg == lastText && now - lastTime < THROTTLE_MS) return
        lastText = msg
        lastTime = now
        showSystemToast(msg)
    }

    /** Shown from any thread: the toast itself goes up on the main thread. */
    @JvmStatic
    fun show2(msg: String?, duration: Int) {
        if (msg.isNullOrEmpty()) return
        val show = Runnable { Toast.makeText(BaseApplication.instance!!.context, msg, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
    }
}
