/*
 * Debug host screen: getLayoutId supplies the layout, and initView puts an OrderListFragment into
 * the R.id.fragment container; the data and listener hooks do nothing.
 */
package com.dordeno.city_order.debug

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.city_order.R
import com.dordeno.city_order.ui.OrderListFragment

class MainActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_main;
    }

    override fun initView() {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fragment, OrderListFragment())
        ft.commit()
    }

    override fun initData() {
    }

    override fun initListener() {
    }
}
