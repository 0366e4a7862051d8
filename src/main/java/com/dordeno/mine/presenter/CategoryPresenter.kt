/*
 * Asks CategoryRequest for categories and passes the outcome to the attached CategoryView: the
 * list on success, and a toast on error or failure. Start and complete events are ignored, so no
 * loading indicator is shown.
 */
package com.dordeno.mine.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.mine.entity.CategoryData
import com.dordeno.mine.request.CategoryRequest
import com.dordeno.mine.view.CategoryView

class CategoryPresenter(private val context: Context) : BasePresenter<CategoryView>() {

    fun loadCategories(cate_id: String) {

        CategoryRequest(context).fetchCategories(cate_id, object : ICallback<ResultObject<CategoryData>> {
            override fun onSuccess(data: ResultObject<CategoryData>) {
                // The null check drops results that arrive after the view has been detached.
                if (getView() != null)
                    // A response missing either level of data shows an empty list.
                    getView()?.showCategories(data.data?.data ?: mutableListOf())
            }

            override fun onComplete() {
            }

            // Shows the throwable's toString text, which includes its class name.
            override fun onError(t: Throwable) {
                if (getView() != null)
                    getView()?.showToast(t.toString())
            }

            override fun onFailure(msg: String) {
                if (getView() != null)
                    getView()?.showToast(msg)
            }

            override fun onStart() {
            }

        });

    }
}
