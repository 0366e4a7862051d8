/*
 * Asks the repository for the route list of one type and forwards each callback stage to the
 * attached view. Start shows loading, success shows the list, complete hides loading, and an error
 * or failure shows a toast. Every handler checks the view first, so results that arrive after the
 * view is detached (null) are dropped.
 */
package com.dordeno.line.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.line.view.LineListView
import com.dordeno.line.entity.LineInformationEntity
import com.dordeno.line.repository.LineListRepository

class LineListPresenter : BasePresenter<LineListView> {
    private var context: Context

    constructor(context: Context) {
        this.context = context
    }

    /**
     * Builds a new repository on every call and sends type as the "type" request parameter.
     */
    fun loadLines(type: Int) {

        LineListRepository(context).loadLineLists(type, object : ICallback<ResultArray<LineInformationEntity>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultArray<LineInformationEntity>) {
                if (view != null) {
                    // data.data!! throws a NullPointerException if the response carries no list.
                    view!!.showLineList(data.data!!)
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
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
