/*
 * Debug host activity that only inflates the activity_main layout and adds no behaviour of its
 * own.
 */
package com.dordeno.my_car.debug

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dordeno.my_car.R

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
