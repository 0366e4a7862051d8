/*
 * Screen that only inflates activity_main after the standard AppCompat setup, with no state or
 * logic of its own.
 */
package com.dordeno.login_register.debug

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dordeno.login_register.R

/**
 * 调试用的 Activity
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
