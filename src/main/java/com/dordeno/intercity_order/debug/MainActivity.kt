/*
 * Shows a single HaveGotOrderFragment inside the activity_main layout. Only initView does any
 * work; initData and initListener are empty.
 */
package com.dordeno.intercity_order.debug

import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.ui.HaveGotOrderFragment

class MainActivity : BaseFragmentActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // replace clears whatever is already in the container, so running this again leaves one
        // fragment instead of stacking copies.
        transaction.replace(R.id.fragment, HaveGotOrderFragment())
        transaction.commit()

    }

    override fun initData() {

    }

    override fun initListener() {

    }

}
