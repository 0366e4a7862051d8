/*
 * Screen where a city driver picks an order type from three segmented tabs and saves it through
 * DriverOrderPresenter. initView creates and attaches the presenter, and initData and initListener
 * both use it, so they must run after initView or the lateinit throws. The presenter loads the
 * stored setting, then drives the screen back through selectTab and closePage. The zero-based tab
 * index is the value handed to saveOrderType.
 */
package com.dordeno.mode.ui

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.mode.R
import com.dordeno.mode.presenter.DriverOrderPresenter
import com.dordeno.mode.view.CityModeView
import com.flyco.tablayout.SegmentTabLayout

@Route(path =
    "/mode/CityModeActivity"
)
class CityModeActivity : BaseActivity(), CityModeView {

    /**
     * Each title's position is the tab index passed to saveOrderType, so reordering the titles
     * changes what gets saved.
     */
    private val tabTitles = arrayOf("全部", "实时", "预约")
    private lateinit var presenter: DriverOrderPresenter


    override fun getLayoutId(): Int {
        return R.layout.activity_city_mode
    }

    override fun initData() {
        // Loads the stored setting only while the presenter still holds this view.
        if (presenter.isViewAttached) {
            presenter.loadOrderSetting()
        }
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })

        findViewById<Button>(R.id.btn_mode_setting).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (presenter.isViewAttached) {
                    val stlOrderType: SegmentTabLayout = findViewById(R.id.stl_order_type)
                    // currentTab is the zero-based index of the highlighted tab, 0 to 2 here.
                    presenter.saveOrderType(stlOrderType.currentTab)
                }
            }
        })
    }

    override fun initView() {
        presenter = DriverOrderPresenter(this)
        presenter.attachView(this)
        val stlOrderType: SegmentTabLayout = findViewById(R.id.stl_order_type)
        stlOrderType.setTabData(tabTitles)
    }


    /**
     * Called by the presenter with the loaded index, which is expected to fall within tabTitles, 0
     * to 2.
     */
    override fun selectTab(index: Int) {
        val stlOrderType: SegmentTabLayout = findViewById(R.id.stl_order_type)
        stlOrderType.currentTab = index
    }

    override fun closePage() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached after the activity is torn down, so the presenter stops calling back into a
        // finished screen.
        presenter.detachView()
    }
}
