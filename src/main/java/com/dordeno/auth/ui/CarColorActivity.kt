/*
 * Shows a fixed list of twelve colour labels, ending in a catch-all entry. Tapping one stores its
 * label in selection.idNumber, posts selection on EventBus and closes the screen. initData must
 * run before initListener, because colorAdapter is only created there.
 */
package com.dordeno.auth.ui

import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.form.AuthFormState
import com.dordeno.auth.R
import com.dordeno.auth.adapter.CarColorAdapter
import com.dordeno.auth.adapter.OnItemSelectListener
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.ScreenUtils
import kotlinx.android.synthetic.main.activity_car_color.*
import org.greenrobot.eventbus.EventBus

class CarColorActivity : BaseActivity() {

    private lateinit var ib_arrow: ImageButton
    private var colorAdapter: CarColorAdapter? = null
    /**
     * The field is declared as a read-only List, so initData casts it back to ArrayList to add the
     * labels.
     */
    private var colors: List<String>? = null
    private lateinit var tv_title: TextView
    private var selection: AuthFormState = AuthFormState()

    override fun getLayoutId(): Int {
        return R.layout.activity_car_color
    }

    override fun initData() {
        val manager = LinearLayoutManager(this)
        recyclerView_color.layoutManager = manager
        colors = ArrayList<String>()
        (colors as ArrayList<String>).add("白色")
        (colors as ArrayList<String>).add("红色")
        (colors as ArrayList<String>).add("黑色")
        (colors as ArrayList<String>).add("银色")
        (colors as ArrayList<String>).add("香槟色")
        (colors as ArrayList<String>).add("灰色")
        (colors as ArrayList<String>).add("蓝色")
        (colors as ArrayList<String>).add("黄色")
        (colors as ArrayList<String>).add("绿色")
        (colors as ArrayList<String>).add("咖啡色")
        (colors as ArrayList<String>).add("橙色")
        (colors as ArrayList<String>).add("其他")
        // The adapter receives the same list instance that the tap handler later indexes by
        // position.
        colorAdapter = CarColorAdapter(colors)
        recyclerView_color.adapter = colorAdapter
    }

    override fun initListener() {
        ib_arrow.setOnClickListener {
            onBackPressed()
        }
        colorAdapter!!.setListener(object : OnItemSelectListener {
            override fun onItemSelected(adapter: RecyclerView.Adapter<*>, position: Int) {
                    // The tapped position indexes directly into colors, matching the order in
                    // which the labels were added.
                    selection.idNumber = colors!![position]
                EventBus.getDefault().post(selection)
                finish()
            }
        })
    }

    override fun initView() {
        ib_arrow = findViewById(R.id.ib_arrow)
        tv_title = findViewById(R.id.tv_title)
        tv_title.text = "车辆颜色"
        ScreenUtils.getScreenWidth(this)
    }
}
