/*
 * Loads a page of city orders for a CityOrderListView. loadOrderList passes its filters to
 * OrderListRequest, and the anonymous callback routes the reply to the attached view. Every
 * callback that touches the view first checks that one is still attached, so a reply that arrives
 * after detachment is dropped.
 */
package com.dordeno.city_order.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.city_order.request.OrderListRequest
import com.dordeno.city_order.entity.CityOrderEntity
import com.dordeno.city_order.view.CityOrderListView

class OrderListPresenter(private val context: Context) : BasePresenter<CityOrderListView>() {

    fun loadOrderList(type: Int, status: Int, page: Int, pageSize: Int) {
        val request = OrderListRequest(context)
        request.fetchOrderList(
            type, status, page, pageSize,
            object : ICallback<ResultArray<CityOrderEntity>> {
                override fun onStart() {
                }

                // The !! on data.data throws if the response carries no list, so an empty page has
                // to arrive as an empty list rather than null.
                override fun onSuccess(data: ResultArray<CityOrderEntity>) {
                    if (view != null) {
                        view!!.showOrderList(data.data!!)
                    }
                }

                // finishRefresh(true) is sent from onComplete rather than onSuccess, so it does
                // not depend on a list being delivered.
                override fun onComplete() {
                    if (view != null) {
                        view!!.finishRefresh(true)
                    }
                }

                override fun onError(t: Throwable) {
                    if (view != null) {
                        view!!.showToast(t.toString())
                    }
                }

                override fun onFailure(msg: String) {
                    if (view != null) {
                        view!!.showToast(msg)
                    }
                }
            })
    }
}
