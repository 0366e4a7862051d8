/*
 * Callbacks through which the attached presenter fills the return-ticket screen and closes it.
 */
package com.dordeno.mode.view

import com.dordeno.base_library.base.IBaseView

interface ModeView:IBaseView {
    /**switch按钮开嵌*/
    fun setSwitchChecked(boolean: Boolean)

    fun showReturnTime(time:String)

    fun setDefaultTime(time:Long)
    fun closePage()
}
