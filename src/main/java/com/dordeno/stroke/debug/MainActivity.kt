/*
 * Shows a screen with two text views that act as buttons: the submit view opens
 * SubmitStrokeActivity and the list view opens StrokeListActivity. Each click starts the target
 * screen with a new explicit intent.
 */
package com.dordeno.stroke.debug

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.stroke.R
import com.dordeno.stroke.ui.StrokeListActivity
import com.dordeno.stroke.ui.SubmitStrokeActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Both handlers override onSingleClick of DebouncedClickListener rather than onClick. Each
        // one uses this activity as the intent's context.
        findViewById<TextView>(R.id.submit).setOnClickListener(object: DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                val intent = Intent(this@MainActivity,SubmitStrokeActivity::class.java)
                startActivity(intent)
            }

        })
        findViewById<TextView>(R.id.list).setOnClickListener(object: DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                val intent = Intent(this@MainActivity,StrokeListActivity::class.java)
                startActivity(intent)
            }

        })
    }
}
