/*
 * View contract for receiving a list of strings or an error message.
 */
package com.dordeno.mine.view

import com.dordeno.base_library.base.IBaseView

interface FaqView : IBaseView {


    fun showStringList(arrayList: MutableList<String>)

    fun showError(msg: String)
}
