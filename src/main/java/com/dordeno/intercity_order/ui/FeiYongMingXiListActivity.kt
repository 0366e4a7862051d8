/*
 * Shows the fee breakdown of one passenger order: the order price and the driver price in 元, and
 * the rate as a percentage. All three values come from a PriceDetailBean passed in the intent.
 * initView does all the work, initData is empty, and the only listener closes the page.
 */
package com.dordeno.intercity_order.ui

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.entity.PassengerTransportOrder.PriceDetailBean

@Route(path = "/intercity_order/FeiYongMingXiListActivity")
class FeiYongMingXiListActivity : BaseActivity() {
    private lateinit var tvTitle: TextView
    private lateinit var ibArrow: ImageButton
   private lateinit var tvOrderPrice: TextView
    private lateinit var tvDriverPrice: TextView
    private lateinit var tvRate: TextView
    /**
     * Null until initView reads the price_detail extra. The !! reads below require the caller to
     * have sent that extra.
     */
    private var priceDetail: PriceDetailBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_feiyongmingxi
    }

    override fun initData() {

    }

    override fun initListener() {
        ibArrow!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
    }
    override fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        tvOrderPrice = findViewById(R.id.tv1)
        tvDriverPrice = findViewById(R.id.tv2)
        tvRate = findViewById(R.id.tv3)
        ibArrow  = findViewById(R.id.ib_arrow)
        if (intent.hasExtra("price_detail")) {
            // The cast requires the extra to have been stored as a PriceDetailBean.
            priceDetail = intent.getSerializableExtra("price_detail") as PriceDetailBean
        }
        tvTitle.text = "费用明细"
        // Each label is the value's own toString with a suffix appended, so a rate whose toString
        // is 10 shows as 10%.
        tvOrderPrice.text = priceDetail!!.order_price.toString()+"元"
        tvDriverPrice.text = priceDetail!!.driver_price.toString()+"元"
        tvRate.text = priceDetail!!.rate.toString()+"%"
    }

    override fun onResume() {
        super.onResume()
    }

}
