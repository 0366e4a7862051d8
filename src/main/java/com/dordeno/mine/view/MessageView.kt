/*
 * View contract with a single callback that receives one message string.
 */
package com.dordeno.mine.view

import com.dordeno.base_library.base.IBaseView

interface MessageView : IBaseView {


    fun showMessage(msg: String)
}
