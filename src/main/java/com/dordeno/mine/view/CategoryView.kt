/*
 * View contract for receiving a category list; HelpFirstActivity implements it to fill its
 * adapter.
 */
package com.dordeno.mine.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.mine.entity.Category

interface CategoryView : IBaseView {
    fun showCategories(list: MutableList<Category>)
}
