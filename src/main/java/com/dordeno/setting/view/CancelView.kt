/*
 * Callbacks for the account check: passed with a phone number, or failed with a message.
 */
package com.dordeno.setting.view

import com.dordeno.base_library.base.IBaseView

interface CancelView : IBaseView {
    fun onCheckPassed(data: String)
    fun showCheckError(msg: String)
}
