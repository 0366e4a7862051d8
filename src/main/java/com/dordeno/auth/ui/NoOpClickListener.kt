/*
 * Click listener that ignores clicks; it consumes taps on the picker title.
 */
package com.dordeno.auth.ui

import android.view.View

/**
 * 空点击监听器（无逻辑）
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
