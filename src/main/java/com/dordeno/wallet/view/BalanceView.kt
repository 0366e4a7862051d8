package com.dordeno.wallet.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.wallet.entity.BalanceListEntity

/** View of one balance list page (BalanceFragment). */
interface BalanceView : IBaseView {
    fun showList(list: List<BalanceListEntity>)

    fun onError()
}
